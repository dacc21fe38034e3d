/*
 * Builds a full-width menu in code with two centred text rows, shown at the bottom of a window.
 * The first row closes the menu and opens the system chooser to send the activity's title as plain
 * text. The second row only closes it.
 */
package kds.szkingdom.android.phone.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 分享菜单：屏幕底部的菜单，把界面的标题（个股详情为"名称(代码)"）经能接收文字的应用分享出去。
 */
public class SharePopup {

	private final Activity activity;
	private final PopupWindow popup;

	public SharePopup(Activity activity) {
		this.activity = activity;
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		menu.addView(item("分享给好友", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				share();
			}
		}));
		menu.addView(item("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		}));
		// popup is assigned only here, after the click listeners are created. They read it only
		// when clicked, by which time the constructor has finished.
		popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the window dismiss it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	private TextView item(String text, View.OnClickListener listener) {
		TextView item = new TextView(activity);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		// Padding is 14 dp converted to pixels, e.g. density 2.0 gives 28 px.
		int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
		item.setPadding(pad, pad, pad, pad);
		item.setOnClickListener(listener);
		return item;
	}

	private void share() {
		// String.valueOf turns a null title into the text "null" instead of failing.
		String text = String.valueOf(activity.getTitle());
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, text)
				.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}

	/** Shows the menu at the bottom of the window of the given view. */
	public void show(View v) {
		popup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
	}
}
