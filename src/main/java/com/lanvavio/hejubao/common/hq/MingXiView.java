/*
 * Draws the order book and the latest trades as text rows, each with a label on the left, a
 * coloured price in the middle and the volume on the right. The data comes from a stock minute
 * reply (setData) or a futures reply (setQHData). The fields hold the arrays and row counts of the
 * last reply, and onDraw reads them to lay the rows out top-down.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQQHFSZHProtocol;

/**
 * 五档/明细: the order book (卖5 … 卖1 above 买1 … 买5) and, below it, the latest ticks (time
 * HHmmss, price, volume), newest first. Prices are coloured against the previous close.
 */
public class MingXiView extends View {

	private KFloat zrsp;
	/**
	 * Order book depth drawn; 0 hides the book and its divider.
	 */
	private int levels;
	private int[] buyPrices, buyVolumes, sellPrices, sellVolumes;
	private int ticks;
	private int[] tickTimes, tickPrices, tickVolumes;
	/**
	 * True when tickTimes are HHmm minutes (futures), false for HHmmss.
	 */
	private boolean minuteTimes;

	public MingXiView(Context context) {
		super(context);
	}

	public MingXiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(HQFSZHProtocol ptl) {
		if (ptl == null) {
			return;
		}
		zrsp = new KFloat(ptl.resp_nZrsp);
		// A missing buy price array or a negative count gives 0 levels; arrays shorter than the
		// count are read as 0 through get.
		levels = ptl.resp_nBjg_s == null ? 0 : Math.max(0, ptl.resp_wMMFADataCount);
		buyPrices = ptl.resp_nBjg_s;
		buyVolumes = ptl.resp_nBsl_s;
		sellPrices = ptl.resp_nSjg_s;
		sellVolumes = ptl.resp_nSsl_s;
		ticks = ptl.resp_dwFBTime_s == null ? 0 : Math.max(0, ptl.resp_wFBDataCount);
		minuteTimes = false;
		tickTimes = ptl.resp_dwFBTime_s;
		tickPrices = ptl.resp_nFBZjcj_s;
		tickVolumes = ptl.resp_nFBCjss_s;
		invalidate();
	}

	/** Futures have no order book here; the latest minutes stand as ticks. */
	public void setQHData(HQQHFSZHProtocol ptl) {
		if (ptl == null) {
			return;
		}
		zrsp = new KFloat(ptl.resp_nZrsp);
		levels = 0;
		// The order book arrays are left as they were, but levels = 0 keeps them from being drawn.
		ticks = ptl.resp_dwTime_s == null ? 0 : Math.max(0, ptl.resp_wFSDataCount);
		minuteTimes = true;
		tickTimes = ptl.resp_dwTime_s;
		tickPrices = ptl.resp_nZjcj_s;
		tickVolumes = ptl.resp_nCjss_s;
		invalidate();
	}

	/** @return the number of ticks held */
	public int getTickCount() {
		return ticks;
	}

	private int colorOf(KFloat price) {
		// A price of 0 is taken as no price and drawn in the neutral colour.
		if (zrsp == null || price.nValue == 0) {
			return MinuteViewTheme.clr_fs_title_leftrect_ping;
		}
		int c = KFloat.compare(price, zrsp);
		return c > 0 ? MinuteViewTheme.clr_fs_red : c < 0 ? MinuteViewTheme.clr_fs_green
				: MinuteViewTheme.clr_fs_title_leftrect_ping;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(MinuteViewTheme.theme_fs_bs5_body_textsize);
		// Rows are spaced 1.5 text heights apart; y is each row's text baseline.
		float line = p.getTextSize() * 1.5f;
		int w = getWidth();
		float y = line;
		String[] num = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		KFloat v = new KFloat();
		// Sell levels run from the deepest one up to 卖1, so 卖1 sits just above the divider; depths
		// past 10 reuse the label "10".
		for (int i = levels - 1; i >= 0; i--) {
			y = row(canvas, p, y, line, w, "卖" + num[Math.min(i, num.length - 1)], v.init(get(sellPrices, i)),
					new KFloat(get(sellVolumes, i)).toString());
		}
		if (levels > 0) {
			p.setColor(KLineTheme.clr_kline_lineColor);
			// Half a line above the next baseline, this falls between 卖1 and 买1.
			canvas.drawLine(0, y - line / 2, w, y - line / 2, p);
		}
		for (int i = 0; i < levels; i++) {
			y = row(canvas, p, y, line, w, "买" + num[Math.min(i, num.length - 1)], v.init(get(buyPrices, i)),
					new KFloat(get(buyVolumes, i)).toString());
		}
		// Newest tick first; the loop stops once a row would fall more than a line below the view.
		for (int i = ticks - 1; i >= 0 && y < getHeight() + line; i--) {
			int t = get(tickTimes, i);
			// Example: 93015 gives 09:30:15; with minuteTimes, 1305 gives 13:05.
			String time = minuteTimes ? String.format("%02d:%02d", t / 100, t % 100)
					: String.format("%02d:%02d:%02d", t / 10000, t / 100 % 100, t % 100);
			y = row(canvas, p, y, line, w, time, v.init(get(tickPrices, i)), new KFloat(get(tickVolumes, i)).toString());
		}
	}

	private static int get(int[] a, int i) {
		return a != null && i >= 0 && i < a.length ? a[i] : 0;
	}

	/**
	 * Returns the next row's baseline.
	 */
	private float row(Canvas canvas, Paint p, float y, float line, int w, String name, KFloat price, String volume) {
		p.setTextAlign(Paint.Align.LEFT);
		p.setColor(MinuteViewTheme.clr_fs_title_leftrect_ping);
		canvas.drawText(name, 4, y, p);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(colorOf(price));
		canvas.drawText(price.toString(), w / 2f, y, p);
		p.setTextAlign(Paint.Align.RIGHT);
		p.setColor(MinuteViewTheme.clr_fs_title_leftrect_ping);
		canvas.drawText(volume, w - 4, y, p);
		return y + line;
	}
}
