package com.fennovik.android.phone.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 我的足迹: the stocks whose quote screen was opened, one row per stock (code and market), the
 * latest visit first.
 */
public class KdsMyfootprintSQLMgr {

	static final String DB_NAME = "kds_myfootprint.db";
	static final String TABLE = "myfootprint";

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context.getApplicationContext(), DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, stock_code TEXT,"
					+ " stock_name TEXT, market_id TEXT, UNIQUE (stock_code, market_id) ON CONFLICT REPLACE)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/** Records a visit: the stock becomes the latest footprint (an earlier visit's row is replaced). */
	public static void insertData(Context context, String stockCode, String stockName, String marketId) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("stock_code", stockCode);
			values.put("stock_name", stockName);
			values.put("market_id", marketId);
			db.insert(TABLE, null, values);
		} finally {
			db.close();
		}
	}

	/** 清空足迹: every footprint is removed. */
	public static void deleteAll(Context context) {
		SQLiteDatabase db = new Helper(context).getWritableDatabase();
		try {
			db.delete(TABLE, null, null);
		} finally {
			db.close();
		}
	}

	/** The footprints latest first, rows {code, name, market id}; empty when there are none. */
	public static String[][] queryAll(Context context) {
		SQLiteDatabase db = new Helper(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE, new String[] { "stock_code", "stock_name", "market_id" }, null, null, null, null,
					"_id DESC");
			String[][] rows = new String[cursor.getCount()][];
			for (int i = 0; cursor.moveToNext(); i++) {
				rows[i] = new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) };
			}
			return rows;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}
}
