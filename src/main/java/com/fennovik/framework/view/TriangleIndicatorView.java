package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Draws a line along the bottom edge, with a triangle rising to the top edge over the centre of
 * the selected cursor slot. An IndicatorView of its own drawing, so the news tab's layout serves
 * both the web tab (IndicatorView) and the native one (TriangleIndicatorView).
 */
public class TriangleIndicatorView extends IndicatorView {
	/**
	 * 光标的个数
	 */
	private int cursorCount = 4;
	/**
	 * 画笔颜色
	 */
	private int lineColor = Color.WHITE;
	/**
	 * 画布背景色
	 */
	private int bgColor = 0XFFD5D5D5;
	/**
	 * 当前选中的是哪个游标
	 */
	private int tagCursorIndex = 0;

	private int cursorOffset = 0;
	/**
	 * 游标的宽度，画布的width/游标个数
	 */
	private int cursorWidth = 0;

	private Paint paint;

	private int calculateOffset(int index) {
		return cursorWidth * index;
	}

	public TriangleIndicatorView(Context context) {
		this(context, null);
	}

	public TriangleIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		paint.setColor(lineColor);
		paint.setStyle(Style.FILL);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(bgColor);

		paint.setColor(lineColor);

		// 基于开始和终止位置的直线
		int height = getHeight();
		canvas.drawLine(0, height, (cursorOffset + cursorWidth / 2 - height),
				height, paint);

		Path path = new Path();

		// The triangle's base is twice the view height, centred on the slot. Example: width 400, 4
		// cursors, index 2 and height 10 give centre 250, a base from 240 to 260 and the apex at
		// (250, 0).
		path.moveTo((cursorOffset + cursorWidth / 2 - height), height);
		path.lineTo((cursorOffset + cursorWidth / 2), 0);
		path.lineTo((cursorOffset + cursorWidth / 2 + height), height);
		path.close();

		canvas.drawPath(path, paint);

		canvas.drawLine((cursorOffset + cursorWidth / 2 + height), height,
				getWidth(), height, paint);// 基于开始和终止位置的直线
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A cursor count of zero throws ArithmeticException here.
		cursorWidth = getMeasuredWidth() / this.cursorCount;
		cursorOffset = calculateOffset(tagCursorIndex);// 计算选中的游标偏移宽度
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		invalidate();
	}

	/**
	 * Takes effect at the next measure pass, because cursorWidth is only derived there.
	 */
	public void setCursorCount(int cursorCount) {
		this.cursorCount = cursorCount;
		invalidate();
	}

	public void setLineColor(int color) {
		this.lineColor = color;
		invalidate();
	}

	/**
	 * 设置当前选中的游标
	 * 
	 * @param tagCursorIndex
	 *            第N个游标，N从0计
	 */
	public void setTagCursorIndex(int tagCursorIndex) {
		this.tagCursorIndex = tagCursorIndex;
		// Uses the last measured cursorWidth, which is 0 before the first measure; onMeasure
		// recomputes the offset from the stored index.
		cursorOffset = calculateOffset(this.tagCursorIndex);
		invalidate();
	}

}
