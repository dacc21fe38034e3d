package com.lanvavio.common.net;

import com.lanvavio.common.net.sender.NetMsgSenderProxy;

/**
 * 网络退出: stops the sender's threads when the app exits.
 */
public class NetDestroy {

	private NetDestroy() {
	}

	public static void destroy() {
		NetMsgSenderProxy.getInstance().shutdown();
	}
}
