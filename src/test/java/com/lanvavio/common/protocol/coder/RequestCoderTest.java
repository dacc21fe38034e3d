/*
 * Round-trip tests for RequestCoder and ResponseDecoder. Each field kind written by the coder
 * reads back in the same order. Fixed-width fields are padded or cut to their byte or character
 * width. A protocol coder registered with ProtocolCoderMgr encodes a request and decodes a reply,
 * and a reply cut short surfaces as a ProtocolParserException.
 */
package com.lanvavio.common.protocol.coder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.protocol.ProtocolParserException;

import java.util.Arrays;

import org.junit.Test;

public class RequestCoderTest {

	@Test
	public void everyFieldKindReadsBackInOrder() {
		RequestCoder coder = new RequestCoder();
		coder.addShort((short) -2);
		coder.addInt32(0x12345678);
		coder.addLong64(-9876543210L);
		coder.addByte((byte) 0xF0);
		coder.addString("600000", false);
		coder.addString("贵州茅台", false);
		coder.addString("我的自选", true);
		// Null strings are written in both string forms and read back as empty strings.
		coder.addString(null, false);
		coder.addString(null, true);
		// The int argument is a fixed byte width, and the reader must use the same width to stay
		// aligned with the fields that follow.
		coder.addString("000001", 9);
		coder.addUnicodeString("平安银行", 26);
		coder.addBuffer(new byte[] { 1, 2, 3 });
		// A null buffer reads back as an empty array, not null.
		coder.addBuffer(null);

		byte[] data = coder.getData();
		// Little-endian: the short -2 then the int 0x12345678.
		assertArrayEquals(new byte[] { (byte) 0xFE, (byte) 0xFF, 0x78, 0x56, 0x34, 0x12 },
				Arrays.copyOf(data, 6));

		ResponseDecoder d = new ResponseDecoder(data);
		assertEquals(-2, d.getShort());
		assertEquals(0x12345678, d.getInt());
		assertEquals(-9876543210L, d.getLong());
		assertEquals((byte) 0xF0, d.getByte());
		assertEquals("600000", d.getString());
		assertEquals("贵州茅台", d.getString());
		assertEquals("我的自选", d.getUnicodeString());
		assertEquals("", d.getString());
		assertEquals("", d.getUnicodeString());
		assertEquals("000001", d.getString(9));
		assertEquals("平安银行", d.getUnicodeString(26));
		assertArrayEquals(new byte[] { 1, 2, 3 }, d.getBuffer());
		assertArrayEquals(new byte[0], d.getBuffer());
	}

	@Test
	public void fixedWidthFieldsArePaddedOrCut() {
		RequestCoder coder = new RequestCoder();
		coder.addString("ABCDEFGHIJK", 9);
		coder.addString("中国平安", 5); // 2 bytes a character in GBK: only two fit
		// A Unicode width counts characters, so three of the four characters fit.
		coder.addUnicodeString("上证指数", 3);
		coder.addString(null, 4);
		byte[] data = coder.getData();
		// The fields take 9 bytes, 5 bytes, 3 UTF-16 characters of 2 bytes each, and 4 bytes. Each
		// field takes its full width whatever its content is.
		assertEquals(9 + 5 + 6 + 4, data.length);

		ResponseDecoder d = new ResponseDecoder(data);
		assertEquals("ABCDEFGHI", d.getString(9));
		assertEquals("中国", d.getString(5));
		assertEquals("上证指", d.getUnicodeString(3));
		assertEquals("", d.getString(4));
	}

	/**
	 * A minimal protocol for the coder path: one int goes out, and a Unicode string followed by an
	 * int comes back.
	 */
	static class TestProtocol extends AProtocol {
		int req_n;
		String resp_s;
		int resp_n;

		TestProtocol() {
			super("test", (short) 1, (short) 2, 1, false, true);
		}
	}

	static class TestProtocolCoder extends AProtocolCoder<TestProtocol> {
		@Override
		protected byte[] encode(TestProtocol p) {
			RequestCoder coder = new RequestCoder();
			coder.addInt32(p.req_n);
			return coder.getData();
		}

		@Override
		protected void decode(TestProtocol p) throws ProtocolParserException {
			// Decoding reads the fields in the same order the reply coder wrote them.
			ResponseDecoder d = new ResponseDecoder(p.getReceiveData());
			p.resp_s = d.getUnicodeString();
			p.resp_n = d.getInt();
		}
	}

	@Test
	public void senderPathDecodesAndReportsShortRepliesAsParseErrors() throws Exception {
		ProtocolCoderMgr.getInstance().putCoder(TestProtocol.class, new TestProtocolCoder());
		AProtocolCoder<?> coder = ProtocolCoderMgr.getInstance().getCoder(TestProtocol.class);
		TestProtocol p = new TestProtocol();
		p.req_n = 7;
		assertEquals(7, new ResponseDecoder(coder.encodeProtocol(p)).getInt());

		RequestCoder reply = new RequestCoder();
		reply.addString("成功", true);
		reply.addInt32(42);
		p.setReceiveData(reply.getData());
		coder.decodeProtocol(p);
		assertEquals("成功", p.resp_s);
		assertEquals(42, p.resp_n);

		byte[] full = reply.getData();
		// Dropping the last byte leaves the int incomplete. The decoder's
		// IndexOutOfBoundsException reaches the caller as the cause of a ProtocolParserException.
		p.setReceiveData(Arrays.copyOf(full, full.length - 1));
		try {
			coder.decodeProtocol(p);
			fail("a reply cut short must not decode");
		} catch (ProtocolParserException e) {
			assertSame(IndexOutOfBoundsException.class, e.getCause().getClass());
		}
	}
}
