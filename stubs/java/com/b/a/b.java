package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's agent: events, page and activity timing are written to the log
 * instead of being sent.
 */
public class b {

	private static boolean activityDurationTrack = true;

	/** Whether activity durations are tracked by the SDK itself. */
	public static void a(boolean track) {
		activityDurationTrack = track;
	}

	/** Reads the online configuration. */
	public static void c(Context context) {
		Log.d("Analytics", "online config " + context.getPackageName());
	}

	/** An event. */
	public static void a(Context context, String eventId) {
		Log.d("Analytics", "event " + eventId);
	}

	/** The activity left the front. */
	public static void a(Context context) {
		if (activityDurationTrack) {
			Log.d("Analytics", "pause " + context.getClass().getSimpleName());
		}
	}

	/** The activity came to the front. */
	public static void b(Context context) {
		if (activityDurationTrack) {
			Log.d("Analytics", "resume " + context.getClass().getSimpleName());
		}
	}

	/** A page began. */
	public static void a(String page) {
		Log.d("Analytics", "page start " + page);
	}

	/** A page ended. */
	public static void b(String page) {
		Log.d("Analytics", "page end " + page);
	}
}
