package com.fennovik.android.phone.widget;

import android.content.Context;
import android.view.View;

/**
 * 公告框: a dialog for long text (the message scrolls), with a left button set later and a right
 * button "知道了"; a click calls the button's listener and closes the dialog.
 */
public class KdsLargeDialog extends KdsDialog {

	/**
	 * @param leftText text of the left button, null for none (until a listener is set)
	 * @param rightListener called when the right button closes the dialog
	 */
	public KdsLargeDialog(Context context, String title, String content, String leftText,
			View.OnClickListener rightListener) {
		super(context, title, content, leftText, null);
		setOnClickRightButtonListener("知道了", rightListener);
	}
}
