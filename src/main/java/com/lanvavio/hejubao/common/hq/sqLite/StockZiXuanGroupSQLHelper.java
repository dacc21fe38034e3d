/*
 * Defines the SQLite database for stock group names. It holds one table, named the same as the
 * database file, with an autoincrement _id and a group_name column. It also holds the SQL strings
 * that the controller and manager classes execute. SQLiteOpenHelper calls onCreate when the file
 * does not exist yet, which builds the table and raises firstCreateDB.
 */
package com.lanvavio.hejubao.common.hq.sqLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StockZiXuanGroupSQLHelper extends SQLiteOpenHelper{
    /**
     * Passed to super as the database file name and also used as the table name in every
     * statement.
     */
    public static final String name = "hezhanggui_zixun_group_name";
    // 创建表
	public static final String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS hezhanggui_zixun_group_name (_id INTEGER  primary key autoincrement,group_name VARCHAR)";
    // 插入数据
	public static final String INSERT_DATA = "insert into hezhanggui_zixun_group_name (group_name) values(?)";
    // 删除分组
    public static final String DELETE_FROM_GROUP_NAME = "delete from hezhanggui_zixun_group_name where group_name=?";
    
    // 根据id删除数据
    public static final String DELETE_FROM__ID = "delete from hezhanggui_zixun_group_name where _id=?";
    
    // 删除所有数据
    public static final String DELETE_DATA = "delete from hezhanggui_zixun_group_name";
    // 更新数据
    public static final String UPDATE_CODE = "update hezhanggui_zixun_group_name set group_name=? where _id=?";
    // 查询所有数据
    public static final String SELECT_DATA = "select _id,group_name from hezhanggui_zixun_group_name";
    
    // 按分组名称查询数据
    public static final String SELECT_GROUP = "select * from hezhanggui_zixun_group_name where group_name=?";
    
    /**
     * An instance field, so it reports only a creation done by this helper object, not by another
     * helper on the same file.
     */
    public boolean firstCreateDB = false; // 是不是刚刚创建数据库的标示，用于 区分要不要导入某些表

    public StockZiXuanGroupSQLHelper(Context context, int version) {
        // A null factory gives the default cursor; the version comes from the caller, and the
        // controller always passes 1.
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
