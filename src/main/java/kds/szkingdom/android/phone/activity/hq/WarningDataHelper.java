package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.xt.YJDZCXProtocol;
import com.fennovik.common.protocol.xt.YJDZCXProtocolCoder;
import com.fennovik.common.protocol.xt.YJDZProtocol;
import com.fennovik.common.protocol.xt.YJDZProtocolCoder;
import com.fennovik.framework.view.KdsToast;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;

import custom.szkingdom2014.android.phone.R;

/**
 * The alert orders on the alert server (202): sets, changes and deletes them (YJDZ) and lists them
 * (YJDZCX) for one identity, the CPID and the user's kds id. After a change made from the list the
 * list is asked again.
 */
public class WarningDataHelper {

	private static final int SERVER = 202;
	/** The identifier is the kds id (the user's mobile number). */
	static final String IDENTIFIER_TYPE = "1";
	private static final int YJDZ_VERSION = 2, YJDZCX_VERSION = 3;

	private final BaseHangQingFragment fragment;
	private final Activity activity;
	private String kdsId, cpid;

	public WarningDataHelper(BaseHangQingFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
		ProtocolCoderMgr.getInstance().putCoder(YJDZProtocol.class, new YJDZProtocolCoder());
		ProtocolCoderMgr.getInstance().putCoder(YJDZCXProtocol.class, new YJDZCXProtocolCoder());
	}

	/**
	 * Sends count orders: per order its id (0 for a new one), type (2 deletes), service id, stock
	 * code (param1), value (param2), side (param3, 1 up and 2 down) and market.
	 */
	public void sendOrders(String kdsId, String cpid, int count, int[] orderIds, short[] orderTypes,
			int[] serviceIds, String[] param1s, String[] param2s, String[] param3s, short[] marketIds) {
		this.kdsId = kdsId;
		this.cpid = cpid;
		YJDZProtocol p = new YJDZProtocol("yjdz", YJDZ_VERSION);
		p.req_sCPID = cpid;
		p.req_sIdentifierType = IDENTIFIER_TYPE;
		p.req_sIdentifier = kdsId;
		p.req_wNum = (short) count;
		p.req_nOrderId_s = orderIds;
		p.req_wOrderType_s = orderTypes;
		p.req_nServiceId_s = serviceIds;
		p.req_sParam1_s = param1s;
		p.req_sParam2_s = param2s;
		p.req_sParam3_s = param3s;
		p.req_wChannel_s = new short[count];
		p.req_wMarketID_s = marketIds;
		send(p, new OrderListener(activity));
	}

	/** New orders (id 0) of the setting screen; the order types come as int. */
	public void sendNewOrders(String kdsId, String cpid, int count, int[] orderTypes, int[] serviceIds,
			String[] codes, String[] values, String[] sides, short[] marketIds) {
		short[] types = new short[count];
		for (int i = 0; i < count; i++) {
			types[i] = (short) orderTypes[i];
		}
		sendOrders(kdsId, cpid, count, new int[count], types, serviceIds, codes, values, sides, marketIds);
	}

	/** Asks for all alert orders of the identity; the list fragment shows them. */
	public void loadWarnings(String kdsId, String cpid) {
		this.kdsId = kdsId;
		this.cpid = cpid;
		YJDZCXProtocol p = new YJDZCXProtocol("yjdzcx", YJDZCX_VERSION);
		p.req_sCPID = cpid;
		p.req_sIdentifierType = IDENTIFIER_TYPE;
		p.req_sIdentifier = kdsId;
		send(p, new ListListener(activity));
	}

	private void send(AProtocol p, UINetReceiveListener listener) {
		NetMsgSenderProxy.getInstance().send(new NetMsg(p.getFlag(), EMsgLevel.normal, p,
				ConnInfo.newConnectionInfoSockePost(SERVER, p.subFunUrl), true, listener));
	}

	private class OrderListener extends UINetReceiveListener {
		OrderListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			YJDZProtocol p = (YJDZProtocol) protocol;
			String failure = null;
			for (int i = 0; i < p.resp_wCount; i++) {
				if (p.resp_sRetNo_s[i] != 0 && failure == null) {
					failure = p.resp_sRetInfo_s[i];
				}
			}
			KdsToast.show(activity, failure != null ? failure : Res.getString(R.string.kdsalert_order_done));
			if (fragment instanceof WarningShowSherlockFragment) {
				loadWarnings(kdsId, cpid);
			}
		}
	}

	private class ListListener extends UINetReceiveListener {
		ListListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			WarningShowSherlockFragment show = (WarningShowSherlockFragment) fragment;
			if (show.adapter != null) {
				show.adapter.setWarnings((YJDZCXProtocol) protocol);
			}
		}
	}
}
