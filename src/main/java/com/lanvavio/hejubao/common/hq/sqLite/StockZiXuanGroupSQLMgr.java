/*
 * Static entry points for the group-name database that hide connection handling. Each call
 * constructs a StockZiXuanGroupSQLController, opens its writable database, performs one operation
 * and closes the database before returning. Besides wrapping the controller's insert, delete,
 * update and query, it reads the table directly for several results: the last _id, name lists with
 * or without the default groups judged by GroupManager.isDefaultName, a lookup by name, rows for
 * the group selection adapter, and a pass that rewrites custom names in row order after a drag.
 */
package com.lanvavio.hejubao.common.hq.sqLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.hejubao.common.hq.GroupManager;
import com.lanvavio.hejubao.common.hq.UserStockSelectGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class StockZiXuanGroupSQLMgr {
	public static void insertNewGroupName(Context context, String _group_name){
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(context);
		SQLiteDatabase db = szgc.getWdb();
		try {
			szgc.insert(db, _group_name);
		} finally {
			// Closing in finally releases the connection even when execSQL throws.
			db.close();
		}
	}
	public static void deleteFor_id(Context context, int _id){
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(context);
		SQLiteDatabase db = szgc.getWdb();
		try {
			szgc.del(db, _id);
		} finally {
			db.close();
		}
	}
	public static void deleteForGroupName(Context context, String group_name){
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(context);
		SQLiteDatabase db = szgc.getWdb();
		try {
			szgc.del(db, group_name);
		} finally {
			db.close();
		}
	}
	public static void  updataGroupName(Context context, int _id, String new_gNmae){
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(context);
		SQLiteDatabase db = szgc.getWdb();
		try {
			szgc.update(db, _id, new_gNmae);
		} finally {
			db.close();
		}
	}
	public static String[][] query(Context context){
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(context);
		SQLiteDatabase db = szgc.getWdb();
		try {
			// The controller builds the array and closes its cursor before returning, so the array
			// does not depend on the database that finally closes.
			return szgc.query(db);
		} finally {
			db.close();
		}
	}
	/***
	 * 
	 * 获取数据库中最后一条的id
	 * 
	 * */
	public static int getDbLastId(Context context){
		int ids = -1;
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(context);
		SQLiteDatabase db = szgc.getWdb();
        // There is no ORDER BY, so "last" means the last row SQLite yields; on an empty table
        // moveToLast returns false, getInt then throws, and ids keeps its initial value.
        Cursor cursor = db.rawQuery(StockZiXuanGroupSQLHelper.SELECT_DATA, null);
        cursor.moveToLast();
        try{
            ids =cursor.getInt(0);
        }catch (Exception e) {
            // 表为空时返回 -1
        }finally{
            cursor.close();
            db.close();
        }
		return ids;
	} 
	
	/***
	 * 
	 * 获取组合表中 所有的分组名称
	 * 
	 * */
	public static List<String> getAllGroupData(Context mContext){
        List<String> groupList = new ArrayList<String>();
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(mContext);
		SQLiteDatabase db = szgc.getWdb();
        Cursor cursor = db.rawQuery("select group_name from hezhanggui_zixun_group_name",null);
        while (cursor.moveToNext()) {
        	// Names are collected in cursor order, default groups included.
        	String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        	groupList.add(groupName);
		}
        cursor.close();
        db.close();
		return groupList;
	}	
	/***
	 * 
	 * 获取组合表中 所有的分组名称（为了在自选股管理界面编辑分组使用的）
	 * （自定义的）
	 * */
	public static List<String> getAllGroupDataForEdit(Context mContext){
        List<String> groupList = new ArrayList<String>();
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(mContext);
		SQLiteDatabase db = szgc.getWdb();
        Cursor cursor = db.rawQuery("select group_name from hezhanggui_zixun_group_name",null);
        while (cursor.moveToNext()) {
        	String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        	// GroupManager.isDefaultName decides which names are dropped, so only custom groups
        	// reach the edit list.
        	if(!GroupManager.isDefaultName(groupName))
       	      groupList.add(groupName);
		}
        cursor.close();
        db.close();
		return groupList;
	}
	/***
	 * 
	 * 按照分组名称查询分组表中的数据，有就返回true;
	 * 
	 * */
	public static boolean isExistGroupName(Context mContext, String group_name){
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(mContext);
		SQLiteDatabase db = szgc.getWdb();
        // This is the same query as the helper's SELECT_GROUP; only whether any row matches
        // matters.
        Cursor cursor = db.rawQuery("select * from hezhanggui_zixun_group_name where group_name=?", new String[]{group_name});
        boolean exist = false;
        if(cursor != null){
        	exist = cursor.getCount() != 0;
        	cursor.close();
        }
        db.close();
		return exist;
	}
	/***
	 * 
	 * 获取组合表中 所有的分组名称
	 * 
	 * */
	public static List<UserStockSelectGroupAdapter.GroupSelcect> getAllGroupDataForSelectUi(Context mContext,String selectGroupName){
		List<UserStockSelectGroupAdapter.GroupSelcect> groupList = new ArrayList<UserStockSelectGroupAdapter.GroupSelcect>();
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(mContext);
		SQLiteDatabase db = szgc.getWdb();
        Cursor cursor = db.rawQuery("select group_name from hezhanggui_zixun_group_name",null);
        while (cursor.moveToNext()) {
        	UserStockSelectGroupAdapter.GroupSelcect groupSeclect = new UserStockSelectGroupAdapter.GroupSelcect();
        	groupSeclect.groupName =cursor.getString(cursor.getColumnIndex("group_name"));
        	
        	// Only an exactly equal name is marked selected; a null selectGroupName leaves every
        	// entry unselected.
        	if(selectGroupName !=null && selectGroupName.equals(groupSeclect.groupName))
        		groupSeclect.selectFlag = true;
        	else groupSeclect.selectFlag = false;
        	// Rows named "全部" are skipped even when they match selectGroupName.
        	if(!"全部".equals(groupSeclect.groupName))
        		groupList.add(groupSeclect);
		}
        cursor.close();
        db.close();
		return groupList;
	}
	   /***
     * 用于重新拖动分组之后，更新整个数据库
     * */
    public static void dragUpdateGroupDb(Context mContext,List<String> groupName){
		StockZiXuanGroupSQLController szgc = new StockZiXuanGroupSQLController(mContext);
		SQLiteDatabase db = szgc.getWdb();
        // Names are rewritten in place instead of moving rows: the n-th non-default row in cursor
        // order gets groupName.get(n), so the list must hold the custom names in their new order,
        // at least one per non-default row. Example: rows 1 (default), 2 "A" and 3 "B" with the
        // list ["B","A"] leave row 1 untouched, set row 2 to "B" and set row 3 to "A".
        Cursor cursor = db.rawQuery("select _id,group_name from hezhanggui_zixun_group_name",null);
        int index = 0;
        while (cursor.moveToNext()) {
        	String gName = cursor.getString(cursor.getColumnIndex("group_name"));
        	if(!GroupManager.isDefaultName(gName)){ // 只处理非默认分组
        		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
        	    // Only the name changes; _id keeps its value.
        	    szgc.update(db, _id, groupName.get(index++));
        	}
		}
        cursor.close();
        db.close();
    }
}
