package com.fennovik.framework.view;

import android.content.Context;

/**
 * Short notices (the name some screens use for KdsToast).
 */
public class MessageToast {

	public static void show(Context context, String message) {
		KdsToast.show(context, message);
	}
}
