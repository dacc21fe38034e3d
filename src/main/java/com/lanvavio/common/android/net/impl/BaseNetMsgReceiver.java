package com.lanvavio.common.android.net.impl;

import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.net.sendingqueue.NetMsgSendingQueue;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.KCodeEngine;
import com.lanvavio.common.protocol.coder.RequestCoder;

import java.nio.charset.StandardCharsets;

/**
 * 应答接收: reads the reply packet into the message and its protocol, sets the message's status
 * and calls its listener. A message that already timed out is not delivered again.
 */
public class BaseNetMsgReceiver {

	/**
	 * A reply arrived: STATUS_SUCCESS with the protocol decoded, STATUS_BUSINESS_ERROR when the
	 * server answered with an error code (its message in NetMsg.getServerMsg()),
	 * STATUS_PARSE_ERROR when the coder can't read the body, STATUS_SERVER_ERROR when the reply is
	 * no packet or answers another request.
	 *
	 * @param session the session the request was sent with
	 */
	public void receive(NetMsg msg, int session, byte[] packet) {
		if (!NetMsgSendingQueue.getInstance().remove(msg)) {
			return;
		}
		AProtocol protocol = msg.getProtocol();
		int status;
		try {
			byte[][] parts = KCodeEngine.create().decode(packet);
			byte[] header = parts[0];
			if (KCodeEngine.getSession(header) != session
					|| (short) KCodeEngine.getMainCmd(header) != protocol.getMainFuncNo()
					|| (short) KCodeEngine.getSubCmd(header) != protocol.getSubFuncNo()) {
				status = ANetMsg.STATUS_SERVER_ERROR;
			} else {
				protocol.setCmdServerVersion(KCodeEngine.getCmdVersion(header));
				msg.setServerErrorCode(KCodeEngine.getErrorCode(header));
				msg.setServerMsg(KCodeEngine.getServerMsg(header));
				if (msg.getServerErrorCode() != 0) {
					status = ANetMsg.STATUS_BUSINESS_ERROR;
				} else {
					protocol.setReceiveData(parts[1]);
					ProtocolCoderMgr.getInstance().getCoder(protocol.getClass())
							.decodeProtocol(protocol);
					status = ANetMsg.STATUS_SUCCESS;
				}
			}
		} catch (IllegalArgumentException e) {
			status = ANetMsg.STATUS_SERVER_ERROR;
		} catch (ProtocolParserException e) {
			status = ANetMsg.STATUS_PARSE_ERROR;
		}
		deliver(msg, status);
	}

	/**
	 * The reply of a request sent by path: the whole body is the protocol's reply (a JSON
	 * protocol's body is UTF-8 text, handed to its coder as a string). STATUS_SUCCESS with the
	 * protocol decoded (a JSON coder keeps the server's own error code in the protocol), or
	 * STATUS_PARSE_ERROR.
	 */
	public void receiveByPath(NetMsg msg, byte[] body) {
		if (!NetMsgSendingQueue.getInstance().remove(msg)) {
			return;
		}
		AProtocol protocol = msg.getProtocol();
		int status;
		try {
			if (protocol.isJson) {
				RequestCoder text = new RequestCoder();
				text.addString(new String(body, StandardCharsets.UTF_8), false);
				body = text.getData();
			}
			protocol.setReceiveData(body);
			ProtocolCoderMgr.getInstance().getCoder(protocol.getClass()).decodeProtocol(protocol);
			status = ANetMsg.STATUS_SUCCESS;
		} catch (ProtocolParserException e) {
			status = ANetMsg.STATUS_PARSE_ERROR;
		}
		deliver(msg, status);
	}

	/** No reply: the status says why (STATUS_NET_ERROR, STATUS_TIMEOUT, STATUS_SERVER_ERROR). */
	public void fail(NetMsg msg, int status) {
		if (NetMsgSendingQueue.getInstance().remove(msg)) {
			deliver(msg, status);
		}
	}

	private void deliver(NetMsg msg, int status) {
		msg.setSendStatus(status);
		INetReceiveListener listener = msg.getListener();
		if (listener != null) {
			listener.onReceive(msg);
		}
	}
}
