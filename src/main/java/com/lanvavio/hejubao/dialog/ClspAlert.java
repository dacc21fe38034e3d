/*
 * Shows a one-button message dialog built from the shared alert layout. The single lazily created
 * instance holds no state, so each show() call builds its own dialog.
 */
package com.lanvavio.hejubao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

/**
 * 只有确定按钮的提示框
 *
 */
public class ClspAlert {
	private static ClspAlert instance;

	private ClspAlert() {
		//构造方法私有化
	}

	public static ClspAlert getInstance() {
		if (instance == null) {
			instance = new ClspAlert();
		}
		return instance;
	}

	/**
	 * 显示提示框
	 * @param context
	 * @param message 显示信息
	 */
	public void show(Context context, String message) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// show() comes first so the dialog has built its window; setContentView then replaces that
		// content with the shared layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.layout_alert_dialog);
		TextView text_message = (TextView) window.findViewById(R.id.dialog_message);
		text_message.setText(message);
		// One button only: the cancel button of the shared layout is hidden.
		window.findViewById(R.id.dialog_no).setVisibility(View.GONE);
		Button btn_ok = (Button) window.findViewById(R.id.dialog_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK only dismisses; no result reaches the caller.
				dlg.dismiss();
			}
		});
	}
}
