package com.lanvavio.common.android.net.impl;

import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.sender.ANetMsgSender;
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
 * reply, or what went wrong, to the receiver.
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

	private void fail(NetMsg msg, int status, IOException e) {
		Logger.getLogger().w(TAG, String.format("%s: %s", msg.getMsgFlag(), e));
		receiver.fail(msg, status);
	}
}
