package com.fennovik.android.phone.netreq;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.dl.InitConfigProtocol;
import com.fennovik.common.protocol.dl.InitConfigProtocolCoder;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.dl.LoginProtocolCoder;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocolCoder;
import com.fennovik.common.protocol.service.DLServices;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.hejubao.common.hq.SysConfigs;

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

	/** 发送短信验证码 to the phone, over HTTPS (auth server 204). */
	public static void req_register(String phone, String protocolName, Activity activity, UINetReceiveListener listener) {
		req_register(phone, true, protocolName, activity, listener);
	}

	/** 发送短信验证码 to the phone; over HTTPS when sendByHttps. The answer carries the code. */
	public static void req_register(String phone, boolean sendByHttps, String protocolName, Activity activity,
			UINetReceiveListener listener) {
		ProtocolCoderMgr.getInstance().putCoder(SmsRegisterProtocol.class, new SmsRegisterProtocolCoder());
		NetMsg msg = DLServices.rz_smsRegister(phone, SysConfigs.IMEI, SysConfigs.CPID, "", listener,
				EMsgLevel.normal, protocolName, true, sendByHttps);
		NetMsgSenderProxy.getInstance().send(msg);
	}

	/**
	 * 短信登录 with the phone and its SMS code (HTTPS, auth server 204).
	 *
	 * @param initURL the login's init address part (the request path does not use it)
	 */
	public static void req_login(String phone, String secCode, String initURL, String protocolName, Activity activity,
			UINetReceiveListener listener) {
		ProtocolCoderMgr.getInstance().putCoder(LoginProtocol.class, new LoginProtocolCoder());
		NetMsg msg = DLServices.rz_smsLogin(phone, SysConfigs.IMEI, secCode, initURL, "", listener,
				EMsgLevel.normal, protocolName, true);
		NetMsgSenderProxy.getInstance().send(msg);
	}
}
