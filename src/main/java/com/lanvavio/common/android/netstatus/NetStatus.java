package com.lanvavio.common.android.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state, read at application start and again by NetStatusBroadcastReceiver on
 * every connectivity change.
 */
public class NetStatus {
	/** Type of a missing network. */
	public static final int TYPE_NONE = -1;

	private static final NetStatus instance = new NetStatus();

	private volatile boolean connected = false;
	private volatile int netType = TYPE_NONE;

	public static NetStatus getInstance() {
		return instance;
	}

	private NetStatus() {
	}

	/**
	 * Reads the active network from the ConnectivityManager. No service or no active network reads
	 * as not connected.
	 */
	@SuppressWarnings("deprecation")
	public void readNetStatus(Context context) {
		boolean isConnected = false;
		int type = TYPE_NONE;
		try {
			ConnectivityManager cm = context == null ? null
					: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				isConnected = true;
				type = info.getType();
			}
		} catch (SecurityException e) {
			// Without ACCESS_NETWORK_STATE the state is unknown; it reads as not connected.
		}
		connected = isConnected;
		netType = type;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ... of the active network, or TYPE_NONE.
	 */
	public int getNetType() {
		return netType;
	}
}
