/*
 * Database column names for stocks and their groups, kept as shared constants so every query uses
 * the same strings.
 */
package com.lanvavio.hejubao.common.hq;

/**
 * 数据表的一些变量
 *
 */
public class DBWords {

	public static final String _ID = "_id";

	public static final String STOCK_CODE = "stock_code";
	public static final String STOCK_NAME = "stock_name";
	public static final String STOCK_MARKET = "stock_market";
	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_POSITION = "group_position";

}
