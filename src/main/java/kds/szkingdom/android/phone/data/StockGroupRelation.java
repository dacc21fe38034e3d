package kds.szkingdom.android.phone.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.hejubao.common.hq.sqLite.StockZiXuanGroupSQLController;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLController;

/**
 * Which groups a stock is in: the member table of the com.lanvavio group SQLite managers, one row
 * per (stock, group); group_position holds the group's id.
 */
public class StockGroupRelation {

	public static boolean hasRelation(Context context, String stockCode, String groupName) {
		SQLiteDatabase db = new ZiXuanGroupMemberSQLController(context).getWdb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select _id from hezhanggui_zixuan_group_member where stock_code=? and group_name=?",
					new String[] { stockCode, groupName });
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/** The id of the group, -1 when there is none of that name. */
	public static int getGroupId(Context context, String groupName) {
		SQLiteDatabase db = new StockZiXuanGroupSQLController(context).getWdb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select _id from hezhanggui_zixun_group_name where group_name=?",
					new String[] { groupName });
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/** Puts the stock (code and market/name taken from its other rows) into the group. */
	public static void addRelation(Context context, String stockCode, String groupName) {
		SQLiteDatabase db = new ZiXuanGroupMemberSQLController(context).getWdb();
		try {
			db.execSQL("insert into hezhanggui_zixuan_group_member (stock_name,stock_code,stock_market,group_name)"
					+ " select stock_name,stock_code,stock_market,? from hezhanggui_zixuan_group_member"
					+ " where stock_code=? limit 1", new Object[] { groupName, stockCode });
		} finally {
			db.close();
		}
	}

	/** Records the group id on the stock's rows that have none yet. */
	public static void updateRelation(Context context, String stockCode, int groupId) {
		SQLiteDatabase db = new ZiXuanGroupMemberSQLController(context).getWdb();
		try {
			db.execSQL("update hezhanggui_zixuan_group_member set group_position=? where stock_code=?"
					+ " and group_position is null", new Object[] { groupId, stockCode });
		} finally {
			db.close();
		}
	}
}
