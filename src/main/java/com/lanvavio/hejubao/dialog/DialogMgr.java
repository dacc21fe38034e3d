package com.lanvavio.hejubao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 系统样式的提示框
 *
 */
public class DialogMgr {

	private DialogMgr() {
	}

	/**
	 * 显示提示框. The dialog closes on either button and cannot be dismissed with Back, so the
	 * caller always hears which button was pressed.
	 *
	 * @param posText  确定按钮文字
	 * @param negText  取消按钮文字, null for a dialog with one button
	 * @param pos      确定的点击事件, may be null
	 * @param neg      取消的点击事件, may be null
	 */
	public static AlertDialog showDialog(Context context, String title, String msg, String posText,
			String negText, DialogInterface.OnClickListener pos, DialogInterface.OnClickListener neg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(posText, pos);
		if (negText != null) {
			builder.setNegativeButton(negText, neg);
		}
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
