package com.lanvavio.common.net.sender;

import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.sendingqueue.NetMsgSendingQueue;

/**
 * 发送代理: the one entry for sending. Messages wait in NetMsgSendingQueue and are sent there, in
 * the background, by the sender that ProtocolServiceInit set.
 */
public class NetMsgSenderProxy {

	private static final NetMsgSenderProxy instance = new NetMsgSenderProxy();

	private volatile ANetMsgSender sender;

	private NetMsgSenderProxy() {
	}

	public static NetMsgSenderProxy getInstance() {
		return instance;
	}

	public void setSender(ANetMsgSender sender) {
		this.sender = sender;
	}

	/** Queues the message; its listener is called once, from a background thread. */
	public void send(ANetMsg msg) {
		ANetMsgSender current = sender;
		if (current == null) {
			throw new IllegalStateException("ProtocolServiceInit.init has not been called");
		}
		NetMsgSendingQueue.getInstance().add(msg, current);
	}

	/** Stops sending: waiting messages are dropped, running ones are interrupted. */
	public void shutdown() {
		NetMsgSendingQueue.getInstance().shutdown();
	}
}
