/*
 * Checks KlineUtils.getMAValues on six closes. It also checks how a fresh reply is spliced onto
 * bars held by the shared KlineCacheUtil instance. Prices are packed with KFloat at two decimals
 * and read back as doubles through values().
 */
package com.lanvavio.hejubao.common.hq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;

import org.junit.Test;

/** The rules the K-line chart rests on: its moving averages and the splicing of new bars. */
public class KlineRulesTest {

	private static int price(double p) {
		return new KFloat((int) Math.round(p * 100), 2, 0).float2int();
	}

	/**
	 * Unpacks each KFloat int to its decimal value so whole arrays can be compared with a
	 * tolerance.
	 */
	private static double[] values(int[] packed) {
		double[] out = new double[packed.length];
		for (int i = 0; i < packed.length; i++) {
			out[i] = new KFloat(packed[i]).toFloat();
		}
		return out;
	}

	@Test
	public void movingAveragesStartOnceTheirDaysAreThere() {
		int[] close = { price(10.00), price(10.20), price(10.40), price(10.90), price(10.80), price(11.10) };

		int[][] lines = KlineUtils.getMAValues(new int[] { 5, 3, 0, 0, 0 }, close, null, null, null);

		// MA5 at day 5: (10.00+10.20+10.40+10.90+10.80)/5 = 10.46; day 6: (10.20+…+11.10)/5 = 10.68
		assertArrayEquals(new double[] { 0, 0, 0, 0, 10.46, 10.68 }, values(lines[0]), 1e-6);
		// MA3: 10.20, (10.20+10.40+10.90)/3 = 10.5, (10.40+10.90+10.80)/3 = 10.7, 10.9333… kept to
		// the closes' two decimals
		assertArrayEquals(new double[] { 0, 0, 10.20, 10.50, 10.70, 10.93 }, values(lines[1]), 1e-6);
		assertNull(lines[2]);
	}

	@Test
	public void newBarsReplaceTheHeldOnesFromTheirFirstTimeOn() {
		// day is the period key the cache files bars under and market is the market id; every
		// cache call below must pass the same pair.
		short day = 0x0201, market = 1;
		KlineCacheUtil cache = KlineCacheUtil.getInstance();
		// The cache is a singleton, so any bars already held for this code are deleted first to
		// start from a known state.
		cache.delStockData("600000", market, day);
		cache.add(bars(new int[] { 20261214, 20261215, 20261216 }, new double[] { 7.0, 7.1, 7.2 }),
				"600000", "浦发银行", market, (short) 1, day);
		assertEquals(20261216, cache.selLastDwtime("600000", market, day));

		// the refresh brings the still-changing last day again, and a new one
		HQKXZHProtocol fresh = bars(new int[] { 20261216, 20261217 }, new double[] { 7.25, 7.3 });
		// The fresh reply's first time equals the held last time, so held bars from that time on
		// are replaced. Three held bars plus one new one give 4, and the third close becomes 7.25.
		HQKXZHProtocol spliced = cache.splicingData("600000", market, day, fresh);

		assertEquals(4, spliced.resp_wKXDataCount);
		assertArrayEquals(new int[] { 20261214, 20261215, 20261216, 20261217 }, spliced.resp_dwTime_s);
		assertArrayEquals(new double[] { 7.0, 7.1, 7.25, 7.3 }, values(spliced.resp_nClose_s), 1e-6);
	}

	private static HQKXZHProtocol bars(int[] times, double[] closes) {
		HQKXZHProtocol p = new HQKXZHProtocol(5);
		p.resp_wKXDataCount = (short) times.length;
		p.resp_dwTime_s = times;
		p.resp_nClose_s = new int[closes.length];
		for (int i = 0; i < closes.length; i++) {
			p.resp_nClose_s[i] = price(closes[i]);
		}
		return p;
	}
}
