/*
 * Shows a confirm dialog with a message, an OK button bound to the caller's listener and a cancel
 * button that closes it, through one lazily created shared instance. show builds a new AlertDialog
 * each call, sets the alert layout as the window content, wires both buttons, and keeps the dialog
 * in dlg so that dismiss can close it.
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
 * 带确定和取消按钮的弹出框
 *
 *
 */
public class ClspDialog {
    private static ClspDialog instance;
	
    /**
     * Holds only the latest dialog built; a second show call overwrites it.
     */
    AlertDialog dlg;
    
	private ClspDialog(){
		//构造方法私有化
	}

	public static ClspDialog getInstance() {
		if (instance == null) {
			instance = new ClspDialog();
		}
		return instance;
	}
	
	/**
	 * 显示弹出框
	 * @param context
	 * @param message 显示信息
	 * @param submit 确定的点击事件
	 * 
	 */
	public void show(Context context, String message, View.OnClickListener submit){
		dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.layout_alert_dialog);
        TextView text_message = (TextView) window.findViewById(R.id.dialog_message);
        text_message.setText(message);
        //确定按钮事件
        Button btn_ok = (Button) window.findViewById(R.id.dialog_ok);
        // The caller's listener is all that runs on OK; it does not close the dialog, so it should
        // call dismiss itself when done.
        btn_ok.setOnClickListener(submit);
        //取消按钮事件
        Button btn_cancel = (Button) window.findViewById(R.id.dialog_no);
        // Cancel only closes the dialog; the caller is not told about it.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 取消弹出框
	 */
	public void dismiss(){
		// show must have run first, since dlg stays null until then.
		dlg.dismiss();
	}
}
