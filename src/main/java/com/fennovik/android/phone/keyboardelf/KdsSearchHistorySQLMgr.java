/*
 * Static entry points to the search history store. Each call makes a new
 * KdsSearchHistorySQLController, opens a writable database through it, runs one controller
 * operation and closes that database in a finally block. No controller or connection is kept
 * between calls, so callers need no setup and no order of calls.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * 查询缓存数据库管理模块
 * 
 */
public class KdsSearchHistorySQLMgr {

	/**
	 * 缓存查询到历史记录
	 * 
	 * @param context
	 * @param stockCode
	 * @param stockName
	 * @param fieldA
	 * @param fieldB
	 * @param fieldC
	 */
	public static void insertData(Context context, String stockCode,
			String stockName, String fieldA, String fieldB, String fieldC) {
		KdsSearchHistorySQLController controller = new KdsSearchHistorySQLController(
				context);
		SQLiteDatabase db = controller.getWdb();
		try {
			// Arguments reach the controller by position, so stockName is stored in the table's
			// second column.
			controller.insert(db, stockCode, stockName, fieldB, fieldA, fieldC);
		} finally {
			db.close();
		}
	}

	/**
	 * 查询历史数据
	 * 
	 * @param context
	 * @return
	 */
	public static String[][] queryAll(Context context) {
		KdsSearchHistorySQLController controller = new KdsSearchHistorySQLController(
				context);
		SQLiteDatabase db = controller.getWdb();
		String[][] resultArrays = null;
		try {
			// The result is null when the table is empty, and also when an exception is thrown,
			// which is printed here.
			resultArrays = controller.selectAll(db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return resultArrays;
	}

	/**
	 * 删除最老数据
	 * 
	 * @param context
	 */
	public static void deleteFirst(Context context) {
		KdsSearchHistorySQLController controller = new KdsSearchHistorySQLController(
				context);
		SQLiteDatabase db = controller.getWdb();
		try {
			controller.deleteFirst(db);
		} finally {
			db.close();
		}
	}

	/**
	 * 获取记录条数
	 * 
	 * @param context
	 * @return
	 */
	public static int getCount(Context context) {
		KdsSearchHistorySQLController controller = new KdsSearchHistorySQLController(
				context);
		SQLiteDatabase db = controller.getWdb();
		try {
			// The count is computed before the finally block runs, so closing the database here
			// does not change the returned value.
			return controller.getCount(db);
		} finally {
			db.close();
		}
	}

	public static void deleteAll(Context context) {
		KdsSearchHistorySQLController controller = new KdsSearchHistorySQLController(
				context);
		SQLiteDatabase db = controller.getWdb();
		try {
			controller.delete(db);
		} finally {
			db.close();
		}
	}

}
