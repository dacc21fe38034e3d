package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/** Stand-in for the statistics SDK: events and pages are written to the log instead of being sent. */
public class StatsAgent {

	public static void onEvent(Context context, String eventId) {
		Log.d("StatsAgent", "event " + eventId);
	}

	public static void onPageStart(String page) {
		Log.d("StatsAgent", "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d("StatsAgent", "page end " + page);
	}
}
