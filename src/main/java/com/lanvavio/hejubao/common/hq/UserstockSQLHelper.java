/*
 * Defines the single user stock table and the SQL strings that UserstockDao runs against it. The
 * database file and the table share one name. The table is created on first open, which also sets
 * firstCreateDB.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserstockSQLHelper extends SQLiteOpenHelper {

	private static final String name = "hezhanggui_userstock_data";
	public UserstockSQLHelper(Context context, int version) {
		super(context, name, null, version);
	}
	
	/**
	 * reser1 and reser2 are never written by these statements. id is assigned by SQLite because
	 * INSERT_DATA leaves it out.
	 */
	public static final String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS hezhanggui_userstock_data (id INTEGER PRIMARY KEY,user_name VARCHAR,stockcode VARCHAR,market_id VARCHAR,date_version VARCHAR,groupcode VARCHAR,groupname VARCHAR,grouptype VARCHAR,reser1 VARCHAR,reser2 VARCHAR)";
	public static final String INSERT_DATA = "insert into hezhanggui_userstock_data (user_name,stockcode,market_id,date_version,groupcode,groupname,grouptype) values(?, ?,?,?,?,?,?)";
	public static final String DELETE_DATA = "delete from hezhanggui_userstock_data where user_name=? and groupcode=?";
	public static final String DELETE_CODE = "delete from hezhanggui_userstock_data where user_name=? and groupcode=? and stockcode=?";
	/**
	 * UserstockDao.sel reads this result by position, so the column order matters.
	 */
	public static final String SELECT_DATA = "select stockcode,market_id,date_version,groupcode,groupname,grouptype from hezhanggui_userstock_data where user_name=? and groupcode=?";
	
	public static final String SELECT_STOCK = "select * from hezhanggui_userstock_data where user_name=? and groupcode=? and stockcode=?";
	
	/**
	 * Instance flag, so it reports creation only for this helper object.
	 */
	public boolean firstCreateDB = false ;
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CTREATE_TABLE);
		firstCreateDB = true ;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
