package com.fennovik.android.phone.net;

import android.app.Activity;

import com.lanvavio.common.android.base.net.ANetReceiveUIListener;
import com.lanvavio.common.net.ANetMsg;

/**
 * A receive listener called on the UI thread of its activity (ANetReceiveUIListener), with the
 * activity at hand for the subclasses and the success status under the name they use.
 */
public class UINetReceiveListener extends ANetReceiveUIListener {

	/** Status of a message that succeeded (see ANetMsg). */
	public static final int SUCCESS = ANetMsg.STATUS_SUCCESS;

	protected Activity activity;

	public UINetReceiveListener(Activity activity) {
		super(activity);
		this.activity = activity;
	}
}
