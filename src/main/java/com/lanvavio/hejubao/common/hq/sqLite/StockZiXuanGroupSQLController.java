/*
 * Wraps SQLite access to the group-name table. Each instance owns one StockZiXuanGroupSQLHelper
 * and hands out its readable or writable database. It runs the helper's SQL constants against
 * whatever SQLiteDatabase the caller passes in. Callers open a database through getWdb or getRdb,
 * pass it to the insert, delete, update or query methods, and close it themselves, since none of
 * these methods closes the database.
 */
package com.lanvavio.hejubao.common.hq.sqLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StockZiXuanGroupSQLController {
    /**
     * Each controller builds its own helper at version 1, so isFirstCreateDb reports only on
     * databases opened through this instance.
     */
    private StockZiXuanGroupSQLHelper helper;
    
    public StockZiXuanGroupSQLController(Context context) {
        helper = new StockZiXuanGroupSQLHelper(context, 1);
    }
    
    public SQLiteDatabase getWdb(){
    	return helper.getWritableDatabase();
    }
    public SQLiteDatabase getRdb(){
    	return helper.getReadableDatabase();
    }
    
    /**
     * 插入一条数据
     * @param group_name：分组名称
     */
    public void insert(SQLiteDatabase db, String group_name){
        // The name is a bound argument and _id comes from autoincrement; the table has no unique
        // constraint, so inserting a name twice yields two rows.
        db.execSQL(StockZiXuanGroupSQLHelper.INSERT_DATA, new Object[]{group_name});
    }
    
    /**
     * 删除所有数据
     * @param db
     */
    public void delAll(SQLiteDatabase db){
        db.execSQL(StockZiXuanGroupSQLHelper.DELETE_DATA);
    }
    /**
     * 删除某分组
     * @param db
     * @param group_name：分组
     */
    public void del(SQLiteDatabase db, String group_name){
        // Removes every row whose name matches exactly, so duplicate names go together.
        db.execSQL(StockZiXuanGroupSQLHelper.DELETE_FROM_GROUP_NAME, new Object[]{group_name});
    }
    /**
     * 删除某条数据
     * @param db
     * @param _id:_id
     */
    public void del(SQLiteDatabase db, int _id){
        db.execSQL(StockZiXuanGroupSQLHelper.DELETE_FROM__ID, new Object[]{_id});
    }

    /**
     * 更新某条数据
     */
    public void update(SQLiteDatabase db, int _id, String new_group_name){
        db.execSQL(StockZiXuanGroupSQLHelper.UPDATE_CODE, new Object[]{new_group_name, _id});
    }

    /**
     * 查询所有数据
     * @return 分组数据，每行为 _id, groupName；无数据时返回 null
     */
    public String[][] query(SQLiteDatabase db){
        // The array is sized from getCount before iterating, and _id is read with getString, so
        // the integer key comes back as text; with two stored groups the result is a 2x2 array
        // such as {{"1","A"},{"2","B"}}.
        Cursor cursor = db.rawQuery(StockZiXuanGroupSQLHelper.SELECT_DATA, null);
        String[][] result = null;
        try{
            if(cursor.getCount() > 0){
                result = new String[cursor.getCount()][2];
                for(int i = 0; cursor.moveToNext(); i++){
                    result[i][0] = cursor.getString(0);
                    result[i][1] = cursor.getString(1);
                }
            }
        }finally{
            cursor.close();
        }
        return result;
    }
    /*
     * 查询数据，判断该分组名称是否已存在
     */
    public boolean isMyUserStock(SQLiteDatabase db, String group_name){
    	// Only the row count decides the answer: any matching row returns true, and an exception
    	// is printed and falls through to false; the finally block closes the cursor even on the
    	// early returns.
    	Cursor cursor = db.rawQuery(StockZiXuanGroupSQLHelper.SELECT_GROUP, new String[]{group_name});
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
     * True only if onCreate ran on this controller's helper, which happens inside the first getWdb
     * or getRdb call that finds no database file, so open a database before asking.
     */
    public boolean isFirstCreateDb() {
    	// 是不是刚刚创建数据库的标示，用于 区分要不要导入某些表
    	return helper.firstCreateDB;
    }
}
