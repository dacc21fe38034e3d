/*
 * Builds unsent NetMsg requests for the login, SMS and init calls. Each static method fills a
 * protocol object's req_ fields, makes a ConnInfo from a fixed numeric code plus a URL that starts
 * with that protocol's subFunUrl, and wraps both with the caller's listener, level and
 * protocolName. No method here sends the message or keeps state between calls, so the caller must
 * dispatch the returned NetMsg. URL pieces are joined by plain concatenation, so any slashes must
 * already be in the arguments.
 */
package com.fennovik.common.protocol.service;

import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.dl.InitConfigProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.dl.LoginForOld2NewProtocol;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.dl.UpgradeStateProtocol;

public class DLServices {

	/** 	门户-认证-短信登录 */
	public static NetMsg rz_smsLogin(String req_phoneNum, String req_deviceID, String req_secCode, 
			String initURL, String contextPath, INetReceiveListener listener, EMsgLevel e, String protocolName, boolean isShowWaitingDlg) {
		// The URL uses subFunUrl and contextPath only. The same protocolName names both the
		// protocol object and the NetMsg.
		LoginProtocol p = new LoginProtocol(protocolName);
		p.req_phoneNum = req_phoneNum;
		p.req_deviceID = req_deviceID;
		p.req_secCode = req_secCode;

		ConnInfo conn = ConnInfo.newConnectionInfoSockePost( 204, 
				p.subFunUrl + contextPath, true);

		NetMsg netMsg = new NetMsg(protocolName,  e, p, conn, isShowWaitingDlg, listener);
		netMsg.sendByHttps = true;
		return netMsg;
	}

	/** 	门户-认证-发送短信 */
	public static NetMsg rz_smsRegister(String req_phoneNum, String req_deviceID, String req_cpid, 
			String initURL, INetReceiveListener listener, EMsgLevel e, String protocolName, boolean isShowWaitingDlg) {

		// This overload always uses HTTPS and builds the URL from subFunUrl + initURL. The
		// overload further down lets the caller choose.
		SmsRegisterProtocol p = new SmsRegisterProtocol(protocolName);
		p.req_phoneNum = req_phoneNum;
		p.req_deviceID = req_deviceID;
		p.req_cpid = req_cpid;

		ConnInfo conn = ConnInfo.newConnectionInfoSockePost( 204, 
				p.subFunUrl + initURL, true);

		NetMsg netMsg = new NetMsg(protocolName,  e, p, conn, isShowWaitingDlg, listener );
		netMsg.sendByHttps = true;
		return netMsg;
	}

	/** 短信新老门户用户合并 */
	public static NetMsg rz_smsLoginForOld2New(String req_phoneNum, String req_deviceID, String req_password, 
			String initURL, String contextPath, INetReceiveListener listener, EMsgLevel e, String protocolName, boolean isShowWaitingDlg) {

		// Built like rz_smsLogin, but it carries req_password in place of req_secCode.
		LoginForOld2NewProtocol p = new LoginForOld2NewProtocol(protocolName);
		p.req_phoneNum = req_phoneNum;
		p.req_deviceID = req_deviceID;
		p.req_password = req_password;

		ConnInfo conn = ConnInfo.newConnectionInfoSockePost( 204, 
				p.subFunUrl + contextPath, true);

		NetMsg netMsg = new NetMsg(protocolName,  e, p, conn, isShowWaitingDlg, listener);
		netMsg.sendByHttps = true;
		return netMsg;
	}

	/** 升级检测 */
	public static NetMsg rz_upgrade_state( String contextPath_part1,
			String contextPath_part2, INetReceiveListener listener, String protocolName) {
		// The level is fixed at EMsgLevel.normal and the waiting dialog is always shown. The last
		// ConnInfo argument is false, and sendByHttps is left unset.
		UpgradeStateProtocol p = new UpgradeStateProtocol(protocolName);

		// One slash is placed between the parts, so part1 "a" and part2 "b" give subFunUrl
		// followed by "a/b".
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost( 204, 
				p.subFunUrl + contextPath_part1 + "/" + contextPath_part2, false);
		NetMsg netMsg = new NetMsg(protocolName,  EMsgLevel.normal, p, conn, true, listener);
		return netMsg;
	}


	/** 认证初始化配置 */
	public static NetMsg rz_init_config(INetReceiveListener listener, String protocolName) {
		// No request fields are set and the URL is subFunUrl alone. The code 205 differs from the
		// 204 used by every other method in this class.
		InitConfigProtocol p = new InitConfigProtocol(protocolName);

		ConnInfo conn = ConnInfo.newConnectionInfoSockePost( 205, 
				p.subFunUrl, false);

		NetMsg netMsg = new NetMsg(protocolName,  EMsgLevel.normal, p, conn, true, listener);
		return netMsg;
	}

	/**	认证初始化 */
	public static NetMsg rz_dl(String req_phoneNum, String req_appType, String req_signToken, String req_deviceID, String req_cpid,
			String initURL, String contextPath, INetReceiveListener listener, EMsgLevel e, String protocolName, boolean isShowWaitingDlg) {
		InitProtocol p = new InitProtocol(protocolName);
		p.req_phoneNum = req_phoneNum;
		p.req_appType = req_appType;
		p.req_signToken = req_signToken;
		p.req_deviceID = req_deviceID;
		p.req_cpid = req_cpid;

		// initURL comes first, so initURL "x" with contextPath "/y" makes the URL end in "x/y".
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost( 204, 
				p.subFunUrl + initURL + contextPath, true);

		NetMsg netMsg = new NetMsg(protocolName,  e, p, conn, isShowWaitingDlg, listener);
		// This is the only method in this class that sets sendByGet.
		netMsg.sendByGet = true;
		netMsg.sendByHttps = true;
		return netMsg;
	}

	/** 	门户-认证-发送短信，可指定是否使用Https */
	public static NetMsg rz_smsRegister(String req_phoneNum, String req_deviceID, String req_cpid, 
			String initURL, INetReceiveListener listener, EMsgLevel e, String protocolName, boolean isShowWaitingDlg, boolean sendByHttps) {

		// The flag feeds both ConnInfo and netMsg.sendByHttps, so the two always agree. Passing
		// true behaves like the overload above.
		SmsRegisterProtocol p = new SmsRegisterProtocol(protocolName);
		p.req_phoneNum = req_phoneNum;
		p.req_deviceID = req_deviceID;
		p.req_cpid = req_cpid;

		ConnInfo conn = ConnInfo.newConnectionInfoSockePost( 204, 
				p.subFunUrl + initURL, sendByHttps);

		NetMsg netMsg = new NetMsg(protocolName,  e, p, conn, isShowWaitingDlg, listener );
		netMsg.sendByHttps = sendByHttps;
		return netMsg;
	}
	
	
}
