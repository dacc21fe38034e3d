package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQQHFSZHProtocol;

/**
 * 分时图: the day's price line and average price line around the previous close (the middle
 * line), scaled symmetrically so the larger move touches an edge, with the prices at the left
 * and the change in percent at the right; below it the minute volumes, or the 量比 line (tap the
 * lower panel to switch, see setBtnIndex). A second tap within 300 ms goes to the
 * OnRepeatClickListener.
 */
public class MinuteViewNew extends View {

	/** Minutes of a trading day: A shares 9:30-11:30 and 13:00-15:00, Hong Kong 9:30-12:00 and 13:00-16:00. */
	static final int MINUTES_A = 241, MINUTES_HK = 331;
	/** Share of the height the price panel takes. */
	static final float PRICE_PART = 0.7f;
	static final long REPEAT_CLICK_MS = 300;

	public interface OnRepeatClickListener {
		void onRepeatClick(View view);
	}

	/** Told whether the cross cursor is shown. */
	public interface CursorListener {
		void isShown(boolean shown);
	}

	private int mainType;
	/** Lower panel: 0 volume, 1 量比. */
	private int btnIndex;
	private int count;
	private int[] times, prices, averages, volumes, ratios;
	private KFloat zrsp;
	private OnRepeatClickListener onRepeatClickListener;
	private long lastDown;
	/** The frame and grid, drawn once per size. */
	private Bitmap background;
	/** The minute reply shown (sent with the cursor's minute to infoHandler). */
	private HQFSZHProtocol protocol;
	/** 1: landscape, where dragging over the price panel shows a cursor. */
	private int orientation;
	private Handler infoHandler;
	/** The minute under the cursor, -1 without cursor. */
	private int cursorIndex = -1;
	/** Colours the kds screens set: whole view, frame lines, inside of the panels, neutral text (0: theme's). */
	private int backgroundColor = 0;
	private int fangkuangColor = 0;
	private int areaBackgroundColor = 0;
	private int textColor = 0;

	/** What infoHandler is sent: the cursor's minute (arg1, obj the reply), or that it went. */
	public static final int MSG_CURSOR_SHOW = 1, MSG_CURSOR_HIDE = 0;

	public MinuteViewNew(Context context) {
		super(context);
	}

	public MinuteViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the minute series of ptl; mainType 2 and 3 (Hong Kong) have the longer day. */
	public void setData(HQFSZHProtocol ptl, int mainType) {
		this.mainType = mainType;
		if (ptl == null) {
			return;
		}
		protocol = ptl;
		int n = Math.max(0, ptl.resp_wFSDataCount);
		set(n, ptl.resp_dwTime_s, ptl.resp_nZjcj_s, ptl.resp_nCjjj_s, ptl.resp_nCjss_s, ptl.resp_nLb_s, ptl.resp_nZrsp);
	}

	/** Futures: price and volume, no average line. */
	public void setQHData(HQQHFSZHProtocol ptl, int mainType) {
		this.mainType = mainType;
		if (ptl == null) {
			return;
		}
		int n = Math.max(0, ptl.resp_wFSDataCount);
		set(n, ptl.resp_dwTime_s, ptl.resp_nZjcj_s, null, ptl.resp_nCjss_s, null, ptl.resp_nZrsp);
	}

	private void set(int n, int[] time, int[] price, int[] average, int[] volume, int[] ratio, int zrspPacked) {
		count = price == null ? 0 : Math.min(n, price.length);
		times = time;
		prices = price;
		averages = average;
		volumes = volume;
		ratios = ratio;
		zrsp = new KFloat(zrspPacked);
		invalidate();
	}

	/** @return the number of minutes shown */
	public int getDataCount() {
		return count;
	}

	/** Chooses the lower panel: 0 volume, 1 量比. */
	public void setBtnIndex(int index) {
		btnIndex = index;
		invalidate();
	}

	public void setOnRepeatClickListener(OnRepeatClickListener listener) {
		onRepeatClickListener = listener;
	}

	/** Drops the data: the chart shows its empty frame. */
	public void clearView() {
		protocol = null;
		cursorIndex = -1;
		count = 0;
		times = prices = averages = volumes = ratios = null;
		zrsp = null;
		invalidate();
	}

	/** Releases the frame bitmap; it is drawn again when needed. */
	public void BitmapRecycle() {
		if (background != null) {
			background.recycle();
			background = null;
		}
	}

	private int minutesOfDay() {
		return mainType == 2 || mainType == 3 ? MINUTES_HK : MINUTES_A;
	}

	/**
	 * Place of minute i on the day's axis, from its time (HHmm): 9:30 is 0, the afternoon follows
	 * the morning's last minute. Without times, the series is taken as consecutive minutes.
	 */
	int slotOf(int i) {
		if (times == null || i >= times.length) {
			return i;
		}
		int t = times[i] % 10000;
		int minute = t / 100 * 60 + t % 100;
		boolean hk = mainType == 2 || mainType == 3;
		int morningEnd = hk ? 12 * 60 : 11 * 60 + 30;
		int slot = minute <= morningEnd ? minute - (9 * 60 + 30) : minute - 13 * 60 + (morningEnd - (9 * 60 + 30));
		return Math.max(0, Math.min(slot, minutesOfDay() - 1));
	}

	private Rect priceRect() {
		int w = getWidth(), h = getHeight();
		return new Rect(1, 1, w - 1, (int) (h * PRICE_PART));
	}

	private Rect lowerRect() {
		int w = getWidth(), h = getHeight();
		return new Rect(1, (int) (h * PRICE_PART) + 4, w - 1, h - 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (orientation == 1 && count > 0) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_MOVE && priceRect().contains((int) event.getX(), (int) event.getY())) {
				moveCursor(indexAt(event.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				moveCursor(-1);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			long now = SystemClock.uptimeMillis();
			if (now - lastDown <= REPEAT_CLICK_MS) {
				lastDown = 0;
				if (onRepeatClickListener != null) {
					onRepeatClickListener.onRepeatClick(this);
				}
			} else {
				lastDown = now;
				if (lowerRect().contains((int) event.getX(), (int) event.getY())) {
					setBtnIndex(btnIndex == 0 ? 1 : 0);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** @return the last minute at or before x on the day's axis */
	int indexAt(float x) {
		Rect pr = priceRect();
		float slot = (x - pr.left) * (minutesOfDay() - 1) / Math.max(1, pr.width());
		int index = 0;
		for (int i = 0; i < count; i++) {
			if (slotOf(i) <= slot) {
				index = i;
			}
		}
		return index;
	}

	/** Shows the cursor on minute index (-1: none) and tells infoHandler. */
	private void moveCursor(int index) {
		if (index == cursorIndex) {
			return;
		}
		cursorIndex = index;
		if (infoHandler != null) {
			if (index >= 0) {
				infoHandler.obtainMessage(MSG_CURSOR_SHOW, index, 0, protocol).sendToTarget();
			} else {
				infoHandler.obtainMessage(MSG_CURSOR_HIDE).sendToTarget();
			}
		}
		invalidate();
	}

	/** Shows ptl as setData does. */
	public void setResData(HQFSZHProtocol ptl, int mainType) {
		setData(ptl, mainType);
	}

	/** Drops the data, as clearView. */
	public void clear() {
		clearView();
	}

	/** Releases the frame bitmap, as BitmapRecycle. */
	public void recycle() {
		BitmapRecycle();
	}

	/** Drops the data, the bitmap and the handler (the screen is going). */
	public void destroy() {
		clearView();
		BitmapRecycle();
		infoHandler = null;
	}

	/** 1 (landscape): dragging over the prices shows a cursor and tells the info handler. */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/** Receives MSG_CURSOR_SHOW / MSG_CURSOR_HIDE as the cursor moves. */
	public void setInfoHandler(Handler handler) {
		infoHandler = handler;
	}

	/** The repeat click (a second tap within REPEAT_CLICK_MS) goes to listener. */
	public void setOnEventClickListener(OnRepeatClickListener listener) {
		setOnRepeatClickListener(listener);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		backgroundColor = color;
		BitmapRecycle();
		invalidate();
	}

	/** Colour of the frame and grid lines. */
	public void setFangkuangColor(int color) {
		fangkuangColor = color;
		BitmapRecycle();
		invalidate();
	}

	/** Fill of the price and volume panels. */
	public void setAreaBackgroundColor(int color) {
		areaBackgroundColor = color;
		BitmapRecycle();
		invalidate();
	}

	/** Colour of the previous close label and the cursor line. */
	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() <= 2 || getHeight() <= 2) {
			return;
		}
		drawFrame(canvas);
		if (count <= 0 || zrsp == null) {
			return;
		}
		Rect pr = priceRect();
		Rect lr = lowerRect();
		float base = zrsp.toFloat();
		float range = 0;
		KFloat v = new KFloat();
		for (int i = 0; i < count; i++) {
			range = Math.max(range, Math.abs(v.init(prices[i]).toFloat() - base));
			if (averages != null && i < averages.length && averages[i] != 0) {
				range = Math.max(range, Math.abs(v.init(averages[i]).toFloat() - base));
			}
		}
		if (range == 0) {
			range = base == 0 ? 1 : base * 0.01f;
		}
		int total = minutesOfDay();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(Math.max(1, KLineTheme.theme_kline_wide_realline));
		p.setColor(MinuteViewTheme.clr_fs_blue);
		canvas.drawPath(line(prices, pr, total, base, range), p);
		if (averages != null) {
			p.setColor(MinuteViewTheme.clr_fs_yellow);
			canvas.drawPath(line(averages, pr, total, base, range), p);
		}

		Paint t = new Paint(Paint.ANTI_ALIAS_FLAG);
		t.setTextSize(MinuteViewTheme.theme_fs_bs5_body_textsize * 0.8f);
		int digit = zrsp.nDigit;
		String top = String.format("%." + digit + "f", base + range);
		String bottom = String.format("%." + digit + "f", base - range);
		String pct = base == 0 ? "0.00%" : String.format("%.2f%%", range * 100 / base);
		t.setColor(MinuteViewTheme.clr_fs_red);
		canvas.drawText(top, pr.left + 2, pr.top + t.getTextSize(), t);
		t.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(pct, pr.right - 2, pr.top + t.getTextSize(), t);
		t.setColor(MinuteViewTheme.clr_fs_green);
		canvas.drawText("-" + pct, pr.right - 2, pr.bottom - 2, t);
		t.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(bottom, pr.left + 2, pr.bottom - 2, t);
		t.setColor(textColor != 0 ? textColor : MinuteViewTheme.clr_fs_title_leftrect_ping);
		canvas.drawText(zrsp.toString(), pr.left + 2, pr.centerY() - 2, t);
		if (cursorIndex >= 0 && cursorIndex < count) {
			float cx = pr.left + (float) slotOf(cursorIndex) * pr.width() / (total - 1);
			Paint c = new Paint();
			c.setColor(t.getColor());
			canvas.drawLine(cx, pr.top, cx, lr.bottom, c);
		}

		if (btnIndex == 1 && ratios != null) {
			float max = 0;
			for (int i = 0; i < count && i < ratios.length; i++) {
				max = Math.max(max, v.init(ratios[i]).toFloat());
			}
			if (max > 0) {
				Path path = new Path();
				for (int i = 0; i < count && i < ratios.length; i++) {
					float x = lr.left + (float) slotOf(i) * lr.width() / (total - 1);
					float y = lr.bottom - v.init(ratios[i]).toFloat() * lr.height() / max;
					if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
				}
				p.setColor(MinuteViewTheme.clr_fs_blue);
				canvas.drawPath(path, p);
			}
		} else if (volumes != null) {
			float max = 0;
			for (int i = 0; i < count && i < volumes.length; i++) {
				max = Math.max(max, v.init(volumes[i]).toFloat());
			}
			if (max > 0) {
				Paint b = new Paint();
				for (int i = 0; i < count && i < volumes.length; i++) {
					float x = lr.left + (float) slotOf(i) * lr.width() / (total - 1);
					float y = lr.bottom - v.init(volumes[i]).toFloat() * lr.height() / max;
					float prev = i == 0 ? base : new KFloat(prices[i - 1]).toFloat();
					b.setColor(new KFloat(prices[i]).toFloat() >= prev ? MinuteViewTheme.clr_fs_red
							: MinuteViewTheme.clr_fs_green);
					canvas.drawLine(x, lr.bottom, x, y, b);
				}
			}
		}
	}

	private Path line(int[] data, Rect r, int total, float base, float range) {
		Path path = new Path();
		KFloat v = new KFloat();
		boolean started = false;
		for (int i = 0; i < count && i < data.length; i++) {
			if (data[i] == 0) {
				continue;
			}
			float x = r.left + (float) slotOf(i) * r.width() / (total - 1);
			float y = r.centerY() - (v.init(data[i]).toFloat() - base) * (r.height() / 2f) / range;
			if (!started) {
				path.moveTo(x, y);
				started = true;
			} else {
				path.lineTo(x, y);
			}
		}
		return path;
	}

	private void drawFrame(Canvas canvas) {
		if (background == null || background.getWidth() != getWidth() || background.getHeight() != getHeight()) {
			BitmapRecycle();
			background = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(background);
			c.drawColor(backgroundColor != 0 ? backgroundColor : KLineTheme.clr_kline_background);
			Paint p = new Paint();
			Rect pr = priceRect();
			Rect lr = lowerRect();
			if (areaBackgroundColor != 0) {
				p.setColor(areaBackgroundColor);
				c.drawRect(pr, p);
				c.drawRect(lr, p);
			}
			p.setStyle(Paint.Style.STROKE);
			p.setColor(fangkuangColor != 0 ? fangkuangColor : KLineTheme.clr_kline_lineColor);
			c.drawRect(pr, p);
			c.drawRect(lr, p);
			c.drawLines(DrawUtils.getDottedLine(pr.left, pr.centerY(), pr, true), p);
			c.drawLines(DrawUtils.getDottedLine(pr.left, pr.top + pr.height() / 4, pr, true), p);
			c.drawLines(DrawUtils.getDottedLine(pr.left, pr.top + pr.height() * 3 / 4, pr, true), p);
			c.drawLines(DrawUtils.getDottedLine(pr.centerX(), pr.top, pr, false), p);
			c.drawLines(DrawUtils.getDottedLine(lr.centerX(), lr.top, lr, false), p);
		}
		canvas.drawBitmap(background, 0, 0, null);
	}
}
