/*
 * Defines the SQLite database for group members. It holds one table, named like the database file,
 * with an autoincrement _id, the stock's name, code and market, the owning group's name as text,
 * and an integer group_position. It also holds the SQL strings the member controller runs. A
 * member row links to its group only through matching group_name text. onCreate builds the table
 * when the file is first created and raises firstCreateDB.
 */
package com.lanvavio.hejubao.common.hq.sqLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZiXuanGroupMemberSQLHelper extends SQLiteOpenHelper{
    /**
     * Serves both as the database file name given to super and as the table name in every
     * statement.
     */
    public static final String name = "hezhanggui_zixuan_group_member";
    // 创建表
	public static final String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS hezhanggui_zixuan_group_member (_id INTEGER  primary key autoincrement,stock_name VARCHAR,stock_code VARCHAR,stock_market VARCHAR,group_name VARCHAR,group_position INTEGER)";
    // 插入数据
	public static final String INSERT_DATA = "insert into hezhanggui_zixuan_group_member (stock_name,stock_code,stock_market,group_name) values(?,?,?,?)";
    // 根据_id和分组名称删除数据
    public static final String DELETE_CODE = "delete from hezhanggui_zixuan_group_member where _id=? and group_name=?";
    // 删除所有数据
    public static final String DELETE_ALL_DATA = "delete from hezhanggui_zixuan_group_member";
    // 更新数据
    public static final String UPDATE_CODE = "update hezhanggui_zixuan_group_member set group_name=? where _id=?";
    // 查询所有数据
    public static final String SELECT_DATA = "select _id,stock_name,stock_code,stock_market,group_name from hezhanggui_zixuan_group_member";
    
    // 按分组名称查询数据
    public static final String SELECT_GROUP = "select * from hezhanggui_zixuan_group_member where group_name=?";
    
    /**
     * Set only inside onCreate, so it stays false on a helper whose database file already existed.
     */
    public boolean firstCreateDB = false; // 是不是刚刚创建数据库的标示，用于 区分要不要导入某些表

    public ZiXuanGroupMemberSQLHelper(Context context, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this from failing if the table is already present in the file.
        db.execSQL(CTREATE_TABLE); // 创建数据表
        firstCreateDB = true; 
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
