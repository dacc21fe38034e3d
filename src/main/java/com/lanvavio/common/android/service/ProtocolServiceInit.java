package com.lanvavio.common.android.service;

import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;

/**
 * 协议服务初始化: joins the Android sender, receiver, HTTP connections and proxy settings and
 * makes them the sender of NetMsgSenderProxy. Called once at application start.
 */
public class ProtocolServiceInit {

	private ProtocolServiceInit() {
	}

	public static void init(BaseNetMsgSender sender, BaseNetMsgReceiver receiver,
			HttpClientConnectionMgr connectionMgr, BaseNetProxyInfoFactory proxyInfoFactory) {
		connectionMgr.setProxyInfoFactory(proxyInfoFactory);
		sender.init(connectionMgr, receiver);
		NetMsgSenderProxy.getInstance().setSender(sender);
	}
}
