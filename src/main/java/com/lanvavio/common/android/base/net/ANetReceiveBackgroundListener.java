/*
 * Starts a new thread for each received network message and passes the message to onReceive_sub
 * there, so handling never runs on the delivering thread. Because onReceive is final, subclasses
 * handle messages in onReceive_sub instead.
 */
package com.lanvavio.common.android.base.net;

import com.lanvavio.common.android.service.ANetReceiverListener;
import com.lanvavio.common.net.ANetMsg;

public class ANetReceiveBackgroundListener extends ANetReceiverListener {
	// 在后台线程中处理收到的消息
	@Override
	public final void onReceive(ANetMsg msg) {
		MessengerThread thread = new MessengerThread(msg);
		thread.start();
	}

	private class MessengerThread extends Thread {
		private ANetMsg msg;

		private MessengerThread(ANetMsg msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			onReceive_sub(msg);
		}
	}
}
