/*
 * Reads and writes the searchHistory table through KdsSearchHistorySQLHelper. Callers open a
 * database with getRdb or getWdb and pass it to one method. getCount, selectAll and deleteFirst
 * close the database they are given, while insert and delete leave it open.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.common.util.OriginalContext;

/**
 * 
 * 查询缓存数据库控制
 * 
 */
public class KdsSearchHistorySQLController {
	private KdsSearchHistorySQLHelper helper;

	public KdsSearchHistorySQLController(Context context) {
		// The helper is built on OriginalContext.getContext(), and the context argument is not
		// read.
		helper = new KdsSearchHistorySQLHelper(OriginalContext.getContext());
	}

	public int getCount(SQLiteDatabase db) {
		Cursor cursor = null;
		cursor = db.rawQuery("select * from searchHistory", null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
			db.close();
		}
	}

	public SQLiteDatabase getRdb() {
		return helper.getReadableDatabase();
	}

	public SQLiteDatabase getWdb() {
		return helper.getWritableDatabase();
	}

	public void insert(SQLiteDatabase db, String stockCode, String fieldA,
			String fieldB, String fieldC, String fieldD) {
		String sql = "insert or replace into searchHistory"
				+ " values (?, ?, ?, ?, ?)";
		// With insert or replace, SQLite replaces a row that collides on a uniqueness constraint
		// instead of failing; the five values fill the table's columns in order.
		db.execSQL(sql, new Object[] { stockCode, fieldA, fieldB, fieldC,
				fieldD });
	}

	/**
	 * 读取全部记录，最新的排在最前
	 * 
	 * @param db
	 * @return
	 */
	public String[][] selectAll(SQLiteDatabase db) {
		String sql = "select * from searchHistory";
		Cursor cursor = db.rawQuery(sql, null);
		String[][] resultArrays = null;
		try {
			if (cursor.getCount() > 0) {
				int rows = cursor.getCount();
				int columns = 6;
				resultArrays = new String[rows][columns];
				// Rows are stored from the last index down, so with three rows the first row read
				// lands at index 2 and the last at index 0.
				int i = cursor.getCount() - 1;
				while (cursor.moveToNext()) {
					resultArrays[i][0] = cursor
							.getString(0);
					resultArrays[i][1] = cursor
							.getString(1);
					resultArrays[i][4] = cursor
							.getString(2);
					resultArrays[i][3] = cursor
							.getString(3);
					resultArrays[i][5] = cursor
							.getString(4);
					i--;
				}
			}
		} finally {
			cursor.close();
			db.close();
		}
		return resultArrays;
	}

	public void delete(SQLiteDatabase db) {
		String sql = "delete from searchHistory";
		db.execSQL(sql);
	}

	/**
	 * 删除最老一条数据
	 * 
	 * @param db
	 */
	public void deleteFirst(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("select * from searchHistory", null);

		try {
			cursor.moveToFirst();
			// Removes every row whose stockCode matches the first row the cursor returns.
			db.execSQL("delete from searchHistory"
					+ " where stockCode = ?", new Object[] { cursor
					.getString(0) });
		} finally {
			cursor.close();
			db.close();
		}
	}
}
