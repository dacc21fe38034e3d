package com.fennovik.android.phone.userstock;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocolCoder;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股同步: exchanges the user's stocks ("market:code,market:code") with the quote server (202)
 * through HQZXGTBSelectProtocol.
 */
public class UserStockTBServer {

	/** Told when a download has been stored. */
	public interface OnTBUpdateListener {
		/** The downloaded stocks are in the local table. */
		void onTBReqHqComplete();

		/** The download is over (also when it failed). */
		void onTBComplete();
	}

	/** what of the message an upload sends its handler: arg1 is 1 when the server took the stocks. */
	public static final int MSG_UPLOAD_DONE = 1;

	private static final int SERVER_TYPE_HQ = 202;
	private final Context context;

	public UserStockTBServer(Context context) {
		this.context = context;
	}

	/** Uploads the stocks; the handler then gets MSG_UPLOAD_DONE. */
	public void startTBUpload(String favors, final Handler handler) {
		send(favors, new UINetReceiveListener(activityOrNull()) {
			@Override
			protected void onShowStatus(int status, NetMsg msg) {
				Message message = handler.obtainMessage(MSG_UPLOAD_DONE, status == SUCCESS ? 1 : 0, 0);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Downloads the user's stocks into the local user-stock table (replacing it), then tells
	 * the listener.
	 *
	 * @param replaceLocal whether the downloaded list replaces the local table
	 */
	public void startTBDownload(final boolean replaceLocal, final OnTBUpdateListener listener) {
		send(null, new UINetReceiveListener(activityOrNull()) {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				String favors = ((HQZXGTBSelectProtocol) protocol).resp_favors;
				if (replaceLocal && favors != null) {
					List<String> codes = new ArrayList<String>();
					List<String> markets = new ArrayList<String>();
					for (String favor : favors.split(",")) {
						int colon = favor.indexOf(':');
						if (colon > 0) {
							markets.add(favor.substring(0, colon).trim());
							codes.add(favor.substring(colon + 1).trim());
						}
					}
					UserStockSQLMgr.deleteAll(context);
					UserStockSQLMgr.insertData(context, null, codes, markets, null, "自选", "0", null);
				}
				listener.onTBReqHqComplete();
				listener.onTBComplete();
			}

			@Override
			protected void onShowStatus(int status, NetMsg msg) {
				if (status != SUCCESS) {
					listener.onTBComplete();
				}
			}
		});
	}

	private Activity activityOrNull() {
		return context instanceof Activity ? (Activity) context : null;
	}

	private void send(String group, UINetReceiveListener listener) {
		ProtocolCoderMgr.getInstance().putCoder(HQZXGTBSelectProtocol.class, new HQZXGTBSelectProtocolCoder());
		HQZXGTBSelectProtocol protocol = new HQZXGTBSelectProtocol("zxgtb_select");
		protocol.req_group = group;
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(SERVER_TYPE_HQ, protocol.subFunUrl);
		NetMsgSenderProxy.getInstance().send(new NetMsg("zxgtb_select", EMsgLevel.normal, protocol, conn, false, listener));
	}
}
