package com.lanvavio.common.protocol.coder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 数据包编解码: wraps a protocol body (RequestCoder) into a packet and takes the body out of one.
 * Numbers are little-endian, as in the body.
 *
 * <pre>
 * offset size
 *  0     2   magic 'K' 'C'
 *  2     2   main function number
 *  4     2   sub function number
 *  6     4   session (a reply carries the session of its request)
 * 10     4   command version (a reply: the version the server answered in)
 * 14     1   compress type (0 none, else the body is deflated)
 * 15     1   encrypt type
 * 16     4   error code (0 ok; always 0 in a request)
 * 20     8   reserved
 * 28     4   message length (bytes; 0 in a request)
 * 32     4   body length (bytes as carried)
 * 36         the server's error message (UTF-8), then the body
 * </pre>
 *
 * Encryption: the protocols ask for it, but no key exists anywhere in the app, so the encrypt
 * type is only carried in the header and the body goes as it is.
 */
public class KCodeEngine {

	/** Length of the fixed header. */
	private static final int HEADER_LENGTH = 36;

	private static final byte MAGIC_0 = 'K';
	private static final byte MAGIC_1 = 'C';
	private static final int OFF_MAIN = 2, OFF_SUB = 4, OFF_SESSION = 6, OFF_VERSION = 10,
			OFF_COMPRESS = 14, OFF_ENCRYPT = 15, OFF_ERROR = 16, OFF_MSG_LENGTH = 28, OFF_BODY_LENGTH = 32;
	private static final Charset MSG_CHARSET = Charset.forName("UTF-8");
	private static final AtomicInteger sessionCounter = new AtomicInteger();

	public static KCodeEngine create() {
		return new KCodeEngine();
	}

	/** A new session number for each request, so a reply can be matched to it. */
	public static int getSessionID() {
		return sessionCounter.incrementAndGet();
	}

	/**
	 * A request packet.
	 *
	 * @param reserved8 8 bytes carried as they are (null: zeros)
	 */
	public byte[] encode(int mainCmd, int subCmd, int session, int cmdVersion, byte compressType,
			byte encryptType, byte[] reserved8, byte[] body) {
		return pack(mainCmd, subCmd, session, cmdVersion, compressType, encryptType, 0, null,
				reserved8, body);
	}

	/** A reply packet: the error code (0 ok) and the server's message travel in the header. */
	public byte[] encodeReply(int mainCmd, int subCmd, int session, int cmdVersion,
			byte compressType, byte encryptType, int errorCode, String errorMsg, byte[] body) {
		return pack(mainCmd, subCmd, session, cmdVersion, compressType, encryptType, errorCode,
				errorMsg, null, body);
	}

	private byte[] pack(int mainCmd, int subCmd, int session, int cmdVersion, byte compressType,
			byte encryptType, int errorCode, String errorMsg, byte[] reserved8, byte[] body) {
		byte[] data = body == null ? new byte[0] : body;
		if (compressType != 0) {
			data = deflate(data);
		}
		byte[] msg = errorMsg == null ? new byte[0] : errorMsg.getBytes(MSG_CHARSET);
		ByteBuffer out = ByteBuffer.allocate(HEADER_LENGTH + msg.length + data.length)
				.order(ByteOrder.LITTLE_ENDIAN);
		out.put(MAGIC_0).put(MAGIC_1).putShort((short) mainCmd).putShort((short) subCmd)
				.putInt(session).putInt(cmdVersion).put(compressType).put(encryptType)
				.putInt(errorCode);
		out.put(reserved8 == null ? new byte[8] : Arrays.copyOf(reserved8, 8));
		out.putInt(msg.length).putInt(data.length).put(msg).put(data);
		return out.array();
	}

	/**
	 * @return {header, body}: the header is the fixed header followed by the server's message
	 *         (read it with the static getters); the body is inflated when the header says it is
	 *         compressed
	 * @throws IllegalArgumentException when the packet is not one of this format
	 */
	public byte[][] decode(byte[] packet) {
		if (packet == null || packet.length < HEADER_LENGTH || packet[0] != MAGIC_0
				|| packet[1] != MAGIC_1) {
			throw new IllegalArgumentException("not a packet");
		}
		int msgLength = getInt(packet, OFF_MSG_LENGTH);
		int bodyLength = getInt(packet, OFF_BODY_LENGTH);
		int headerEnd = HEADER_LENGTH + msgLength;
		if (msgLength < 0 || bodyLength < 0 || headerEnd > packet.length
				|| bodyLength != packet.length - headerEnd) {
			throw new IllegalArgumentException(String.format(
					"packet of %d bytes, message %d, body %d", packet.length, msgLength, bodyLength));
		}
		byte[] body = Arrays.copyOfRange(packet, headerEnd, packet.length);
		if (packet[OFF_COMPRESS] != 0) {
			body = inflate(body);
		}
		return new byte[][] { Arrays.copyOf(packet, headerEnd), body };
	}

	public static int getMainCmd(byte[] header) {
		return getShort(header, OFF_MAIN);
	}

	public static int getSubCmd(byte[] header) {
		return getShort(header, OFF_SUB);
	}

	public static int getSession(byte[] header) {
		return getInt(header, OFF_SESSION);
	}

	public static int getCmdVersion(byte[] header) {
		return getInt(header, OFF_VERSION);
	}

	public static byte getCompressType(byte[] header) {
		return header[OFF_COMPRESS];
	}

	public static byte getEncryptType(byte[] header) {
		return header[OFF_ENCRYPT];
	}

	public static int getErrorCode(byte[] header) {
		return getInt(header, OFF_ERROR);
	}

	/** The server's message, or null when it sent none. */
	public static String getServerMsg(byte[] header) {
		int length = getInt(header, OFF_MSG_LENGTH);
		return length == 0 ? null : new String(header, HEADER_LENGTH, length, MSG_CHARSET);
	}

	private static int getShort(byte[] b, int off) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort(off) & 0xFFFF;
	}

	private static int getInt(byte[] b, int off) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt(off);
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	private static byte[] inflate(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				out.write(buf, 0, n);
				if (n == 0 && !inflater.finished()
						&& (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IllegalArgumentException("compressed body ends early");
				}
			}
		} catch (DataFormatException e) {
			throw new IllegalArgumentException("compressed body: " + e.getMessage(), e);
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
