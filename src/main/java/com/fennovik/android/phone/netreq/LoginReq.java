package com.fennovik.android.phone.netreq;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.dl.InitConfigProtocol;
import com.fennovik.common.protocol.dl.InitConfigProtocolCoder;
import com.fennovik.common.protocol.service.DLServices;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.ProtocolCoderMgr;

/**
 * 认证请求: builds the authentication requests (DLServices), registers their coders and sends
 * them; the listener hears the answer on its activity's UI thread.
 */
public class LoginReq {

	/** 初始化配置: notices, upgrade, stations and adverts from the config server (205). */
	public static void req_initConfig(Activity activity, String protocolName, UINetReceiveListener listener) {
		ProtocolCoderMgr.getInstance().putCoder(InitConfigProtocol.class, new InitConfigProtocolCoder());
		NetMsg msg = DLServices.rz_init_config(listener, protocolName);
		NetMsgSenderProxy.getInstance().send(msg);
	}
}
