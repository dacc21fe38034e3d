package com.b.a;

import android.util.Log;

/** Stand-in for the analytics SDK's configuration (app key and channel), kept in memory. */
public class a_2 {

	static String appKey;
	static String channel;

	/** Sets the app key. */
	public static void a(String key) {
		appKey = key;
		Log.d("Analytics", "appkey " + key);
	}

	/** Sets the channel. */
	public static void b(String channelId) {
		channel = channelId;
		Log.d("Analytics", "channel " + channelId);
	}
}
