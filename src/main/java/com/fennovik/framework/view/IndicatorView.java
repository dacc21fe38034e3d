package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar under a row of equal tabs: the view's width is split into cursorCount slots and the
 * selected slot is filled with the tab colour, space px in from each side.
 */
public class IndicatorView extends View {

	private int cursorCount = 1;
	private int tagCursorIndex = 0;
	private int space = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.FILL);
	}

	/** Number of tabs (at least 1). */
	public void setCursorCount(int cursorCount) {
		this.cursorCount = Math.max(1, cursorCount);
		invalidate();
	}

	public void setTabColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/** Selects tab index (from 0). */
	public void setTagCursorIndex(int index) {
		tagCursorIndex = index;
		invalidate();
	}

	/** Gap in px between the bar and each side of its slot. */
	public void setSpace(int space) {
		this.space = space;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tagCursorIndex < 0 || tagCursorIndex >= cursorCount) {
			return;
		}
		float slot = (float) getWidth() / cursorCount;
		float left = slot * tagCursorIndex + space;
		float right = slot * (tagCursorIndex + 1) - space;
		if (right > left) {
			canvas.drawRect(left, 0, right, getHeight(), paint);
		}
	}
}
