/*
 * Shows a dialog when the network is unavailable. The positive button opens the system wireless
 * settings for a result, and the neutral button runs a listener supplied by the caller.
 */
package com.lanvavio.common.android.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.provider.Settings;

import com.lanvavio.common.android.base.destroy.FormworkDestroyProxy;

/**
 * 无线设置
 * 
 */
public class WirelessSettingActivityGuide {

	/**
	 * Request code given to startActivityForResult, so the activity can recognise the return from
	 * the settings screen in onActivityResult.
	 */
	public static final int REQUESTCODE_WIRELESS_SETTINGS = 20000;

	public static void toActivity(final Activity activity) {
		// Default labels are "设置" and "退出". The exit listener runs the registered teardown, which
		// ends the process, then finishes the activity.
		toActivity(activity, "设置", "退出", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				FormworkDestroyProxy.getInstance().destroy();
				activity.finish();
			}
		});
	}

	public static void toActivity(final Activity activity, final String yes, final String no,
			OnClickListener onClickListener) {
		String showMsg = "当前网络不可用，是否重新设置网络";
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("提示").setMessage(showMsg);
		b.setPositiveButton(yes, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				activity.startActivityForResult(mIntent, REQUESTCODE_WIRELESS_SETTINGS);
			}
		}).setNeutralButton(no, onClickListener).show();
	}
}
