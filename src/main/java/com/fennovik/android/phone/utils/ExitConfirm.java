package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 退出确认: asks before the app ends; ending it finishes every screen of the task.
 */
public class ExitConfirm {

	public static void confirmExit(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishProcess(activity);
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void finishProcess(Activity activity) {
		activity.finishAffinity();
	}
}
