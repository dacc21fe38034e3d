package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 提示框: a title, a message and up to two buttons (left and right). A button shows once it has a
 * text; a click calls its listener and closes the dialog.
 */
public class KdsDialog extends Dialog {

	/** Listener of a button; it is called with no view. */
	public interface OnClickButtonListener {
		void onClickButton(View nullView);
	}

	private final TextView titleView;
	private final TextView messageView;
	private final Button leftButton;
	private final Button rightButton;
	private final ScrollView centerView;

	/**
	 * @param leftText text of the left button, null for none (until a listener is set)
	 * @param rightText text of the right button, null for none (until a listener is set)
	 */
	public KdsDialog(Context context, String title, String message, String leftText, String rightText) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		layout.addView(titleView);
		messageView = new TextView(context);
		messageView.setPadding(0, pad, 0, pad);
		ScrollView scroll = centerView = new ScrollView(context);
		scroll.addView(messageView);
		layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(context);
		leftButton = new Button(context);
		rightButton = new Button(context);
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		layout.addView(buttons);
		setContentView(layout);
		setTitleText(title);
		messageView.setText(message == null ? "" : message);
		setButton(leftButton, leftText, null);
		setButton(rightButton, rightText, null);
	}

	/** A dialog whose centre is the given layout instead of a message. */
	public KdsDialog(Context context, String title, int centerLayout, String leftText, String rightText) {
		this(context, title, (String) null, leftText, rightText);
		centerView.removeAllViews();
		LayoutInflater.from(context).inflate(centerLayout, centerView, true);
	}

	/** A view of the centre layout. */
	public View findViewByIdForCenter(int id) {
		return centerView.findViewById(id);
	}

	private void setTitleText(String title) {
		titleView.setText(title == null ? "" : title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void setOnClickLeftButtonListener(String text, View.OnClickListener listener) {
		setButton(leftButton, text, listener);
	}

	public void setOnClickRightButtonListener(String text, View.OnClickListener listener) {
		setButton(rightButton, text, listener);
	}

	/** The right button, with its text or "确定", calls listener and closes the dialog. */
	public void setOnClickRightButtonListener(View.OnClickListener listener) {
		CharSequence text = rightButton.getText();
		setButton(rightButton, text == null || text.length() == 0 ? "确定" : text.toString(), listener);
	}

	public void setOnClickLeftButtonListener(String text, OnClickButtonListener listener) {
		setButton(leftButton, text, wrap(listener));
	}

	public void setOnClickRightButtonListener(String text, OnClickButtonListener listener) {
		setButton(rightButton, text, wrap(listener));
	}

	private static View.OnClickListener wrap(final OnClickButtonListener listener) {
		return listener == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickButton(null);
			}
		};
	}
}
