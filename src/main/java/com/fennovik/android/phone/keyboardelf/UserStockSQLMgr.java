package com.fennovik.android.phone.keyboardelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 自选股数据库: the user's stocks, one row per stock (name, code, market, type, group name,
 * group id, remark), read newest first. A list is stored last entry first, so it reads back in
 * its own order; a stock already in the list keeps its row (the defaults added at each start).
 */
public class UserStockSQLMgr {

	static final String DB_NAME = "kds_userstock.db";
	static final String TABLE = "userstock";

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context.getApplicationContext(), DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, stock_name TEXT,"
					+ " stock_code TEXT, market_id TEXT, stock_type TEXT, group_name TEXT, group_id TEXT, remark TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static void deleteAll(Context context) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			db.delete(TABLE, null, null);
		} finally {
			db.close();
		}
	}

	/**
	 * One row per code; the lists that are given are read at the same index, null lists leave
	 * their column empty, the group is the same for every row.
	 */
	public static void insertData(Context context, List<?> stockNames, List<?> stockCodes, List<?> marketIds,
			List<?> stockTypes, String groupName, String groupId, List<?> remarks) {
		int count = stockCodes == null ? 0 : stockCodes.size();
		String[][] rows = new String[count][];
		for (int i = 0; i < count; i++) {
			rows[i] = new String[] { at(stockNames, i), at(stockCodes, i), at(marketIds, i), at(stockTypes, i),
					groupName, groupId, at(remarks, i) };
		}
		insertRows(context, rows);
	}

	/** One row per code, every column read from its array at the same index. */
	public static void insertData(Context context, String[] stockNames, String[] stockCodes, String[] marketIds,
			String[] stockTypes, String[] groupNames, String[] groupIds, String[] remarks) {
		int count = stockCodes == null ? 0 : stockCodes.length;
		String[][] rows = new String[count][];
		for (int i = 0; i < count; i++) {
			rows[i] = new String[] { stockNames[i], stockCodes[i], marketIds[i], stockTypes[i], groupNames[i],
					groupIds[i], remarks[i] };
		}
		insertRows(context, rows);
	}

	/** One row: the stock's name, code, market, type, group name, group id and remark. */
	public static void insertData(Context context, String stockName, String stockCode, String marketId,
			String stockType, String groupName, String groupId, String remark) {
		insertRows(context, new String[][] { { stockName, stockCode, marketId, stockType, groupName, groupId, remark } });
	}

	/** True when the stock (code and market) is in the watch list. */
	public static boolean isExistStock(Context context, String stockCode, String marketId) {
		SQLiteDatabase db = new Helper(context).getReadableDatabase();
		try {
			return DatabaseUtils.queryNumEntries(db, TABLE, "stock_code = ? AND market_id = ?",
					new String[] { stockCode, marketId }) > 0;
		} finally {
			db.close();
		}
	}

	/** Takes the stock (code and market) out of the watch list. */
	public static void deleteByStockCode(Context context, String stockCode, String marketId) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			db.delete(TABLE, "stock_code = ? AND market_id = ?", new String[] { stockCode, marketId });
		} finally {
			db.close();
		}
	}

	/** Number of stocks in the watch list. */
	public static int getUserStockCount(Context context) {
		SQLiteDatabase db = new Helper(context).getReadableDatabase();
		try {
			return (int) DatabaseUtils.queryNumEntries(db, TABLE);
		} finally {
			db.close();
		}
	}

	/**
	 * The watch list newest first as two comma-joined strings: {codes, market ids} at the same
	 * positions ("" and "" when empty).
	 */
	public static String[] queryStockCodesInvert(Context context) {
		StringBuilder codes = new StringBuilder();
		StringBuilder markets = new StringBuilder();
		SQLiteDatabase db = new Helper(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE, new String[] { "stock_code", "market_id" }, null, null, null, null, "_id DESC");
			while (cursor.moveToNext()) {
				if (codes.length() > 0) {
					codes.append(',');
					markets.append(',');
				}
				codes.append(cursor.getString(0));
				markets.append(cursor.getString(1));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return new String[] { codes.toString(), markets.toString() };
	}

	/**
	 * The watch list newest first, one row per stock: {id, name, code, market id, stock type,
	 * group name, remark}; an empty array when there is none.
	 */
	public static String[][] queryAllInvert(Context context) {
		SQLiteDatabase db = new Helper(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE, new String[] { "_id", "stock_name", "stock_code", "market_id", "stock_type",
					"group_name", "remark" }, null, null, null, null, "_id DESC");
			String[][] rows = new String[cursor.getCount()][];
			for (int i = 0; cursor.moveToNext(); i++) {
				rows[i] = new String[7];
				for (int c = 0; c < 7; c++) {
					rows[i][c] = nonNull(cursor.getString(c));
				}
			}
			return rows;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * Refills the lists with the watch list newest first: names, codes, market ids, stock types,
	 * group names, remarks (alert flag "1" when the stock has alerts) and market marks (none are
	 * kept here: empty).
	 */
	public static void queryUserStockDataToListInvert(Context context, List<String> names, List<String> codes,
			List<String> marketIds, List<String> stockTypes, List<String> groupNames, List<String> remarks,
			List<String> marks) {
		List<?>[] lists = { names, codes, marketIds, stockTypes, groupNames, remarks, marks };
		for (List<?> list : lists) {
			list.clear();
		}
		SQLiteDatabase db = new Helper(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE, new String[] { "stock_name", "stock_code", "market_id", "stock_type", "group_name",
					"remark" }, null, null, null, null, "_id DESC");
			while (cursor.moveToNext()) {
				names.add(nonNull(cursor.getString(0)));
				codes.add(nonNull(cursor.getString(1)));
				marketIds.add(nonNull(cursor.getString(2)));
				stockTypes.add(nonNull(cursor.getString(3)));
				groupNames.add(nonNull(cursor.getString(4)));
				remarks.add(nonNull(cursor.getString(5)));
				marks.add("");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	private static String at(List<?> list, int index) {
		return list == null || list.get(index) == null ? "" : list.get(index).toString();
	}

	private static void insertRows(Context context, String[][] rows) {
		String[] columns = { "stock_name", "stock_code", "market_id", "stock_type", "group_name", "group_id", "remark" };
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			db.beginTransaction();
			for (int r = rows.length - 1; r >= 0; r--) {
				if (DatabaseUtils.queryNumEntries(db, TABLE, "stock_code = ? AND market_id = ?",
						new String[] { rows[r][1], rows[r][2] }) > 0) {
					continue;
				}
				ContentValues values = new ContentValues();
				for (int c = 0; c < columns.length; c++) {
					values.put(columns[c], rows[r][c]);
				}
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
