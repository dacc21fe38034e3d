/*
 * Copies the fragment's stock table, minus its last row, when constructed. On run it replaces the
 * shared stock cache with that copy while holding a lock on StockCacheInfo.class.
 */
package kds.szkingdom.android.phone.activity.hq;

import com.lanvavio.hejubao.common.hq.StockCacheInfo;

/**
 * 打开个股详情前把当前列表存入股票缓存（名称、代码、市场、类型），详情界面按 HQ_POSITION 在其中左右切换。
 * 最后一行是空行，不存。
 */
class StockDetailPrefetchTask implements Runnable {
    /**
     * Table columns saved for each row.
     */
    private static final int[] COLUMNS = { 0, 1, 15, 16 };
    private final String[][] rows;

    StockDetailPrefetchTask(KdsUserStockSherlockFragment fragment) {
	String[][] data = fragment.stockData;
	// Null data or a single row gives an empty copy; 6 rows give 5. Only row references are
	// copied, so the row arrays themselves are shared.
	rows = new String[data == null ? 0 : Math.max(0, data.length - 1)][];
	if (rows.length > 0)
	    System.arraycopy(data, 0, rows, 0, rows.length);
    }

    @Override
    public void run() {
	synchronized (StockCacheInfo.class) {
	    StockCacheInfo.clearCacheList();
	    StockCacheInfo.saveListToCache(rows, COLUMNS);
	}
    }
}
