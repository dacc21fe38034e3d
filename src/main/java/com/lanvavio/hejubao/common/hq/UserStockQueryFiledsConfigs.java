/*
 * Reads the watch-list quote field titles and field ids, plus a separate id set for the Hong Kong
 * Stock Connect watch list, from array resources on each call.
 */
package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.R;

public class UserStockQueryFiledsConfigs {

	/**
	 * 自选行情字段标题，取自 R.array.hq_zx_titles
	 */
	public static final String[] init_zx_hq_titles() {
		return Res.getStringArray(R.array.hq_zx_titles);
	}

	/**
	 * 自选行情字段ID，取自 R.array.hq_zx_id
	 */
	public static final int[] init_zx_hq_id() {
		return Res.getIngegerArray(R.array.hq_zx_id);

	}

	/**
	 * 港股通自选行情字段ID，取自 R.array.hq_ggt_zx_id
	 */
	public static final int[] init_ggt_zx_hq_id() {
		return Res.getIngegerArray(R.array.hq_ggt_zx_id);
	}

}
