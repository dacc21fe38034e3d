package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the quote screens. One message shows at a time: a new one replaces the last,
 * and a screen that is left closes the one still showing (closePopupWindow in onPause).
 */
public class SysInfo {

	private static Toast sMessage;

	public static void showMessage(Context context, String message) {
		closePopupWindow();
		sMessage = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		sMessage.show();
	}

	/** Closes the message still showing, if any. */
	public static void closePopupWindow() {
		if (sMessage != null) {
			sMessage.cancel();
			sMessage = null;
		}
	}
}
