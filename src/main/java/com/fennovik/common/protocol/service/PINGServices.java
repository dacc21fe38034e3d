/*
 * Builds a GET NetMsg for a monitoring probe by writing a request path into the caller's
 * ServerInfo and then building the connection from that ServerInfo.
 */
package com.fennovik.common.protocol.service;

import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.ping.PINGProtocol;
import com.fennovik.commons.util.AddressUtil;

public class PINGServices {

	/** 	这个方法发送监控请求  */
	public static NetMsg mf_test(String monitoringType, ServerInfo serverInfo, 
			String pk, INetReceiveListener listener, EMsgLevel e, boolean isShowWaitingDlg, boolean sendByHttp) {
		
		// monitoringType serves as the protocol name for both the protocol and the NetMsg.
		String protocolName = monitoringType;
		PINGProtocol p = new PINGProtocol(protocolName);
		// The flag only picks the path shape: with it, the converted server address sits between
		// subFunUrl and pk. Both paths end in a slash. setSubFunUrl changes the passed ServerInfo,
		// so the caller's object keeps this path afterwards.
		if(sendByHttp) {
			serverInfo.setSubFunUrl(p.subFunUrl + 
					AddressUtil.toPathSegment(serverInfo.getAddress()) + "/"  + pk + "/");
		} else {
			serverInfo.setSubFunUrl(p.subFunUrl + 
			pk + "/");
		}
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(serverInfo);

		NetMsg netMsg = new NetMsg(protocolName, e, p, conn, isShowWaitingDlg,
				false, listener);
		netMsg.sendByGet = true;
		return netMsg;
	}

}
