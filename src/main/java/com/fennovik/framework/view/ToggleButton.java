/*
 * The view handles its own clicks: each click flips the state, redraws and passes the new state to
 * the listener. Its default size is 50×28 dp unless the parent's measure spec decides otherwise.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关: an on/off switch. A tap flips it and tells the listener; setToggleOn/Off set it from code
 * without telling.
 */
public class ToggleButton extends View implements View.OnClickListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean on;
	private OnToggleChangedListener listener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If another click listener is set on this view, it replaces this one and taps stop
		// toggling.
		setOnClickListener(this);
	}

	public void setOnToggleChanged(OnToggleChangedListener listener) {
		this.listener = listener;
	}

	public void setToggleOn() {
		on = true;
		invalidate();
	}

	public void setToggleOff() {
		on = false;
		invalidate();
	}

	public boolean isToggleOn() {
		return on;
	}

	@Override
	public void onClick(View v) {
		on = !on;
		invalidate();
		if (listener != null) {
			listener.onToggle(on);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(on ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xDD, 0xDD, 0xDD));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 2;
		// The knob's centre is half the height in from the left edge when off or from the right
		// edge when on; with w = 100 and h = 56, on gives a centre at 72 and a radius of 26.
		canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}
