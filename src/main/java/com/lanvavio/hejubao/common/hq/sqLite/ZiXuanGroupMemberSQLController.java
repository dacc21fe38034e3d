/*
 * Access layer for the group-member database, which stores one row per stock placed in a group:
 * the stock's name, code and market plus the group's name. As with the group controller, each
 * instance owns a helper at version 1 and hands out a database. It runs the helper's SQL against a
 * database that the caller supplies and later closes. Unlike that controller, getWdb and getRdb
 * catch any failure to open and return null instead of throwing.
 */
package com.lanvavio.hejubao.common.hq.sqLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ZiXuanGroupMemberSQLController {
    private ZiXuanGroupMemberSQLHelper helper;
    
    public ZiXuanGroupMemberSQLController(Context context) {
        helper = new ZiXuanGroupMemberSQLHelper(context, 1);
    }
    
    public SQLiteDatabase getWdb(){
    	SQLiteDatabase wDB = null;
    	try{
    		wDB = helper.getWritableDatabase();
    	}catch(Exception ex){
    		wDB = null;
    	}
    	// Callers must check for null before passing this to insert, update or query, which use
    	// the database directly.
    	return wDB;
    }
    public SQLiteDatabase getRdb(){
       	SQLiteDatabase rDB = null;
    	try{
    		rDB = helper.getReadableDatabase();
    	}catch(Exception ex){
    		rDB = null;
    	}
    	return rDB;
    }
    
    /**
     * 插入一条数据
     * @param stock_name:股票名称
     * @param stock_code:股票代码
     * @param stock_market：股票市场
     * @param group_name：分组名称
     */
    public void insert(SQLiteDatabase db, String stock_name, String stock_code,String stock_market, String group_name){
        // group_position is not part of the insert, so new rows leave it NULL.
        db.execSQL(ZiXuanGroupMemberSQLHelper.INSERT_DATA, new Object[]{stock_name,stock_code,stock_market, group_name});
    }
    
    /**
     * 删除所有数据
     * @param db
     */
    public void delAll(SQLiteDatabase db){
        db.execSQL(ZiXuanGroupMemberSQLHelper.DELETE_ALL_DATA);
    }

    /**
     * 更新某条数据
     */
    public void update(SQLiteDatabase db, int _id, String new_gName){
        // Rewrites group_name for one member row by _id, which moves that stock to another group.
        db.execSQL(ZiXuanGroupMemberSQLHelper.UPDATE_CODE, new Object[]{new_gName, _id});
    }

    /**
     * 查询所有数据
     * @return 股票数据，每行为 _id, stockName, stockCode, stockMarket, groupName；无数据时返回 null
     */
    public String[][] query(SQLiteDatabase db){
        Cursor cursor = db.rawQuery(ZiXuanGroupMemberSQLHelper.SELECT_DATA, null);
        String[][] result = null;
        try{
            if(cursor.getCount() > 0){
                // Each row has five columns in SELECT_DATA order, all read as strings;
                // group_position is not selected, and an empty table gives null rather than an
                // empty array.
                result = new String[cursor.getCount()][5];
                for(int i = 0; cursor.moveToNext(); i++){
                    result[i][0] = cursor.getString(0);
                    result[i][1] = cursor.getString(1);
                    result[i][2] = cursor.getString(2);
                    result[i][3] = cursor.getString(3);
                    result[i][4] = cursor.getString(4);
                }
            }
        }finally{
            cursor.close();
        }
        return result;
    }
    /*
     * 查询数据，判断该分组下是否有成员
     */
    public boolean isMyUserStock(SQLiteDatabase db, String group_name){
    	// Any row carrying this group_name means the group has members; an exception is printed
    	// and yields false.
    	Cursor cursor = db.rawQuery(ZiXuanGroupMemberSQLHelper.SELECT_GROUP, new String[]{group_name});
        try{
            int c = cursor.getCount();
            System.out.println("c = " + c);
            if (cursor == null) {
				return true;
			}
            if(cursor.getCount() != 0){
                return true;
            }
        }   catch (Exception e) {
			e.printStackTrace();
		}finally{
            cursor.close();
        }
        return false;	
    }

    /**
     * Reflects only a creation performed by this instance's helper during a getWdb or getRdb call.
     */
    public boolean isFirstCreateDb() {
    	// 是不是刚刚创建数据库的标示，用于 区分要不要导入某些表
    	return helper.firstCreateDB;
    }
}
