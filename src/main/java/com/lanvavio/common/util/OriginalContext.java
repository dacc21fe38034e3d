package com.lanvavio.common.util;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own (preferences, databases,
 * network services). Set at application start, set to null again on destroy.
 */
public class OriginalContext {
	private static Context context;

	private OriginalContext() {
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * Null before setContext and after the framework is destroyed.
	 */
	public static Context getContext() {
		return context;
	}
}
