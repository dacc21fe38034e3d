package com.stats.agent;

import android.content.Context;
import android.util.Log;

/** Stand-in for the statistics SDK (the package the option screens call): events go to the log. */
public class StatsAgent {

	public static void onEvent(Context context, String eventId) {
		Log.d("StatsAgent", "event " + eventId);
	}
}
