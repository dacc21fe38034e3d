/*
 * Strokes a given path in white, 4 pixels wide and anti-aliased, shifted right by mLeft pixels; a
 * null path draws nothing.
 */
package kds.szkingdom.android.phone.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

public class FKDrawUtil {
	
	/**
	 * 用白色粗线按水平偏移 mLeft 绘制路径
	 */
	public static void drawSuspendedFS(Canvas canvas,Path sampling_Price_Path,float mLeft){
		if (sampling_Price_Path == null) {
			return;
		}
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true); //定义画笔为抗锯齿
		mPaint.setFilterBitmap(true); //对Bitmap进行滤波处理
		mPaint.setStyle(Paint.Style.STROKE); //描边
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setStrokeWidth(4);
        // save and restore bracket the translate so the shift does not carry into later drawing on
        // the same canvas.
        canvas.save();
        mPaint.setColor(Color.WHITE);
		canvas.translate(mLeft, 0); //XY 按像素平移画布
		canvas.drawPath(sampling_Price_Path, mPaint);
        canvas.restore();
	}
}
