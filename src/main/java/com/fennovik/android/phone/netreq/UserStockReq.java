package com.fennovik.android.phone.netreq;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocolCoder;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.ProtocolCoderMgr;

/**
 * 自选股行情请求 of the kds screens (quote server 202): quotes of a list of codes (HQZX); the
 * listener hears the answer on its activity's UI thread.
 */
public class UserStockReq {

	private static final int SERVER_HQ = 202;
	private static final int HQZX_VERSION = 1;

	/**
	 * @param codes the codes, comma-joined ("600000,000001")
	 * @param count how many rows are wanted
	 * @param sort sort field (0 in the order asked)
	 * @param direct sort direction
	 * @param from first row wanted
	 * @param marketIds the codes' markets, comma-joined at the same positions
	 */
	public static void req(String codes, int count, byte sort, int direct, int from, String marketIds,
			UINetReceiveListener listener) {
		req(codes, count, sort, direct, from, marketIds, listener, "hqzx", false);
	}

	/** As above, under the request tag; an automatic (timed) refresh shows no wait dialog. */
	public static void req(String codes, int count, byte sort, int direct, int from, String marketIds,
			UINetReceiveListener listener, String tag, boolean isAutoRefresh) {
		ProtocolCoderMgr.getInstance().putCoder(HQZXProtocol.class, new HQZXProtocolCoder());
		HQZXProtocol p = new HQZXProtocol(tag, HQZX_VERSION);
		p.req_wCount = (short) count;
		p.req_pszCodes = codes;
		p.req_bSort = sort;
		p.req_bDirect = (byte) direct;
		p.req_wFrom = (short) from;
		p.req_marketList = marketIds;
		NetMsg msg = new NetMsg(tag, EMsgLevel.normal, p, ConnInfo.newConnectionInfoSockePost(SERVER_HQ, p.subFunUrl),
				!isAutoRefresh, listener);
		NetMsgSenderProxy.getInstance().send(msg);
	}
}
