package com.fennovik.android.phone.netreq;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocolCoder;
import com.lanvavio.common.util.OriginalContext;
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

	/**
	 * 自选股同步：把加入 key ("market:code") 后的本机自选股列表交给服务端保存。服务端按用户保存一份列表
	 * (group 为组名，本机只有一组，不上送)，应答为保存后的列表 (HQZXGTBSelectProtocol.resp_favors)。
	 */
	public static void reqZXGTBAdd(String key, String group, UINetReceiveListener listener, String tag,
			boolean isAutoRefresh) {
		sendFavors(favorsWith(key, true), listener, tag, isAutoRefresh);
	}

	/** 自选股同步：把去掉 key ("market:code") 后的本机自选股列表交给服务端保存。 */
	public static void reqZXGTBDel(String key, String group, UINetReceiveListener listener, String tag,
			boolean isAutoRefresh) {
		sendFavors(favorsWith(key, false), listener, tag, isAutoRefresh);
	}

	/**
	 * 查询服务端保存的自选股 (group 为 null 只读不改；空串清空列表)。deviceId 为本机标识，应答不按它区分。
	 */
	public static void reqZXGTBSelectBind(String deviceId, UINetReceiveListener listener, String tag,
			boolean isAutoRefresh) {
		sendFavors(null, listener, tag, isAutoRefresh);
	}

	private static void sendFavors(String favors, UINetReceiveListener listener, String tag, boolean isAutoRefresh) {
		ProtocolCoderMgr.getInstance().putCoder(HQZXGTBSelectProtocol.class, new HQZXGTBSelectProtocolCoder());
		HQZXGTBSelectProtocol p = new HQZXGTBSelectProtocol(tag);
		p.req_group = favors;
		NetMsg msg = new NetMsg(tag, EMsgLevel.normal, p, ConnInfo.newConnectionInfoSockePost(SERVER_HQ, p.subFunUrl),
				!isAutoRefresh, listener);
		NetMsgSenderProxy.getInstance().send(msg);
	}

	/** 本机自选股 "market:code,…"（新加的在前），加入或去掉 key。 */
	static String favorsWith(String key, boolean add) {
		String[] stored = UserStockSQLMgr.queryStockCodesInvert(OriginalContext.getContext());
		StringBuilder favors = new StringBuilder();
		if (add) {
			favors.append(key);
		}
		if (stored[0].length() > 0) {
			String[] codes = stored[0].split(",");
			String[] markets = stored[1].split(",", -1);
			for (int i = 0; i < codes.length; i++) {
				String item = (i < markets.length ? markets[i] : "") + ":" + codes[i];
				if (item.equals(key)) {
					continue;
				}
				if (favors.length() > 0) {
					favors.append(',');
				}
				favors.append(item);
			}
		}
		return favors.toString();
	}
}
