package com.fennovik.android.phone.keyboardelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 自选股数据库: the user's stocks, one row per stock in insertion order (name, code, market,
 * type, group name, group id, remark).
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

	private static String at(List<?> list, int index) {
		return list == null || list.get(index) == null ? "" : list.get(index).toString();
	}

	private static void insertRows(Context context, String[][] rows) {
		String[] columns = { "stock_name", "stock_code", "market_id", "stock_type", "group_name", "group_id", "remark" };
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			db.beginTransaction();
			for (String[] row : rows) {
				ContentValues values = new ContentValues();
				for (int c = 0; c < columns.length; c++) {
					values.put(columns[c], row[c]);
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
