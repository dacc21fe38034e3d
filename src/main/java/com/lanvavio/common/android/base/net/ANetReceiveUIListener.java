/*
 * Moves each delivered message onto the activity's UI thread, then dispatches it to one empty hook
 * per send status, so subclasses override only the hooks they need.
 */
package com.lanvavio.common.android.base.net;

import android.app.Activity;

import com.lanvavio.common.android.service.ANetReceiverListener;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * 在UI线程中处理收到的消息: onShowStatus first with the message's status, then the callback of that
 * status.
 */
public class ANetReceiveUIListener extends ANetReceiverListener {

	private final Activity activity;

	public ANetReceiveUIListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final ANetMsg msg) {
		// Without an activity, the message is handled on the delivering thread, as in the base
		// class.
		if (activity == null) {
			onReceive_sub(msg);
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onReceive_sub(msg);
			}
		});
	}

	@Override
	protected void onReceive_sub(ANetMsg msg) {
		// Messages of other ANetMsg types are ignored, and no hook runs.
		if (!(msg instanceof NetMsg)) {
			return;
		}
		NetMsg netMsg = (NetMsg) msg;
		int status = netMsg.getSendStatus();
		onShowStatus(status, netMsg);
		switch (status) {
		case ANetMsg.STATUS_SUCCESS:
			onSuccess(netMsg, netMsg.getProtocol());
			break;
		// A non-zero server error code reaches the same hook as a mismatched or unreadable reply;
		// only the status passed to onShowStatus tells them apart.
		case ANetMsg.STATUS_SERVER_ERROR:
		case ANetMsg.STATUS_BUSINESS_ERROR:
			onServerError(netMsg);
			break;
		case ANetMsg.STATUS_PARSE_ERROR:
			onParseError(netMsg);
			break;
		case ANetMsg.STATUS_NET_ERROR:
			onConnError(netMsg);
			break;
		case ANetMsg.STATUS_TIMEOUT:
			onSentTimeout(netMsg);
			break;
		// STATUS_UNKNOWN, set when the sender throws, reaches only onShowStatus.
		default:
			break;
		}
	}

	protected void onShowStatus(int status, NetMsg msg) {
	}

	protected void onSuccess(NetMsg msg, AProtocol protocol) {
	}

	protected void onServerError(NetMsg msg) {
	}

	protected void onParseError(NetMsg msg) {
	}

	protected void onConnError(NetMsg msg) {
	}

	/** 无网络: for subclasses that check the network themselves */
	protected void onNetError(NetMsg msg) {
	}

	protected void onSentTimeout(NetMsg msg) {
	}
}
