package com.lanvavio.common.android.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.lanvavio.common.util.OriginalContext;

/**
 * Static access to the application's resources, for code that has no Context at hand. The context
 * comes from setContext; until then OriginalContext's context is used.
 */
public class Res {
	private static Context context;

	private Res() {
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	private static Context getContext() {
		Context ctx = context != null ? context : OriginalContext.getContext();
		if (ctx == null) {
			throw new IllegalStateException("Res.setContext has not been called");
		}
		return ctx;
	}

	private static Resources getResources() {
		return getContext().getResources();
	}

	public static String getString(int id) {
		return getResources().getString(id);
	}

	public static String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}

	public static int getInteger(int id) {
		return getResources().getInteger(id);
	}

	/**
	 * The values of an integer-array resource.
	 */
	public static int[] getIngegerArray(int id) {
		return getResources().getIntArray(id);
	}

	public static boolean getBoolean(int id) {
		return getResources().getBoolean(id);
	}

	/**
	 * A dimension resource in whole pixels.
	 */
	public static int getDimen(int id) {
		return getResources().getDimensionPixelSize(id);
	}

	public static int getColor(int id) {
		return ContextCompat.getColor(getContext(), id);
	}

	public static Drawable getDrawable(int id) {
		return ContextCompat.getDrawable(getContext(), id);
	}
}
