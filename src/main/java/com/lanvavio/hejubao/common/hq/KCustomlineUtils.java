package com.lanvavio.hejubao.common.hq;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;

/**
 * Texts and overlays of the K线 chart: indicator scales and names, the cross cursor with its
 * float box, the dates of the first and last bar on screen.
 */
public class KCustomlineUtils {

	/** Names of the indicators, by KLineNew.KTECH_* code. */
	static final String[] TECH_NAMES = { "VOL(5,10,30)", "KDJ(9,3,3)", "MACD(12,26,9)", "DMA(10,50,10)",
			"WR(10,6)", "VR(26,6)", "OBV(30)", "CR(26,10,20,40,62)", "BOLL(10)" };
	/** 日K and longer periods: period codes from 0x0200 on carry yyyyMMdd times. */
	static final int FIRST_DAY_TYPE = 0x0200;

	private KCustomlineUtils() {
	}

	private static Paint textPaint(int color) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setTextSize(KLineTheme.kline_wide_techDataText);
		return p;
	}

	/** Scale of the volume panel: the highest volume on screen at the top, half of it in the middle. */
	public static void drawVOLText(Canvas canvas, Rect rect, int[] vol, int start, int screenCount) {
		if (vol == null || vol.length == 0) {
			return;
		}
		KFloat max = new KFloat();
		KFloat v = new KFloat();
		int end = screenCount > 0 ? Math.min(vol.length, Math.max(start, 0) + screenCount) : vol.length;
		for (int i = Math.max(start, 0); i < end; i++) {
			if (KFloat.compare(v.init(vol[i]), max) > 0) {
				max.init(v.nValue, v.nDigit, v.nUnit);
			}
		}
		KFloat half = new KFloat(max.nValue, max.nDigit, max.nUnit);
		KFloatUtils.div(half, 2);
		Paint p = textPaint(KLineTheme.A4);
		p.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(max.toString(), rect.right - 2, rect.top + p.getTextSize(), p);
		canvas.drawText(half.toString(), rect.right - 2, rect.centerY() + p.getTextSize() / 2, p);
	}

	/** The name of indicator tech at the left of the indicator title bar. */
	public static void drawTechTypeText_sp(Canvas canvas, Rect rect, int tech) {
		if (tech < 0 || tech >= TECH_NAMES.length) {
			return;
		}
		Paint p = textPaint(KLineTheme.clr_kline_cycleTextOn);
		canvas.drawText(TECH_NAMES[tech], rect.left + 4, rect.centerY() + p.getTextSize() / 2, p);
	}

	/** Scale of an indicator panel: max at the top, min at the bottom. */
	public static void drawText_Two(Canvas canvas, Paint paint, Rect rect, KFloat max, KFloat min, int start) {
		Paint p = textPaint(KLineTheme.A4);
		p.setTextAlign(Paint.Align.RIGHT);
		if (max != null) {
			canvas.drawText(max.toString(), rect.right - 2, rect.top + p.getTextSize(), p);
		}
		if (min != null) {
			canvas.drawText(min.toString(), rect.right - 2, rect.bottom - 2, p);
		}
	}

	/** MACD scale: max, min and the zero line's place between them. */
	public static void drawMACDText(Canvas canvas, Paint paint, Rect rect, KFloat max, KFloat min, int start) {
		drawText_Two(canvas, paint, rect, max, min, start);
		if (max == null || min == null) {
			return;
		}
		float top = max.toFloat();
		float bottom = min.toFloat();
		if (top > 0 && bottom < 0) {
			Paint p = textPaint(KLineTheme.A4);
			p.setTextAlign(Paint.Align.RIGHT);
			float y = rect.top + rect.height() * top / (top - bottom);
			canvas.drawText("0", rect.right - 2, y + p.getTextSize() / 2, p);
		}
	}

	/** Scale of an indicator panel with its max only. */
	public static void drawText_One(Canvas canvas, Paint paint, Rect rect, KFloat max, int start) {
		drawText_Two(canvas, paint, rect, max, null, start);
	}

	/**
	 * Cross cursor at bar index: a vertical line at x through the chart and the volume panel, a
	 * horizontal line at the bar's close, mapped as KLineNew maps prices.
	 */
	public static void drawCrossLine(int x, int index, int[] close, int length, KFloat max, KFloat min,
			Rect kline, Rect vol, Canvas canvas, Paint paint, boolean show) {
		if (!show || close == null || index < 0 || index >= close.length || max == null || min == null) {
			return;
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(KLineTheme.A4);
		p.setStrokeWidth(KLineTheme.theme_kline_wide_crossline);
		canvas.drawLine(x, kline.top, x, kline.bottom, p);
		if (vol != null) {
			canvas.drawLine(x, vol.top, x, vol.bottom, p);
		}
		int dist = max.nValue - min.nValue;
		if (dist != 0) {
			int step = kline.height() / 15;
			int y = kline.bottom - (new KFloat(close[index]).nValue - min.nValue) * (kline.height() - step) / dist;
			canvas.drawLine(kline.left, y, kline.right, y, p);
		}
	}

	/** The box the cursor's bar figures are written in. */
	public static void drawFloatRect(Canvas canvas, Paint paint, Rect rect, boolean show) {
		if (!show || rect == null) {
			return;
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.argb(0xE0, 0xFF, 0xFF, 0xFF));
		canvas.drawRect(rect, p);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(KLineTheme.clr_kline_lineColor);
		canvas.drawRect(rect, p);
	}

	/**
	 * The figures of bar index in the float box: time, open, high, low, close, change, volume,
	 * amount, turnover. Prices are coloured against the previous close.
	 */
	public static void drawFlaotText(Canvas canvas, Rect rect, int index, int[] time, int[] open, int[] high,
			int[] low, int[] close, int[] vol, int[] amount, int[] zdf, int[] hsl, boolean show, KFloat zrsp,
			int[] yclose, short klType) {
		if (!show || rect == null || time == null || index < 0 || index >= time.length) {
			return;
		}
		KFloat base = yclose != null && index < yclose.length ? new KFloat(yclose[index]) : zrsp;
		String[] names = { "时间", "开盘", "最高", "最低", "收盘", "涨幅", "成交量", "成交额", "换手" };
		int[][] values = { null, open, high, low, close, zdf, vol, amount, hsl };
		Paint p = textPaint(KLineTheme.A4);
		float line = rect.height() / (float) names.length;
		for (int i = 0; i < names.length; i++) {
			float y = rect.top + line * i + (line + p.getTextSize()) / 2;
			p.setTextAlign(Paint.Align.LEFT);
			p.setColor(KLineTheme.A4);
			canvas.drawText(names[i], rect.left + 3, y, p);
			String text;
			if (i == 0) {
				text = formatTime(time[index], klType);
			} else {
				int[] a = values[i];
				KFloat v = new KFloat(a != null && index < a.length ? a[index] : 0);
				text = i == 5 || i == 8 ? v.toString("%") : v.toString();
				if (i <= 5 && base != null) {
					KFloat signed = i == 5 ? new KFloat(0, 0, 0) : base;
					int c = KFloat.compare(v, signed);
					p.setColor(c > 0 ? KLineTheme.A1 : c < 0 ? KLineTheme.A2 : KLineTheme.A4);
				}
			}
			p.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(text, rect.right - 3, y, p);
		}
	}

	/** The times of the first and the last bar on screen under the chart, left and right. */
	public static void drawStartEndDate(Canvas canvas, Rect titleRect, Rect dateRect, int[] time, int start,
			int count, short klType) {
		if (time == null || time.length == 0 || dateRect == null) {
			return;
		}
		int first = Math.max(0, Math.min(start, time.length - 1));
		int last = count > 0 ? Math.min(time.length, first + count) - 1 : time.length - 1;
		Paint p = textPaint(KLineTheme.A4);
		float y = dateRect.centerY() + p.getTextSize() / 2;
		p.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(formatTime(time[first], klType), dateRect.left + 2, y, p);
		p.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(formatTime(time[last], klType), dateRect.right - 2, y, p);
	}

	/**
	 * Bar time as text: yyyyMMdd → "yyyy-MM-dd" for day and longer periods, MMddHHmm →
	 * "MM-dd HH:mm" for minute periods.
	 */
	static String formatTime(int t, short klType) {
		if ((klType & 0xFFFF) >= FIRST_DAY_TYPE) {
			return String.format("%04d-%02d-%02d", t / 10000, t / 100 % 100, t % 100);
		}
		return String.format("%02d-%02d %02d:%02d", t / 1000000, t / 10000 % 100, t / 100 % 100, t % 100);
	}
}
