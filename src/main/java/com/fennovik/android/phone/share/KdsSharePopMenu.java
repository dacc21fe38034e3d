/*
 * Builds the menu once in the constructor: three text rows in a white vertical LinearLayout inside
 * a focusable, full-width PopupWindow. url and title are read only when a row is tapped, so setUrl
 * and setTitle may be called before or after showAtLocation. Every row dismisses the popup before
 * it acts.
 */
package com.fennovik.android.phone.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovik.framework.view.KdsToast;

/**
 * 分享菜单: a menu at the bottom of the screen that shares a page link (with its title, when
 * one is set) through the apps that take text, or copies the link.
 */
public class KdsSharePopMenu {

	private final Activity activity;
	private final PopupWindow popup;
	private String url;
	private String title;

	public KdsSharePopMenu(Activity activity) {
		this.activity = activity;
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		menu.addView(item("分享到…", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, text());
				// A null title adds no subject. An empty title still becomes the subject, although
				// text() leaves it out of the shared text.
				if (title != null) {
					send.putExtra(Intent.EXTRA_SUBJECT, title);
				}
				KdsSharePopMenu.this.activity.startActivity(Intent.createChooser(send, "分享"));
			}
		}));
		menu.addView(item("复制链接", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ClipboardManager clipboard = (ClipboardManager) KdsSharePopMenu.this.activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip label falls back to "" when no title is set. The clip text is the bare
				// link, never the title.
				clipboard.setPrimaryClip(ClipData.newPlainText(title == null ? "" : title, url));
				KdsToast.show(KdsSharePopMenu.this.activity, "链接已复制");
			}
		}));
		menu.addView(item("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
		// The popup is focusable, so it takes the back key. A background drawable together with
		// outside touch lets a tap outside the menu dismiss it.
		popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	private TextView item(String text, View.OnClickListener listener) {
		TextView item = new TextView(activity);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		// 14 dp becomes pixels, for example 28 px at density 2.0.
		int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
		item.setPadding(pad, pad, pad, pad);
		item.setOnClickListener(listener);
		return item;
	}

	/** The shared text: the title (when set) and the link. */
	private String text() {
		// Title "A" with url "u" gives "A u". A null or empty title gives just "u".
		return title == null || title.length() == 0 ? url : title + " " + url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Shows the menu at the bottom of the window of the given view. */
	public void showAtLocation(View v) {
		// Anchoring to the root view puts the menu at the bottom of the whole window, wherever v
		// itself sits.
		popup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	private void dismiss() {
		popup.dismiss();
	}
}
