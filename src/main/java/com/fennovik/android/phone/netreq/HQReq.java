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
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocolCoder;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocolCoder;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocolCoder;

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

	/** Server type of the binary quote packets (minute and K-line charts). */
	static final int CHART_SERVER = 4;
	/** Bars asked for per screen of K-lines. */
	static final int KLINE_BARS = 144;

	/**
	 * 分时 of a stock: the minutes after dwtime (0: the whole day) with the quote header. mainType
	 * (the kind of security) is the caller's; the minute packet does not carry it.
	 */
	public static void reqFs(UINetReceiveListener listener, String code, int mainType, short marketId, int dwtime,
			boolean isAutoRefresh) {
		HQFSZHProtocol p = new HQFSZHProtocol(7);
		p.req_wMarketID = marketId;
		p.req_sPszCode = code;
		p.req_dwFSDate = 0;
		p.req_wFSFreq = 2;
		p.req_dwFSTime = dwtime;
		p.setAutoRefresh(isAutoRefresh);
		ProtocolCoderMgr.getInstance().putCoder(HQFSZHProtocol.class, new HQFSZHProtocolCoder());
		send(p, listener);
	}

	/**
	 * K线 of a stock: kType is the period (513 day, 769 week, 1025 month, or a minute period);
	 * dwdate/dwtime the last cached bar (0: none). screens screens of bars are asked for. fuquan
	 * (4 for stocks, 2 for others) names the price adjustment; the K-line packet has no field for
	 * it, so the server's prices are used as they come.
	 */
	public static void reqKLine(String code, short marketId, short kType, int dwdate, int dwtime, int screens,
			UINetReceiveListener listener, int fuquan, boolean isAutoRefresh) {
		HQKXZHProtocol p = new HQKXZHProtocol(6);
		p.req_wMarketID = marketId;
		p.req_sPszCode = code;
		p.req_dwKXDate = dwdate;
		p.req_wKXType = kType;
		p.req_wKXCount = (short) (KLINE_BARS * Math.max(1, screens));
		p.req_dwKXTime = dwtime;
		p.setAutoRefresh(isAutoRefresh);
		ProtocolCoderMgr.getInstance().putCoder(HQKXZHProtocol.class, new HQKXZHProtocolCoder());
		send(p, listener);
	}

	/**
	 * 排序 (HQPX) of the stocks of market/type, or of the members of bkCode when it names a board
	 * or an index ("sh#000001": the constituents of 上证指数): rows from..from+count-1 sorted on
	 * sortType (8 涨幅, 10 换手率, …) in sortMode (1 descending, 0 ascending). msgLevel is the
	 * EMsgLevel ordinal of the message (0 high, 1 normal); tag names it.
	 */
	public static void req(int marketId, int type, int sortType, int sortMode, int from, int count, String bkCode,
			UINetReceiveListener listener, String tag, int msgLevel, boolean isAutoRefresh) {
		HQPXProtocol p = new HQPXProtocol(5);
		p.req_wMarketID = (short) marketId;
		p.req_wType = (short) type;
		p.req_bSort = (byte) sortType;
		p.req_bDirect = (byte) sortMode;
		p.req_wFrom = (short) from;
		p.req_wCount = (short) count;
		p.req_pszBKCode = bkCode == null ? "" : bkCode;
		p.setAutoRefresh(isAutoRefresh);
		ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class, new HQPXProtocolCoder());
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(CHART_SERVER);
		if (conn == null) {
			return;
		}
		EMsgLevel level = msgLevel == 0 ? EMsgLevel.high : EMsgLevel.normal;
		NetMsgSenderProxy.getInstance().send(new NetMsg(tag, level, p, conn, false, listener));
	}

	private static void send(com.lanvavio.common.protocol.AProtocol p, UINetReceiveListener listener) {
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(CHART_SERVER);
		if (conn == null) {
			return;
		}
		NetMsg msg = new NetMsg(p.getClass().getSimpleName(), EMsgLevel.normal, p, conn, false, listener);
		NetMsgSenderProxy.getInstance().send(msg);
	}
}
