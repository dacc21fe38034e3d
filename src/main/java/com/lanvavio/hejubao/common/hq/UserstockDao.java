/*
 * Reads and writes the user's stock rows in the local SQLite table using UserstockSQLHelper's SQL
 * strings. Callers get a database from getWdb or getRdb and pass it to each add, delete and query
 * method. None of those methods opens or closes the database itself. Rows are scoped by user name
 * and group code.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.common.util.lang.ArrayUtils;

public class UserstockDao{
	
	private UserstockSQLHelper helper;
	
	public UserstockDao(Context context) {
		
		// The helper creates the database only when getWdb or getRdb first opens it, not here.
		helper = new UserstockSQLHelper(context, 1);
	}
	
	public SQLiteDatabase getWdb() {
		SQLiteDatabase db = helper.getWritableDatabase();
		return db;
	}
	
	public SQLiteDatabase getRdb() {
		SQLiteDatabase db = helper.getReadableDatabase();
		return db;
	}
	
	public void add(SQLiteDatabase db,String user_name,String[] stockcode_s,String[] market_id_s,String date_version,String groupcode,String groupname,String grouptype) {

		
		// Inserts one row per stock code. market_id_s is read at the same index with "" as the
		// fallback, and every row shares the same user, version and group values.
		for(int i=0;i<stockcode_s.length;i++) {
			
			System.out.println("------UserstockDao  addlist-----------user_name:"+user_name+" stockcode_s:"+stockcode_s[i]+" market_id_s:"+ArrayUtils.getValue(market_id_s, i, "")+" date_version:"+date_version+" groupcode:"+groupcode+" groupname:"+groupname+" grouptype:"+grouptype);
			db.execSQL(UserstockSQLHelper.INSERT_DATA,
					new Object[]{user_name, stockcode_s[i], ArrayUtils.getValue(market_id_s, i, ""), date_version,groupcode,groupname,grouptype });
		}
		
	}
	
	public void add(SQLiteDatabase db,String user_name,String stockcode,String market_id,String date_version,String groupcode,String groupname,String grouptype) {
		
		System.out.println("------UserstockDao  add-----------user_name:"+user_name+" stockcode_s:"+stockcode+" market_id_s:"+market_id+" date_version:"+date_version+" groupcode:"+groupcode+" groupname:"+groupname+" grouptype:"+grouptype);
		db.execSQL(UserstockSQLHelper.INSERT_DATA,
				new Object[]{user_name, stockcode, market_id, date_version,groupcode,groupname,grouptype });
		
	}
	
	
	public void delUserAll(SQLiteDatabase db,String user_name,String groupcode) {
		System.out.println("------UserstockDao  delUserAll-----------grouptype:"+groupcode);
		db.execSQL(UserstockSQLHelper.DELETE_DATA,
				new Object[]{user_name,groupcode});
	}
	
	
	/**
	 * marketId is only logged. The delete matches user, group and code, so the code is removed in
	 * every market of that group.
	 */
	public void delCode(SQLiteDatabase db,String code,String user_name,String groupcode,String marketId) {
		System.out.println("------UserstockDao  delCode-----------code:"+code+" groupcode:"+groupcode+" marketId:"+marketId);
		db.execSQL(UserstockSQLHelper.DELETE_CODE,
				new Object[]{user_name,groupcode,code});
	}
	
	
	/**
	 * Returns null when nothing matches. Otherwise each row is {stockcode, grouptype, market_id}:
	 * cursor indexes 0, 5 and 1 follow SELECT_DATA's column order, so reordering that query
	 * changes these values.
	 */
	public String[][] sel(SQLiteDatabase db,String user_name,String groupcode) {
		System.out.println("------UserstockDao  sel-----------user_name:"+user_name+" groupcode:"+groupcode);
		String[][] result = null;
		Cursor cursor = db.rawQuery(UserstockSQLHelper.SELECT_DATA,
				new String[]{user_name,groupcode});
		try {
			if(cursor.getCount()>0) {
				result = new String[cursor.getCount()][3];
				int i=0;
				while(cursor.moveToNext()) {
					result[i][0] = cursor.getString(0);
					result[i][1] = cursor.getString(5);
					result[i][2] = cursor.getString(1);
					i++;
				}
			}
		}finally {
			cursor.close();
		}
		
		return result;
	}
	
	/**
	 * The query filters on user, group and stock code; marketId is not matched, as delCode removes
	 * the code in every market. Any exception gives false.
	 */
	public boolean isMyUserStock(SQLiteDatabase db,String user_name, String groupcode,  String code,String marketId) {
		Cursor cursor = db.rawQuery(UserstockSQLHelper.SELECT_STOCK ,
				new String[]{user_name, groupcode, code});
		try {
			int c = cursor.getCount();
			System.out.println("c = "+c);
			if(cursor==null) {
				return true;
			}
			if(cursor.getCount()!=0) {
				return true;
			}
		}catch(Exception e) {
			e.printStackTrace();
			return false;

		}finally {
			cursor.close();
		}
		return false;
	}
	/**
	 * True only if this helper's onCreate ran, that is, when an earlier getWdb or getRdb call
	 * created the database.
	 */
	public boolean isFirstCreateDb() {
		return helper.firstCreateDB ;
	}

	
}
