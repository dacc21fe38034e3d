/*
 * Builds a centered loading dialog with an animated image and a message label, and shows it either
 * as laid out or at a given position, size and opacity. The constructor is private, so callers go
 * through createDialog, which inflates the layout and keeps the dialog, its window and its layout
 * params in static fields. Every focus change of the window starts the loading image's background
 * animation, and setMessage replaces the label text.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * @Description: 自定义进度条对话框
 */
public class CustomProgressDialog extends Dialog {

    /**
     * These static fields always hold the most recently created dialog; instance methods use
     * their own dialog's views and window.
     */
    private static CustomProgressDialog customProgressDialog = null;
    private static Window dialogWindow;
    private static WindowManager.LayoutParams lp;
    private CustomProgressDialog(Context context, int customParentStyle) {
        super(context, customParentStyle);
    }

    /**
     * 创建一个进度条对话框
     * @param context 上下文
     * */
    public static CustomProgressDialog createDialog(Context context){
        // The style resource supplies the dialog theme; setting the content view right after
        // construction puts the layout's views in place, so later findViewById calls in setMessage
        // and onWindowFocusChanged can find them.
        customProgressDialog = new CustomProgressDialog(context, R.style.abs__CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.abs__customprogressdialog); // 自定义提示对话框布局

        dialogWindow = customProgressDialog.getWindow();// 对话框窗口
        lp = dialogWindow.getAttributes(); // 对话框参数
        dialogWindow.setGravity(Gravity.CENTER); // 设置对话框出现位置

        return customProgressDialog;

    }

    /**
     * 对话框获得焦点时启动加载动画
     * */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if (customProgressDialog == null) {
            return;
        }

        // The cast assumes the image's background is an AnimationDrawable; hasFocus is not
        // checked, so the animation is started again whenever focus is gained or lost.
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                .getBackground();
        animationDrawable.start();
    }

    /**
     * 设置标签显示的内容
     * @param msg 要显示的内容
     * */
    public void setMessage(String msg){
        TextView message = (TextView) findViewById(R.id.tv_loadingmsg);
        // If the layout has no such label, the message is dropped without error.
        if(message!=null){
            message.setText(msg);
        }
    }

    /**
     * 显示进度条
     * */
    @Override
    public void show() {
        super.show();
    }

    /** 按指定位置、大小和透明度显示进度条
     * */
    public void show(int x,int y,int width,int height,float alpha) {
        // Because the window's gravity is center, x and y act as offsets from the center; for
        // example x=0, y=100 places the dialog 100 pixels below center.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = x;  //新位置 X坐标
        lp.y = y;  //新位置 Y坐标
        lp.width = width; //窗口 宽度
        lp.height = height; //窗口高度
        lp.alpha = alpha; // 窗口透明度
        // The attributes are applied before show() so the window appears already moved, resized
        // and faded.
        dialogWindow.setAttributes(lp);
        show(); //设置属性后立即显示
    }
}
