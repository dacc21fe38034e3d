package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库: table searchHistory, one row per stock code (stockCode, name and three more
 * fields, as KdsSearchHistorySQLController writes them); a search for the same code replaces its
 * row.
 */
public class KdsSearchHistorySQLHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "kds_search_history.db";

	public KdsSearchHistorySQLHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists searchHistory (stockCode text primary key, stockName text,"
				+ " fieldB text, fieldC text, fieldD text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
