package com.lanvavio.hejubao.common.hq.cache;

import static com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil.join;

import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The day's minute series of the stocks viewed, one record per code and market, so a refresh asks
 * the server only for the minutes from the last one held on (the last one included, since it is
 * still changing) and splices them on.
 */
public class MinuteCacheUtil {

	private static MinuteCacheUtil instance;

	private final Map<String, HQFSZHProtocol> records = new HashMap<String, HQFSZHProtocol>();

	private MinuteCacheUtil() {
	}

	public static synchronized MinuteCacheUtil getInstance() {
		if (instance == null) {
			instance = new MinuteCacheUtil();
		}
		return instance;
	}

	private static String key(String code, short market) {
		return market + ":" + code;
	}

	/** @return the time of the last minute held for the stock on the server's date, else 0 */
	public synchronized int selLastDwtime(String code, short market) {
		HQFSZHProtocol p = records.get(key(code, market));
		if (p == null || p.resp_wFSDataCount <= 0 || p.resp_dwTime_s == null
				|| p.resp_dwDate != CacheUtils.getServerDate()) {
			return 0;
		}
		return p.resp_dwTime_s[p.resp_wFSDataCount - 1];
	}

	/**
	 * @return fresh, with the held minutes before its first minute put in front of its own (fresh
	 *         alone when nothing of the same date is held)
	 */
	public synchronized HQFSZHProtocol splicingData(String code, short market, HQFSZHProtocol fresh) {
		HQFSZHProtocol old = records.get(key(code, market));
		if (old == null || old.resp_dwDate != fresh.resp_dwDate || old.resp_wFSDataCount <= 0
				|| fresh.resp_wFSDataCount <= 0) {
			return fresh;
		}
		int first = fresh.resp_dwTime_s[0];
		int keep = 0;
		while (keep < old.resp_wFSDataCount && old.resp_dwTime_s[keep] < first) {
			keep++;
		}
		if (keep == 0) {
			return fresh;
		}
		int n = fresh.resp_wFSDataCount;
		fresh.resp_dwTime_s = join(old.resp_dwTime_s, keep, fresh.resp_dwTime_s, n);
		fresh.resp_nZjcj_s = join(old.resp_nZjcj_s, keep, fresh.resp_nZjcj_s, n);
		fresh.resp_nZdf_s = join(old.resp_nZdf_s, keep, fresh.resp_nZdf_s, n);
		fresh.resp_nCjss_s = join(old.resp_nCjss_s, keep, fresh.resp_nCjss_s, n);
		fresh.resp_nCjje_s = join(old.resp_nCjje_s, keep, fresh.resp_nCjje_s, n);
		fresh.resp_nCjjj_s = join(old.resp_nCjjj_s, keep, fresh.resp_nCjjj_s, n);
		fresh.resp_nLb_s = join(old.resp_nLb_s, keep, fresh.resp_nLb_s, n);
		fresh.resp_nCcl_s = join(old.resp_nCcl_s, keep, fresh.resp_nCcl_s, n);
		fresh.resp_zNum_s = join(old.resp_zNum_s, keep, fresh.resp_zNum_s, n);
		fresh.resp_dNum_s = join(old.resp_dNum_s, keep, fresh.resp_dNum_s, n);
		String[] xxgg = new String[keep + n];
		for (int i = 0; i < keep; i++) {
			xxgg[i] = old.resp_sXxgg_s != null && i < old.resp_sXxgg_s.length ? old.resp_sXxgg_s[i] : null;
		}
		for (int i = 0; i < n; i++) {
			xxgg[keep + i] = fresh.resp_sXxgg_s != null && i < fresh.resp_sXxgg_s.length ? fresh.resp_sXxgg_s[i] : null;
		}
		fresh.resp_sXxgg_s = xxgg;
		fresh.resp_wFSDataCount = (short) (keep + n);
		return fresh;
	}

	public synchronized void delStockData(String code, short market) {
		records.remove(key(code, market));
	}

	/** A reply with minutes, spliced with the held minutes of its stock and held in their place. */
	public synchronized HQFSZHProtocol keep(HQFSZHProtocol fs) {
		if (fs.resp_wFSDataCount > 0) {
			fs = splicingData(fs.req_sPszCode, fs.req_wMarketID, fs);
			delStockData(fs.req_sPszCode, fs.req_wMarketID);
			add(fs, fs.req_sPszCode, fs.resp_pszName, fs.req_wMarketID, fs.resp_wType);
		}
		return fs;
	}

	/** Holds ptl as the stock's record; its date becomes the server's date. */
	public synchronized void add(HQFSZHProtocol ptl, String code, String name, short market, short stockType) {
		records.put(key(code, market), ptl);
		CacheUtils.setServerDate(ptl.resp_dwDate);
	}
}
