package com.lanvavio.hejubao.common.hq;

import android.graphics.Rect;

/**
 * Helpers for the chart views.
 */
public class DrawUtils {

	/** Length of one dash and of one gap of a dotted line (px). */
	static final int DASH = 4;

	private DrawUtils() {
	}

	/**
	 * Points of a dotted line for Canvas.drawLines (four floats per dash). Horizontal: at height y
	 * from x to rect.right. Vertical: at x from y to rect.bottom.
	 */
	public static float[] getDottedLine(int x, int y, Rect rect, boolean horizontal) {
		int from = horizontal ? x : y;
		int to = horizontal ? rect.right : rect.bottom;
		int n = to > from ? (to - from + 2 * DASH - 1) / (2 * DASH) : 0;
		float[] pts = new float[n * 4];
		for (int i = 0; i < n; i++) {
			int a = from + i * 2 * DASH;
			int b = Math.min(a + DASH, to);
			if (horizontal) {
				pts[i * 4] = a;
				pts[i * 4 + 1] = y;
				pts[i * 4 + 2] = b;
				pts[i * 4 + 3] = y;
			} else {
				pts[i * 4] = x;
				pts[i * 4 + 1] = a;
				pts[i * 4 + 2] = x;
				pts[i * 4 + 3] = b;
			}
		}
		return pts;
	}
}
