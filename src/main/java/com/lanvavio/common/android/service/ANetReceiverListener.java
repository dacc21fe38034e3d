package com.lanvavio.common.android.service;

import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.receiver.INetReceiveListener;

/**
 * 消息接收者: handles the message on the thread that delivers it.
 */
public class ANetReceiverListener implements INetReceiveListener {

	@Override
	public void onReceive(ANetMsg msg) {
		onReceive_sub(msg);
	}

	protected void onReceive_sub(ANetMsg msg) {
	}
}
