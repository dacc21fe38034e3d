package com.lanvavio.common.android.net.impl;

import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.sender.ANetMsgSender;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.protocol.coder.KCodeEngine;
import com.lanvavio.common.util.log.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 协议发送: encodes the protocol with its coder, wraps the body in a KCodeEngine packet with the
 * protocol's function numbers, version and flags, posts it to the message's server and gives the
 * reply, or what went wrong, to the receiver. A message whose server carries a path (subFunUrl)
 * is sent to that path instead, without a packet (sendByPath).
 */
public class BaseNetMsgSender extends ANetMsgSender {

	private static final String TAG = "BaseNetMsgSender";

	private HttpClientConnectionMgr connectionMgr;
	private BaseNetMsgReceiver receiver;

	public void init(HttpClientConnectionMgr connectionMgr, BaseNetMsgReceiver receiver) {
		this.connectionMgr = connectionMgr;
		this.receiver = receiver;
	}

	@Override
	public void send(ANetMsg netMsg) {
		NetMsg msg = (NetMsg) netMsg;
		if (!NetStatus.getInstance().isConnected()) {
			receiver.fail(msg, ANetMsg.STATUS_NET_ERROR);
			return;
		}
		AProtocol protocol = msg.getProtocol();
		AProtocolCoder<?> coder = ProtocolCoderMgr.getInstance().getCoder(protocol.getClass());
		if (coder == null) {
			throw new IllegalStateException("no coder for " + protocol.getClass().getName());
		}
		if (msg.getConnInfo().getServerInfo().getSubFunUrl() != null) {
			sendByPath(msg, protocol, coder.encodeProtocol(protocol));
			return;
		}
		int session = KCodeEngine.getSessionID();
		byte[] packet = KCodeEngine.create().encode(protocol.getMainFuncNo(),
				protocol.getSubFuncNo(), session, protocol.getCmdVersion(),
				(byte) (protocol.isCompress() ? 1 : 0), (byte) (protocol.isEncrypt() ? 1 : 0),
				new byte[8], coder.encodeProtocol(protocol));
		byte[] reply;
		try {
			reply = connectionMgr.post(msg.getConnInfo().getServerInfo(), packet);
		} catch (HttpClientConnectionMgr.HttpStatusException e) {
			fail(msg, ANetMsg.STATUS_SERVER_ERROR, e);
			return;
		} catch (SocketTimeoutException e) {
			fail(msg, ANetMsg.STATUS_TIMEOUT, e);
			return;
		} catch (IOException e) {
			fail(msg, ANetMsg.STATUS_NET_ERROR, e);
			return;
		}
		receiver.receive(msg, session, reply);
	}

	/**
	 * A request by path (the server's subFunUrl): the coder's body alone, no packet, to the server
	 * address followed by the path; over HTTPS to the server's HTTPS port when the message or its
	 * connection asks for it; as a GET (no body) when the message asks for it. A JSON protocol's
	 * body is text: sent as UTF-8, its reply read as UTF-8 text.
	 */
	private void sendByPath(NetMsg msg, AProtocol protocol, byte[] body) {
		ServerInfo serverInfo = msg.getConnInfo().getServerInfo();
		String address = serverInfo.getAddress();
		if ((msg.sendByHttps || msg.getConnInfo().isHttps()) && address.startsWith("http://")) {
			address = "https://" + address.substring("http://".length());
			if (serverInfo.getHttpsPort() > 0) {
				address = address.replaceFirst("^(https://[^/:]+)(:\\d+)?", "$1:" + serverInfo.getHttpsPort());
			}
		}
		String contentType = !protocol.isJson ? "application/octet-stream"
				: body.length > 0 && (body[0] == '{' || body[0] == '[') ? "application/json; charset=UTF-8"
						: "application/x-www-form-urlencoded; charset=UTF-8";
		byte[] reply;
		try {
			reply = connectionMgr.request(serverInfo, address + serverInfo.getSubFunUrl(), msg.sendByGet, body,
					contentType);
		} catch (HttpClientConnectionMgr.HttpStatusException e) {
			fail(msg, ANetMsg.STATUS_SERVER_ERROR, e);
			return;
		} catch (SocketTimeoutException e) {
			fail(msg, ANetMsg.STATUS_TIMEOUT, e);
			return;
		} catch (IOException e) {
			fail(msg, ANetMsg.STATUS_NET_ERROR, e);
			return;
		}
		receiver.receiveByPath(msg, reply);
	}

	private void fail(NetMsg msg, int status, IOException e) {
		Logger.getLogger().w(TAG, String.format("%s: %s", msg.getMsgFlag(), e));
		receiver.fail(msg, status);
	}
}
