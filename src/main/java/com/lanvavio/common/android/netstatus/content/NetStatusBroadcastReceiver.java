/*
 * Keeps NetStatus current by re-reading connectivity each time the system broadcasts a network
 * change.
 */
package com.lanvavio.common.android.netstatus.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvavio.common.android.netstatus.NetStatus;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION: reads the network state again on each
 * change.
 */
public class NetStatusBroadcastReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or any other action is ignored, so only connectivity changes refresh the
		// stored state.
		if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetStatus.getInstance().readNetStatus(context);
		}
	}
}
