package com.fennovik.android.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.framework.view.KdsToast;

/**
 * 窗口切换: opens a screen from another one, with its extras, optionally for a result, optionally
 * finishing the screen it comes from. Also keeps the state of the main screen.
 */
public class KActivityMgr {

	public enum ActivityStatus {
		ON_RESUME, ON_PAUSE, ON_DESTROY
	}

	/** State of the main screen; ON_DESTROY until it is created. */
	public static ActivityStatus mainActivityStatus = ActivityStatus.ON_DESTROY;

	public static void switchWindow(ISubTabView from, Class<?> to) {
		switchWindow(from, to, null, -1, false);
	}

	public static void switchWindow(ISubTabView from, Class<?> to, boolean finish) {
		switchWindow(from, to, null, -1, finish);
	}

	public static void switchWindow(ISubTabView from, Class<?> to, Bundle extras, boolean finish) {
		switchWindow(from, to, extras, -1, finish);
	}

	/**
	 * @param requestCode 0 or more: opened for a result with that code; negative: opened plainly
	 * @param finish the screen it comes from finishes
	 */
	public static void switchWindow(ISubTabView from, Class<?> to, Bundle extras, int requestCode, boolean finish) {
		Activity activity = (Activity) from;
		Intent intent = new Intent(activity, to);
		start(activity, intent, extras, requestCode, finish);
	}

	/** As switchWindow, with the screen named by its class name. */
	public static void switchWindow(ISubTabView from, String className, Bundle extras, boolean finish) {
		Activity activity = (Activity) from;
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		start(activity, intent, extras, -1, finish);
	}

	/**
	 * The intent (as a URI) of a shortcut for one stock: action "kds.intent.action." + the
	 * shortcut's function code (KDS_Buy, KDS_Sell, …), the stock code as extra "StockCode".
	 */
	public static String getIntentString(String functionCode, String stockCode) {
		Intent intent = new Intent("kds.intent.action." + functionCode);
		intent.putExtra("StockCode", stockCode == null ? "" : stockCode);
		return intent.toUri(Intent.URI_INTENT_SCHEME);
	}

	/** Opens the screen of a shortcut intent; a toast says so when no screen of this app takes it. */
	public static void shortcutClickSwitch(Activity activity, Intent intent) {
		intent.setPackage(activity.getPackageName());
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			KdsToast.show(activity, "暂不支持该功能");
			return;
		}
		activity.startActivity(intent);
	}

	private static void start(Activity activity, Intent intent, Bundle extras, int requestCode, boolean finish) {
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (requestCode >= 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
		if (finish) {
			activity.finish();
		}
	}
}
