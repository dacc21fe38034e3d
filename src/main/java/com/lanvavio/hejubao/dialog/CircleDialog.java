/*
 * Shows a non-cancelable dialog with a circular progress layout and a message, through one lazily
 * created shared instance. showDialog builds a new AlertDialog each call, sets the circle layout
 * and message as the window content, and keeps it in dlg so that a later dismiss can close it.
 */
package com.lanvavio.hejubao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

/**
 * 包含圆形进度条的弹出框
 *
 *
 */
public class CircleDialog {
    private static CircleDialog instance;
	
    /**
     * Holds only the latest dialog built; a second showDialog call overwrites it, and dismiss then
     * closes only the newer one.
     */
    AlertDialog dlg;
    
	private CircleDialog(){
		//构造方法私有化
	}

	public static CircleDialog getInstance() {
		if (instance == null) {
			instance = new CircleDialog();
		}
		return instance;
	}
	
	/**
	 * 显示弹出框
	 * @param context
	 * @param message 显示信息
	 */
	public void showDialog(Context context, String message){
		dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.layout_dialog_circle);
        TextView text_message = (TextView) window.findViewById(R.id.dialog_message);
        text_message.setText(message);
        //设置不能用返回键退出弹窗
        dlg.setCancelable(false);
        dlg.show();
	}
	
	/**
	 * 取消弹出框
	 */
	public void dismiss(){
		// showDialog must have run first, since dlg stays null until then.
		dlg.dismiss();
	}
	
}
