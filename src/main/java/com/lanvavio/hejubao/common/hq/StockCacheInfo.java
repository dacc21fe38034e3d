package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.util.lang.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One stock of the list a screen last showed, and that list itself: a list screen saves its rows
 * here before it opens the stock detail, which pages through them (ViewParams.bundle HQ_POSITION
 * is the index of the tapped row).
 */
public class StockCacheInfo {

	public String stockName;
	public String stockCode;
	public short marketId;
	public short stockType;

	private static final List<StockCacheInfo> cacheList = new ArrayList<StockCacheInfo>();

	public StockCacheInfo(String stockName, String stockCode, short marketId, short stockType) {
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.marketId = marketId;
		this.stockType = stockType;
	}

	public static void clearCacheList() {
		cacheList.clear();
	}

	/**
	 * Appends one entry per row.
	 *
	 * @param rows list rows as the screen holds them
	 * @param cols the columns of {name, code, market id, stock type} in a row; market id and type
	 *            are read as numbers (0 when a row holds no number there, e.g. the "---" of a row
	 *            not yet loaded)
	 */
	public static void saveListToCache(String[][] rows, int[] cols) {
		if (rows == null) {
			return;
		}
		for (String[] row : rows) {
			if (row == null) {
				continue;
			}
			cacheList.add(new StockCacheInfo(row[cols[0]], row[cols[1]],
					(short) NumberUtils.toInt(row[cols[2]]), (short) NumberUtils.toInt(row[cols[3]])));
		}
	}

	/** The saved list, in row order. */
	public static List<StockCacheInfo> getCacheList() {
		return cacheList;
	}
}
