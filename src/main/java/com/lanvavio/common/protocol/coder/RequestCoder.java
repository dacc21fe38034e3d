package com.lanvavio.common.protocol.coder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 请求体编码: appends fields back to back, with no names or separators, so the order of the add
 * calls is the layout. Numbers are little-endian. ResponseDecoder reads each field kind back.
 *
 * <pre>
 * addByte          1 byte
 * addShort         2 bytes
 * addInt32         4 bytes
 * addLong64        8 bytes
 * addBuffer        int32 byte count, then the bytes
 * addString(s, false)  int32 byte count, then the text in GBK          (getString())
 * addString(s, true)   int32 byte count, then the text in UTF-16LE     (getUnicodeString())
 * addString(s, n)      exactly n bytes of GBK, zero padded             (getString(n))
 * addUnicodeString(s, n) exactly n UTF-16LE chars (2n bytes), zero padded (getUnicodeString(n))
 * </pre>
 *
 * A null string or buffer is written as an empty one.
 */
public class RequestCoder {

	static final Charset ANSI = Charset.forName("GBK");
	static final Charset UNICODE = Charset.forName("UTF-16LE");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void addByte(byte value) {
		out.write(value);
	}

	public void addShort(short value) {
		out.write(value);
		out.write(value >> 8);
	}

	public void addInt32(int value) {
		for (int i = 0; i < 4; i++) {
			out.write(value >> (8 * i));
		}
	}

	public void addLong64(long value) {
		for (int i = 0; i < 8; i++) {
			out.write((int) (value >> (8 * i)));
		}
	}

	public void addBuffer(byte[] data) {
		if (data == null) {
			data = new byte[0];
		}
		addInt32(data.length);
		out.write(data, 0, data.length);
	}

	/**
	 * @param unicode true: UTF-16LE (Chinese text such as names); false: GBK (codes, numbers,
	 *            plain text)
	 */
	public void addString(String value, boolean unicode) {
		addBuffer(value == null ? null : value.getBytes(unicode ? UNICODE : ANSI));
	}

	/** Fixed width GBK field of fixedLen bytes; longer text is cut at a character boundary. */
	public void addString(String value, int fixedLen) {
		addFixed(value, fixedLen, ANSI, 1);
	}

	/** Fixed width UTF-16LE field of fixedLen characters (2 * fixedLen bytes). */
	public void addUnicodeString(String value, int fixedLen) {
		addFixed(value, fixedLen, UNICODE, 2);
	}

	private void addFixed(String value, int fixedLen, Charset charset, int unitBytes) {
		int width = fixedLen * unitBytes;
		byte[] field = new byte[width];
		if (value != null) {
			byte[] text = value.getBytes(charset);
			int end = value.length();
			while (text.length > width) {
				end--;
				// Never keep half of a surrogate pair.
				if (end > 0 && Character.isHighSurrogate(value.charAt(end - 1))) {
					end--;
				}
				text = value.substring(0, end).getBytes(charset);
			}
			System.arraycopy(text, 0, field, 0, text.length);
		}
		out.write(field, 0, width);
	}

	/** @return the body written so far */
	public byte[] getData() {
		return out.toByteArray();
	}
}
