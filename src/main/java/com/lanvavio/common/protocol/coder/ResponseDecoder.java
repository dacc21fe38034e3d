package com.lanvavio.common.protocol.coder;

import java.nio.charset.Charset;

/**
 * 应答体解码: reads the fields RequestCoder writes, in order, each get consuming the next field.
 *
 * Reading past the end of the body, or a length prefix that is negative or longer than what is
 * left, throws IndexOutOfBoundsException; AProtocolCoder.decodeProtocol reports it as a
 * ProtocolParserException.
 */
public class ResponseDecoder {

	private final byte[] data;
	private int pos;

	/** @param data reply body; null reads as empty */
	public ResponseDecoder(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	private int take(int count) {
		if (count < 0 || count > data.length - pos) {
			throw new IndexOutOfBoundsException(String.format(
					"field of %d bytes at %d, body has %d", count, pos, data.length));
		}
		int start = pos;
		pos += count;
		return start;
	}

	private long readLE(int count) {
		int start = take(count);
		long value = 0;
		for (int i = count - 1; i >= 0; i--) {
			value = (value << 8) | (data[start + i] & 0xFF);
		}
		return value;
	}

	public byte getByte() {
		return data[take(1)];
	}

	public short getShort() {
		return (short) readLE(2);
	}

	public int getInt() {
		return (int) readLE(4);
	}

	public long getLong() {
		return readLE(8);
	}

	/** Length-prefixed bytes (addBuffer). */
	public byte[] getBuffer() {
		int length = getInt();
		int start = take(length);
		byte[] out = new byte[length];
		System.arraycopy(data, start, out, 0, length);
		return out;
	}

	/** Length-prefixed GBK text (addString(s, false)); an empty field gives "". */
	public String getString() {
		int length = getInt();
		return new String(data, take(length), length, RequestCoder.ANSI);
	}

	/** Length-prefixed UTF-16LE text (addString(s, true)). */
	public String getUnicodeString() {
		int length = getInt();
		return new String(data, take(length), length, RequestCoder.UNICODE);
	}

	/** Fixed width GBK field of fixedLen bytes; the text ends at the first zero byte. */
	public String getString(int fixedLen) {
		int start = take(fixedLen);
		int end = start;
		while (end < start + fixedLen && data[end] != 0) {
			end++;
		}
		return new String(data, start, end - start, RequestCoder.ANSI);
	}

	/** Fixed width UTF-16LE field of fixedLen characters; the text ends at the first zero char. */
	public String getUnicodeString(int fixedLen) {
		int start = take(fixedLen * 2);
		int end = start;
		while (end < start + fixedLen * 2 && (data[end] != 0 || data[end + 1] != 0)) {
			end += 2;
		}
		return new String(data, start, end - start, RequestCoder.UNICODE);
	}
}
