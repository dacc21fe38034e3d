/*
 * Sends protocols through ConnServer.sendServer to a StandInServer on a local port and checks what
 * the listener gets back. setUp must run first: it wires the sender, receiver, connection manager
 * and proxy factory, and reads the network state. It then starts the server with an echo handler
 * and a /stale path and maps each bus type to a URL. Each test calls send(), which blocks on a
 * latch until the listener fires, then reads the status and the decoded protocol. EchoProtocol and
 * EchoCoder carry a text out and read back the server's flags and reversed text.
 */
package com.lanvavio.hejubao.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.android.service.ProtocolServiceInit;
import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.protocol.coder.KCodeEngine;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.protocol.init.AuthProtocol;
import com.lanvavio.hejubao.protocol.init.AuthProtocolCoder;
import com.lanvavio.standin.StandInServer;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The network path: ConnServer.sendServer → queue → sender → stand-in server → receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnServerTest {

	/**
	 * ECHO_MAIN is the echo handler's main command; the other four are bus types, each given its
	 * own server entry in setUp.
	 */
	private static final int ECHO_MAIN = 9000, AUTH = 1, ECHO = 90, STALE = 91, CLOSED = 92;

	/**
	 * Started for each test in setUp and stopped in tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		ProtocolServiceInit.init(new BaseNetMsgSender(), new BaseNetMsgReceiver(),
				new HttpClientConnectionMgr(), new BaseNetProxyInfoFactory());
		NetStatus.getInstance().readNetStatus(RuntimeEnvironment.getApplication());
		server = new StandInServer().start();
		// Echoes the flags it got and the text reversed; answers in version 4 at most.
		server.handle(ECHO_MAIN, 1, 4, req -> {
			RequestCoder out = new RequestCoder();
			out.addByte(req.compressType);
			out.addByte(req.encryptType);
			out.addString(new StringBuilder(req.body.getUnicodeString()).reverse().toString(), true);
			return out.getData();
		});
		// A reply that answers another session.
		server.addPath("/stale", exchange -> {
			// Only the header is kept, to read the request's session from it.
			byte[] header = KCodeEngine.create().decode(exchange.getRequestBody().readAllBytes())[0];
			// Answering with the session plus one makes the reply's session differ from the
			// request's, and the client reports STATUS_SERVER_ERROR for it.
			StandInServer.send(exchange, 200, KCodeEngine.create().encodeReply(ECHO_MAIN, 1,
					KCodeEngine.getSession(header) + 1, 4, (byte) 0, (byte) 0, 0, null, new byte[3]));
		});
		int closedPort;
		// Binding port 0 yields a free port; once the socket is closed nothing listens there, so
		// sends to CLOSED end in STATUS_NET_ERROR.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		setServer(AUTH, server.getBaseUrl());
		setServer(ECHO, server.getBaseUrl());
		setServer(STALE, server.getBaseUrl() + "/stale");
		setServer(CLOSED, "http://127.0.0.1:" + closedPort);
		// Coders are looked up by protocol class, so each protocol sent needs one registered here.
		ProtocolCoderMgr.getInstance().putCoder(AuthProtocol.class, new AuthProtocolCoder());
		ProtocolCoderMgr.getInstance().putCoder(EchoProtocol.class, new EchoCoder());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void authReplyIsDecodedInTheServersVersion() throws Exception {
		// Values set on the server come back in the auth reply's entity.
		server.set("newVersionCode", "9.9.9");
		server.set("isForced", "1");
		AuthProtocol auth = new AuthProtocol(3);
		auth.setAuthEntity(new AuthEntity());
		auth.getAuthEntity().setVersion("2.0.1");

		NetMsg msg = send(auth, AUTH);

		assertEquals(ANetMsg.STATUS_SUCCESS, msg.getSendStatus());
		// The reply's version, 1, is what getCmdServerVersion reports after decoding.
		assertEquals(1, auth.getCmdServerVersion());
		AuthEntity entity = auth.getAuthEntity();
		assertEquals("9.9.9", entity.getNewVersionCode());
		assertEquals("1", entity.getIsForced());
		String port = String.valueOf(server.getPort());
		// Two server entries, both pointing at this server's host and port.
		assertArrayEquals(new String[] { "1", "16" }, entity.getServerTypes());
		assertArrayEquals(new String[] { "127.0.0.1", "127.0.0.1" }, entity.getServerIp());
		assertArrayEquals(new String[] { port, port }, entity.getServerPort());
		assertArrayEquals(new String[] { "2", "3", "4" }, entity.getWebType());
		assertEquals(server.getBaseUrl() + "/web/about.html", entity.getWebUrl()[0]);
	}

	@Test
	public void compressedEncryptedRequestAndReplyRoundTrip() throws Exception {
		StringBuilder text = new StringBuilder();
		// 300 repetitions of five characters give a 1500-character body.
		for (int i = 0; i < 300; i++) {
			text.append("平安银行").append(i % 10);
		}
		EchoProtocol echo = new EchoProtocol(ECHO_MAIN, text.toString());

		NetMsg msg = send(echo, ECHO);

		assertEquals(ANetMsg.STATUS_SUCCESS, msg.getSendStatus());
		// The echo handler answers in version 4, and that is the version recorded on the protocol.
		assertEquals(4, echo.getCmdServerVersion());
		assertEquals(1, echo.seenCompress);
		assertEquals(1, echo.seenEncrypt);
		assertEquals(text.reverse().toString(), echo.reply);
	}

	@Test
	public void failuresMapToStatus() throws Exception {
		// Main command 9001 has no handler. The server's unknown-function error code and text
		// become STATUS_BUSINESS_ERROR with that code and message.
		NetMsg unknown = send(new EchoProtocol(ECHO_MAIN + 1, "x"), ECHO);
		assertEquals(ANetMsg.STATUS_BUSINESS_ERROR, unknown.getSendStatus());
		assertEquals(StandInServer.ERR_UNKNOWN_FUNCTION, unknown.getServerErrorCode());
		assertEquals("未知功能号 9001/1", unknown.getServerMsg());

		assertEquals(ANetMsg.STATUS_SERVER_ERROR, send(new EchoProtocol(ECHO_MAIN, "x"), STALE).getSendStatus());
		assertEquals(ANetMsg.STATUS_NET_ERROR, send(new EchoProtocol(ECHO_MAIN, "x"), CLOSED).getSendStatus());
	}

	private static void setServer(int type, String url) {
		// Makes url the default server for the given bus type, which is where sendServer sends
		// that type.
		ServerInfoMgr.getInstance().setDefaultServerInfo(new ServerInfo(type, type, "" + type, "t" + type, url, false));
	}

	/**
	 * Waits at most 10 seconds. await's result is ignored, so a listener that never fired is
	 * reported by the null check below.
	 */
	private static NetMsg send(AProtocol protocol, int busType) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final ANetMsg[] received = new ANetMsg[1];
		ConnServer.sendServer(protocol, EMsgLevel.high, new INetReceiveListener() {
			@Override
			public void onReceive(ANetMsg msg) {
				received[0] = msg;
				done.countDown();
			}
		}, busType, false);
		done.await(10, TimeUnit.SECONDS);
		assertNotNull("listener not called", received[0]);
		return (NetMsg) received[0];
	}

	static class EchoProtocol extends AProtocol {
		final String text;
		int seenCompress, seenEncrypt;
		String reply;

		EchoProtocol(int main, String text) {
			// Sub command 1 matches the handler registered in setUp, so a main command of
			// ECHO_MAIN + 1 reaches no handler.
			super("echo", (short) main, (short) 1, 5, true, true);
			this.text = text;
		}
	}

	static class EchoCoder extends AProtocolCoder<EchoProtocol> {
		@Override
		protected byte[] encode(EchoProtocol p) {
			RequestCoder req = new RequestCoder();
			req.addString(p.text, true);
			return req.getData();
		}

		@Override
		protected void decode(EchoProtocol p) {
			// Reads in the handler's write order: the compress flag byte, the encrypt flag byte,
			// then the reversed text.
			ResponseDecoder r = new ResponseDecoder(p.getReceiveData());
			p.seenCompress = r.getByte();
			p.seenEncrypt = r.getByte();
			p.reply = r.getUnicodeString();
		}
	}
}
