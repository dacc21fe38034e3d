package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch drawn as a rounded track with a round knob: a tap turns it over. The track
 * takes the first colour of setOnOffBackground when on and the second when off.
 */
public class KdsSlipButton extends View implements Checkable {

	private boolean checked;
	private int onColor = 0xff4cd964, offColor = 0xffcccccc;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public KdsSlipButton(Context context) {
		this(context, null);
	}

	public KdsSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/** @param colors the track when on, then when off */
	public void setOnOffBackground(int[] colors) {
		onColor = colors[0];
		offColor = colors[1];
		invalidate();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(checked ? onColor : offColor);
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(0xffffffff);
		canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
	}
}
