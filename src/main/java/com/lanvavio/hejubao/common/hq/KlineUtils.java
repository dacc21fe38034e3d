package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;

/**
 * K线 helpers: the chosen period (kept in preferences, so a new detail screen opens on the last
 * period), moving averages, price range of the visible bars, the landscape pan buttons.
 */
public class KlineUtils {

	static final String PNAME = "KNAME_KLINE_TYPE";
	static final String KEY_KLINE_TYPE = "KEY_KLINE_TYPE";
	static final String KEY_CYCLE_TYPE = "KEY_CYCLE_TYPE";
	static final String KEY_TECH_INDEX = "KEY_TECH_INDEX";
	/** 日K */
	public static final short KLINE_TYPE_DAY = 0x0201;

	/** The pan button bitmaps last drawn, released by bitmapRecycle. */
	private static Bitmap[] drawnBitmaps;

	private KlineUtils() {
	}

	/** @return the chosen period code (day K when none was chosen) */
	public static short getKlineType() {
		return (short) SharedPreferenceUtils.getPreference(PNAME, KEY_KLINE_TYPE, (int) KLINE_TYPE_DAY).intValue();
	}

	public static void setKlineType(short klineType) {
		SharedPreferenceUtils.setPreference(PNAME, KEY_KLINE_TYPE, (int) klineType);
	}

	/** @return 0 日线, 1 周线, 2 月线, 3 5分, 4 15分, 5 30分, 6 60分 */
	public static int getCycleType() {
		return SharedPreferenceUtils.getPreference(PNAME, KEY_CYCLE_TYPE, 0).intValue();
	}

	public static void setCycleType(int cycleType) {
		SharedPreferenceUtils.setPreference(PNAME, KEY_CYCLE_TYPE, cycleType);
	}

	/** @return the indicator of the K-line lower panel last chosen (KLineNew.KTECH_*, VOL at first) */
	public static int getKlineTechIndex() {
		return SharedPreferenceUtils.getPreference(PNAME, KEY_TECH_INDEX, KLineNew.KTECH_VOL).intValue();
	}

	public static void setKlineTechIndex(int techIndex) {
		SharedPreferenceUtils.setPreference(PNAME, KEY_TECH_INDEX, techIndex);
	}

	/**
	 * Simple moving averages of the closes, one line per entry of maDays (null for a 0 entry). A
	 * bar with fewer than days bars up to it gets 0, which the chart does not draw. Without closes
	 * the server's three averages are used.
	 */
	public static int[][] getMAValues(int[] maDays, int[] close, int[] ma1, int[] ma2, int[] ma3) {
		if (close == null) {
			return new int[][] { ma1, ma2, ma3 };
		}
		int[][] lines = new int[maDays.length][];
		KFloat sum = new KFloat();
		KFloat value = new KFloat();
		for (int k = 0; k < maDays.length; k++) {
			int days = maDays[k];
			if (days <= 0) {
				continue;
			}
			int[] line = new int[close.length];
			for (int i = days - 1; i < close.length; i++) {
				sum.init(0, 0, 0);
				for (int j = i - days + 1; j <= i; j++) {
					KFloatUtils.add(sum, value.init(close[j]));
				}
				KFloatUtils.div(sum, days);
				line[i] = sum.float2int();
			}
			lines[k] = line;
		}
		return lines;
	}

	/** @return the highest of data[start..] (empty KFloat without data) */
	public static KFloat getMax(int start, int[] data) {
		return extreme(start, data, 1);
	}

	/** @return the lowest of data[start..] (empty KFloat without data) */
	public static KFloat getMin(int start, int[] data) {
		return extreme(start, data, -1);
	}

	private static KFloat extreme(int start, int[] data, int sign) {
		KFloat best = null;
		KFloat value = new KFloat();
		if (data != null) {
			for (int i = Math.max(start, 0); i < data.length; i++) {
				value.init(data[i]);
				if (best == null || KFloat.compare(value, best) == sign) {
					best = new KFloat(value.nValue, value.nDigit, value.nUnit);
				}
			}
		}
		return best == null ? new KFloat() : best;
	}

	/** @return x of the middle of bar index, bars laid out as KLineNew draws them */
	public static int getPointX(int start, int index, Rect rect, int screenCount, int kLineWidth) {
		if (screenCount <= 0) {
			return rect.left;
		}
		return rect.left + 1 + (index - start) * rect.width() / screenCount + kLineWidth / 2;
	}

	/**
	 * @return the pan buttons' places: [0] left and [1] right, squares in the bottom corners of
	 *         the chart
	 */
	public static Rect[] drawLandRRects(Canvas canvas, Paint paint, Rect rect) {
		int size = Math.max(1, Math.min(rect.width(), rect.height()) / 8);
		Rect left = new Rect(rect.left + 2, rect.bottom - size - 2, rect.left + 2 + size, rect.bottom - 2);
		Rect right = new Rect(rect.right - size - 2, rect.bottom - size - 2, rect.right - 2, rect.bottom - 2);
		return new Rect[] { left, right };
	}

	/** Draws bitmaps[0] into left and bitmaps[1] into right. */
	public static void drawMoveButton(Canvas canvas, Paint paint, Rect left, Rect right, Bitmap[] bitmaps) {
		bitmapRecycle();
		drawnBitmaps = bitmaps;
		if (bitmaps == null) {
			return;
		}
		if (bitmaps.length > 0 && bitmaps[0] != null && left != null) {
			canvas.drawBitmap(bitmaps[0], null, left, paint);
		}
		if (bitmaps.length > 1 && bitmaps[1] != null && right != null) {
			canvas.drawBitmap(bitmaps[1], null, right, paint);
		}
	}

	/** Releases the pan button bitmaps. */
	public static void bitmapRecycle() {
		if (drawnBitmaps != null) {
			for (Bitmap b : drawnBitmaps) {
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
			drawnBitmaps = null;
		}
	}

	/** Reads an int, boolean, long or String preference of file. */
	public static Object getPreference(String file, String key, Object def, Context context) {
		Object value = context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().get(key);
		return value == null ? def : value;
	}

	public static void setPreference(String file, String key, int value, Context context) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
