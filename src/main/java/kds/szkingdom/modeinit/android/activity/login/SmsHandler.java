/*
 * Receives the code SmsObserver posts and writes it into the fragment's code field.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kds.szkingdom.modeinit.android.phone.sms.SmsObserver;

/**
 * Puts the code read from the SMS into the code field.
 */
class SmsHandler extends Handler {

	private final KdsUserLoginAndRegFragment fragment;

	SmsHandler(KdsUserLoginAndRegFragment fragment) {
		// The main looper makes setText run on the UI thread.
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message kinds, or a null field, are dropped.
		if (msg.what == SmsObserver.MSG_CODE && fragment.verifyCodeEdit != null) {
			fragment.verifyCodeEdit.setText((String) msg.obj);
		}
	}
}
