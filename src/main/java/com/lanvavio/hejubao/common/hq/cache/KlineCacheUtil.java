package com.lanvavio.hejubao.common.hq.cache;

import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The bars of the stocks viewed, one record per code, market and period, so a refresh asks the
 * server only for the bars from the last one held on (the last one included, since it is still
 * changing) and splices them on.
 */
public class KlineCacheUtil {

	/** 日K and longer periods (period codes from 0x0200 on). */
	public static final int KLINE_DAY = 0;
	/** Minute periods. */
	public static final int KLINE_MINUTE = 1;

	private static KlineCacheUtil instance;

	private final Map<String, HQKXZHProtocol> records = new HashMap<String, HQKXZHProtocol>();

	private KlineCacheUtil() {
	}

	public static synchronized KlineCacheUtil getInstance() {
		if (instance == null) {
			instance = new KlineCacheUtil();
		}
		return instance;
	}

	/** @return KLINE_DAY (yyyyMMdd bar times) or KLINE_MINUTE (MMddHHmm bar times) */
	public int getKlineType(short klType) {
		return (klType & 0xFFFF) >= 0x0200 ? KLINE_DAY : KLINE_MINUTE;
	}

	private static String key(String code, short market, short klType) {
		return market + ":" + code + ":" + klType;
	}

	/** @return the time of the last bar held, else 0 */
	public synchronized int selLastDwtime(String code, short market, short klType) {
		HQKXZHProtocol p = records.get(key(code, market, klType));
		if (p == null || p.resp_wKXDataCount <= 0 || p.resp_dwTime_s == null) {
			return 0;
		}
		return p.resp_dwTime_s[p.resp_wKXDataCount - 1];
	}

	/** As above, for a market id held in an int (the kds K-line prefetch). */
	public int selLastDwtime(String code, int market, short klType) {
		return selLastDwtime(code, (short) market, klType);
	}

	/** @return fresh, with the held bars before its first bar put in front of its own */
	public synchronized HQKXZHProtocol splicingData(String code, short market, short klType, HQKXZHProtocol fresh) {
		HQKXZHProtocol old = records.get(key(code, market, klType));
		if (old == null || old.resp_wKXDataCount <= 0 || fresh.resp_wKXDataCount <= 0) {
			return fresh;
		}
		int n = fresh.resp_wKXDataCount;
		int first = fresh.resp_dwTime_s[0];
		int keep = 0;
		while (keep < old.resp_wKXDataCount && old.resp_dwTime_s[keep] < first) {
			keep++;
		}
		if (keep == 0) {
			return fresh;
		}
		fresh.resp_dwTime_s = join(old.resp_dwTime_s, keep, fresh.resp_dwTime_s, n);
		fresh.resp_nOpen_s = join(old.resp_nOpen_s, keep, fresh.resp_nOpen_s, n);
		fresh.resp_nZgcj_s = join(old.resp_nZgcj_s, keep, fresh.resp_nZgcj_s, n);
		fresh.resp_nZdcj_s = join(old.resp_nZdcj_s, keep, fresh.resp_nZdcj_s, n);
		fresh.resp_nClose_s = join(old.resp_nClose_s, keep, fresh.resp_nClose_s, n);
		fresh.resp_nYClose_s = join(old.resp_nYClose_s, keep, fresh.resp_nYClose_s, n);
		fresh.resp_nZdf_s = join(old.resp_nZdf_s, keep, fresh.resp_nZdf_s, n);
		fresh.resp_nCjss_s = join(old.resp_nCjss_s, keep, fresh.resp_nCjss_s, n);
		fresh.resp_nCjje_s = join(old.resp_nCjje_s, keep, fresh.resp_nCjje_s, n);
		fresh.resp_nHsl_s = join(old.resp_nHsl_s, keep, fresh.resp_nHsl_s, n);
		fresh.resp_nMA1_s = join(old.resp_nMA1_s, keep, fresh.resp_nMA1_s, n);
		fresh.resp_nMA2_s = join(old.resp_nMA2_s, keep, fresh.resp_nMA2_s, n);
		fresh.resp_nMA3_s = join(old.resp_nMA3_s, keep, fresh.resp_nMA3_s, n);
		fresh.resp_nTech1_s = join(old.resp_nTech1_s, keep, fresh.resp_nTech1_s, n);
		fresh.resp_nTech2_s = join(old.resp_nTech2_s, keep, fresh.resp_nTech2_s, n);
		fresh.resp_nTech3_s = join(old.resp_nTech3_s, keep, fresh.resp_nTech3_s, n);
		fresh.resp_wKXDataCount = (short) (keep + n);
		return fresh;
	}

	/** a[0..keep) followed by b[0..n); null when both are null. */
	static int[] join(int[] a, int keep, int[] b, int n) {
		if (a == null && b == null) {
			return null;
		}
		int[] r = new int[keep + n];
		if (a != null) {
			System.arraycopy(a, 0, r, 0, Math.min(keep, a.length));
		}
		if (b != null) {
			System.arraycopy(b, 0, r, keep, Math.min(n, b.length));
		}
		return r;
	}

	/** A reply with bars, spliced with the held bars of its stock and period and held in their place. */
	public synchronized HQKXZHProtocol keep(HQKXZHProtocol kx) {
		if (kx.resp_wKXDataCount > 0) {
			kx = splicingData(kx.req_sPszCode, kx.req_wMarketID, kx.req_wKXType, kx);
			delStockData(kx.req_sPszCode, kx.req_wMarketID, kx.req_wKXType);
			add(kx, kx.req_sPszCode, kx.resp_pszName, kx.req_wMarketID, kx.resp_wType, kx.req_wKXType);
		}
		return kx;
	}

	public synchronized void delStockData(String code, short market, short klType) {
		records.remove(key(code, market, klType));
	}

	public synchronized void add(HQKXZHProtocol ptl, String code, String name, short market, short stockType,
			short klType) {
		records.put(key(code, market, klType), ptl);
	}
}
