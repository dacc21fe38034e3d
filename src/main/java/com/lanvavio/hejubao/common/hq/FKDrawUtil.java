/*
 * Draws a path as a 4-pixel blue stroke, shifted sideways by canvasTranslateX, onto the canvas. A
 * null path draws nothing.
 */
package com.lanvavio.hejubao.common.hq;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

public class FKDrawUtil {
	public static void drawSuspendedFS(Canvas canvas ,Paint mPaint,Path pathSuspendedFS,float canvasTranslateX) {
		if(pathSuspendedFS!=null){
			Paint mShadowPaint = new Paint();
			mShadowPaint.setAntiAlias(true);
			mShadowPaint.setFilterBitmap(true);
			mShadowPaint.setStyle(Paint.Style.STROKE);
			mShadowPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mShadowPaint.setStrokeWidth(4);

			// The save/restore pair limits the translation to this one path, so later drawing on
			// the same canvas keeps its own origin.
			canvas.save();
			mShadowPaint.setColor(Color.BLUE);
			canvas.translate(canvasTranslateX, 0);
			canvas.drawPath(pathSuspendedFS, mShadowPaint);
			canvas.restore();			
		}
	}
}
