// Stand-in for the push server the app keeps a long connection to; not the real service. Test
// class path only.
package com.lanvavio.standin;

import com.lanvavio.common.protocol.coder.KCodeEngine;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One TCP server on 127.0.0.1 (a free port). Each message either way is an HTTP-like frame: a
 * head of lines ending in an empty line, one of them "Content-Length:N", then N bytes of a
 * KCodeEngine packet of function 2012. The client's bodies are six strings: cpid, type, kdsid,
 * a4, a5, a6.
 * <ul>
 * <li>2012/1 register: the client is kept under its kdsid; answer: short 0 (ok), int heartbeat
 * seconds.</li>
 * <li>2012/4 heartbeat (a4 = the client's time): answered in the push layout with a4 as it came
 * (no "@#", so not a push) and an empty text.</li>
 * <li>2012/3 acknowledgement of a push: a4 is kept (see getAcks); no answer.</li>
 * </ul>
 * push(kdsid, jump, dataType, text) sends 2012/2: cpid, type, kdsid, "jump@#dataType", "", "",
 * and the text (unicode).
 */
public class PushStandIn {

	public static final int MAIN = 2012, REGISTER = 1, PUSH = 2, ACK = 3, HEARTBEAT = 4;

	private final int heartbeatSeconds;
	private final Map<String, Client> clients = new ConcurrentHashMap<String, Client>();
	private final List<String> acks = new CopyOnWriteArrayList<String>();
	private volatile int heartbeats;
	private ServerSocket serverSocket;

	public PushStandIn(int heartbeatSeconds) {
		this.heartbeatSeconds = heartbeatSeconds;
	}

	public PushStandIn start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(StandInServer.HOST), 0));
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket socket = serverSocket.accept();
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						}, "push-client");
						t.setDaemon(true);
						t.start();
					}
				} catch (IOException closed) {
					// stopped
				}
			}
		}, "push-accept");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
		for (Client c : clients.values()) {
			c.socket.close();
		}
	}

	/** Whether a client registered under kdsid is connected now. */
	public boolean isConnected(String kdsid) {
		Client c = clients.get(kdsid == null ? "" : kdsid);
		return c != null && !c.closed;
	}

	public int getHeartbeats() {
		return heartbeats;
	}

	/** The a4 field ("jump@#type") of each acknowledgement, in order. */
	public List<String> getAcks() {
		return acks;
	}

	/** Sends a push to the client registered under kdsid. */
	public void push(String kdsid, String jump, int dataType, String text) throws IOException {
		Client c = clients.get(kdsid == null ? "" : kdsid);
		if (c == null) {
			throw new IOException("no client " + kdsid);
		}
		RequestCoder body = new RequestCoder();
		body.addString(c.cpid, false);
		body.addString(c.type, false);
		body.addString(c.kdsid, false);
		body.addString(jump + "@#" + dataType, false);
		body.addString("", false);
		body.addString("", false);
		body.addString(text, true);
		c.send(PUSH, KCodeEngine.getSessionID(), body.getData());
	}

	private void serve(Socket socket) {
		Client client = new Client(socket);
		try {
			InputStream in = socket.getInputStream();
			while (true) {
				byte[][] packet = KCodeEngine.create().decode(readFrame(in));
				int sub = KCodeEngine.getSubCmd(packet[0]);
				int session = KCodeEngine.getSession(packet[0]);
				ResponseDecoder r = new ResponseDecoder(packet[1]);
				String cpid = r.getString(), type = r.getString(), kdsid = r.getString();
				String a4 = r.getString(), a5 = r.getString(), a6 = r.getString();
				if (sub == REGISTER) {
					client.cpid = cpid;
					client.type = type;
					client.kdsid = kdsid;
					clients.put(kdsid, client);
					RequestCoder out = new RequestCoder();
					out.addShort((short) 0);
					out.addInt32(heartbeatSeconds);
					client.send(REGISTER, session, out.getData());
				} else if (sub == HEARTBEAT) {
					heartbeats++;
					RequestCoder out = new RequestCoder();
					for (String s : new String[] { cpid, type, kdsid, a4, a5, a6 }) {
						out.addString(s, false);
					}
					out.addString("", true);
					client.send(HEARTBEAT, session, out.getData());
				} else if (sub == ACK) {
					acks.add(a4);
				}
			}
		} catch (IOException | RuntimeException ended) {
			client.closed = true;
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** One frame's packet: the head's Content-Length, then that many bytes. */
	private static byte[] readFrame(InputStream in) throws IOException {
		int length = -1;
		for (String line; !(line = readLine(in)).isEmpty();) {
			if (line.toLowerCase().startsWith("content-length")) {
				length = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());
			}
		}
		if (length < 0) {
			throw new IOException("frame without Content-Length");
		}
		byte[] data = new byte[length];
		for (int off = 0; off < length;) {
			int n = in.read(data, off, length - off);
			if (n < 0) {
				throw new EOFException();
			}
			off += n;
		}
		return data;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != '\n';) {
			if (b < 0) {
				throw new EOFException();
			}
			line.write(b);
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
	}

	private static final class Client {
		final Socket socket;
		volatile boolean closed;
		String cpid, type, kdsid;

		Client(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(int sub, int session, byte[] body) throws IOException {
			byte[] packet = KCodeEngine.create().encodeReply(MAIN, sub, session, 0, (byte) 0,
					(byte) 0, 0, null, body);
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.1 200 OK\r\nConnection: Keep-Alive\r\nContent-Length:" + packet.length
					+ "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(packet);
			out.flush();
		}
	}
}
