/*
 * Covers the activity's window with a full-screen, focusable popup whose background is a bitmap
 * decoded from the given drawable resource, and closes it on any touch. The constructor builds the
 * popup once through init. show anchors it at the top-left of the content view, and the touch
 * handler dismisses it and recycles the bitmap.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

public class IndicatePopwindow {

	private Activity context;
	private int drawable;
	private PopupWindow popWindow;
	private Bitmap mBgBitmap;
	private View contentView;

	public IndicatePopwindow(Activity activity, int drawable) {
		this.context = activity;
		this.drawable = drawable;
		init();
	}

	private void init() {

		Rect frame = new Rect();
		contentView = context.getWindow().findViewById(android.R.id.content);
		contentView.getWindowVisibleDisplayFrame(frame);

		LinearLayout layout = new LinearLayout(context);

		if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
			mBgBitmap.recycle();
		}
		mBgBitmap = null;
		mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
				drawable);
		layout.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));

		popWindow = null;
		// The last argument makes the popup focusable, so it takes touches ahead of the activity
		// underneath.
		popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dismiss();
				if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
					mBgBitmap.recycle();
				}
				mBgBitmap = null;
				System.gc();
				// Returning false leaves the event unconsumed; the popup has already been
				// dismissed by this point.
				return false;
			}
		});
	}

	public void show() {
		// Each guard turns show and dismiss into no-ops when the popup is already in the wanted
		// state, so repeated calls do nothing.
		if (popWindow != null && !popWindow.isShowing()) {
			popWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void dismiss() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	public void setOnDissmissListener(OnDismissListener listener) {
		// popWindow is always built by the constructor through init, so this call never finds it
		// unset.
		popWindow.setOnDismissListener(listener);
	}
}
