/*
 * Drives KLineNew through a full measure, layout and draw on a 480 by 600 bitmap, then reads the
 * volume ratio it computed. bars() builds the input: it packs closes and volumes with KFloat and
 * allocates every output array the chart writes into. One test reads the ratio by calling
 * CalculateVR. Another selects KTECH_VR and reads it from the first tech array. A third only
 * checks that bars with no price range draw without throwing.
 */
package com.lanvavio.hejubao.common.hq;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An indicator the K-line chart computes from the bars it was given. */
@RunWith(RobolectricTestRunner.class)
public class KLineNewTest {

	@Test
	public void volumeRatioWeighsRisingAgainstFallingVolume() {
		// closes 10, 11, 10.5, 10.5, 11; volumes in 手 with two decimals, some counted in 万
		int[] close = { price(10), price(11), price(10.5), price(10.5), price(11) };
		// volume(300, 1) and volume(600, 1) carry unit 1, so they count 3.00 and 6.00 万, that is
		// 30000 and 60000 手, while 2000000 with unit 0 is 20000.00 手.
		int[] vol = { volume(50000, 0), volume(80000, 0), volume(300, 1), volume(2000000, 0), volume(600, 1) };
		KLineNew chart = new KLineNew(RuntimeEnvironment.getApplication());
		chart.getResData(bars(close, vol), 0, close.length);
		chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 480, 600);
		// The indicator is read only after the draw, so the bars have gone through the chart's
		// whole draw path first.
		chart.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));

		// VR(3) on the last bar: up 6万, flat 20000, down 3万 →
		// (60000 + 20000/2) * 100 / (30000 + 20000/2) = 175
		assertEquals(175f, new KFloat(chart.CalculateVR(3, 4)).toFloat(), 0.01f);
	}

	@Test
	public void flatBarsDrawWithoutMovingAverageLines() {
		// a new listing's first days at one price: high equals low, so no MA line can be built
		int[] close = { price(10), price(10), price(10) };
		int[] vol = { volume(50000, 0), volume(80000, 0), volume(30000, 0) };
		KLineNew chart = new KLineNew(RuntimeEnvironment.getApplication());
		chart.getResData(bars(close, vol), 0, close.length);
		// Passes if measure, layout and draw return without an exception; nothing else is
		// asserted.
		draw(chart);
	}

	@Test
	public void volumeRatioOfEarlyBarsStartsFromTheirOwnVolumes() {
		int[] close = { price(10), price(11), price(10.5) };
		int[] vol = { volume(50000, 0), volume(80000, 0), volume(30000, 0) };
		HQKXZHProtocol bars = bars(close, vol);
		KLineNew chart = new KLineNew(RuntimeEnvironment.getApplication());
		// Selecting the VR technique before the data arrives makes the chart store VR in
		// resp_nTech1_s, which the assert below reads.
		chart.setTechChangeIndex(KLineNew.KTECH_VR);
		chart.getResData(bars, 0, close.length);
		draw(chart);

		// VR(26) on bar 1: up 800, flat 500 → (800 + 500/2) * 100 / (500/2) = 420
		assertEquals(420f, new KFloat(bars.resp_nTech1_s[1]).toFloat(), 0.01f);
	}

	/**
	 * The same measure, layout and draw as the first test, at the same size.
	 */
	private static void draw(KLineNew chart) {
		chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 480, 600);
		chart.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));
	}

	private static int price(double p) {
		// Rounds to whole hundredths before packing, so price(10.5) becomes 1050 with two decimals
		// and unit 0.
		return new KFloat((int) Math.round(p * 100), 2, 0).float2int();
	}

	private static int volume(int hundredths, int unit) {
		return new KFloat(hundredths, 2, unit).float2int();
	}

	private static HQKXZHProtocol bars(int[] close, int[] vol) {
		HQKXZHProtocol p = new HQKXZHProtocol(5);
		int n = close.length;
		p.resp_wKXDataCount = (short) n;
		p.resp_dwTime_s = new int[n];
		for (int i = 0; i < n; i++) {
			p.resp_dwTime_s[i] = 20261207 + i;
		}
		// One array serves open, high, low, close and previous close, so each bar's high equals
		// its low and its open equals its close.
		p.resp_nOpen_s = close;
		p.resp_nZgcj_s = close;
		p.resp_nZdcj_s = close;
		p.resp_nClose_s = close;
		p.resp_nYClose_s = close;
		p.resp_nZdf_s = new int[n];
		p.resp_nCjss_s = vol;
		p.resp_nCjje_s = new int[n];
		p.resp_nHsl_s = new int[n];
		// the coder allocates every array; the chart computes its indicators into these
		p.resp_nMA1_s = new int[n];
		p.resp_nMA2_s = new int[n];
		p.resp_nMA3_s = new int[n];
		p.resp_nTech1_s = new int[n];
		p.resp_nTech2_s = new int[n];
		p.resp_nTech3_s = new int[n];
		// The reply's previous close is the first bar's close.
		p.resp_nZrsp = close[0];
		return p;
	}
}
