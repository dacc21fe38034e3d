package com.fennovik.framework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices at the bottom of the screen.
 */
public class KdsToast {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** A notice that stays longer. */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
