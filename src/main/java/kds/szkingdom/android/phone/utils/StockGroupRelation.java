package kds.szkingdom.android.phone.utils;

import android.content.Context;

import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;

/**
 * Watch-list membership of a stock in a group, kept in the group member table of the
 * com.lanvavio group SQLite managers.
 */
public class StockGroupRelation {

	/** Puts the stock into the group; a stock already in that group is not added twice. */
	public static void addUserStock(Context context, String stockName, String stockCode, String marketId,
			String groupName) {
		if (ZiXuanGroupMemberSQLMgr.isStockExistOnGroup(context, stockCode, groupName)) {
			return;
		}
		ZiXuanGroupMemberSQLMgr.insertUserStockMember(context, stockName, stockCode, marketId, groupName);
	}
}
