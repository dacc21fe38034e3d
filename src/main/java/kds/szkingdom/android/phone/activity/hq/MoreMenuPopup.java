/*
 * The popup is built once: focusable, full width, around a vertical LinearLayout in the bottom
 * bar's colour, with outside touches enabled and a transparent background. Each show() refills it
 * from host.moreShortcutViews and places it just above the anchor.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fennovik.framework.view.KdsShortcutView;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 底部菜单"更多"：在底部菜单上方列出 KDS_More 之后的快捷项 (moreShortcutViews)，点一项即关闭并
 * 按该项处理（与底部菜单的点击相同）。
 */
class MoreMenuPopup {
    private final HQStockDataInfoFragmentActivity host;
    private final View anchor;
    private final LinearLayout content;
    private final PopupWindow popup;

    MoreMenuPopup(HQStockDataInfoFragmentActivity host, Activity activity, View anchor) {
	this.host = host;
	this.anchor = anchor;
	content = new LinearLayout(activity);
	content.setOrientation(LinearLayout.VERTICAL);
	content.setBackgroundColor(SkinManager.getColor("bottomBarBackgroundColor"));
	popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	popup.setBackgroundDrawable(new ColorDrawable(0));
	popup.setOutsideTouchable(true);
    }

    void show() {
	content.removeAllViews();
	for (int i = 0; i < host.moreShortcutViews.size(); i++) {
	    final int index = i;
	    KdsShortcutView item = (KdsShortcutView) host.moreShortcutViews.get(i);
	    // A view can have only one parent, so each item is detached from whatever container holds
	    // it before it is added here.
	    if (item.getParent() != null)
		((ViewGroup) item.getParent()).removeView(item);
	    content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT));
	    // index is the item's position in moreShortcutViews; the popup is dismissed before the
	    // host handles the click.
	    item.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    popup.dismiss();
		    host.onShortcutSelected(v, index);
		}
	    });
	}
	if (content.getChildCount() == 0)
	    return;
	// Measured without limits so its height is known before showing. A y of the anchor's window
	// top minus that height puts the popup's bottom on the anchor's top: an anchor at 1700 with
	// 300-high content gives y 1400.
	content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	int[] location = new int[2];
	anchor.getLocationInWindow(location);
	popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, location[1] - content.getMeasuredHeight());
    }
}
