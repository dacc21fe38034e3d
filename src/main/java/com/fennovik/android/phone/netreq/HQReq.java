package com.fennovik.android.phone.netreq;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.hq.HQGgQqProtocol;
import com.fennovik.common.protocol.hq.HQGgQqProtocolCoder;
import com.fennovik.common.protocol.hq.HQGgQqTDataProtocol;
import com.fennovik.common.protocol.hq.HQGgQqTDataProtocolCoder;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.ProtocolCoderMgr;

/**
 * 行情请求 of the kds screens (quote server 202); the listener hears the answer on its activity's
 * UI thread.
 */
public class HQReq {

	/** 个股期权 T型报价: the underlyings with the chain of their nearest expiry. */
	public static void reqGgQq(String tag, UINetReceiveListener listener) {
		ProtocolCoderMgr.getInstance().putCoder(HQGgQqProtocol.class, new HQGgQqProtocolCoder());
		HQGgQqProtocol p = new HQGgQqProtocol(tag);
		NetMsg msg = new NetMsg(tag, EMsgLevel.normal, p, ConnInfo.newConnectionInfoSockePost(202, p.subFunUrl),
				false, listener);
		NetMsgSenderProxy.getInstance().send(msg);
	}

	/** 个股期权 T型报价 of one expiry (yyyyMMdd) of the underlying. */
	public static void reqGgQqTData(int marketId, String code, int expireDate, String tag, UINetReceiveListener listener) {
		ProtocolCoderMgr.getInstance().putCoder(HQGgQqTDataProtocol.class, new HQGgQqTDataProtocolCoder());
		HQGgQqTDataProtocol p = new HQGgQqTDataProtocol(tag);
		String path = p.subFunUrl + "?market=" + marketId + "&code=" + code + "&expiry=" + expireDate;
		NetMsg msg = new NetMsg(tag, EMsgLevel.normal, p, ConnInfo.newConnectionInfoSockePost(202, path), false,
				listener);
		NetMsgSenderProxy.getInstance().send(msg);
	}
}
