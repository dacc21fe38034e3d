/*
 * Integer service-ID constants for alert types: stock price, percentage change, limit up or down,
 * index level and index change.
 */
package com.fennovik.common.protocol.xt;

public class XTYJDZResourceKey {

	public static final int ServiceId_STOCK_PRICE = 8201; // 个股价格
	public static final int ServiceId_STOCK_ZDF = 8202; // 涨跌幅
	public static final int ServiceId_STOCK_ZDT = 8207; // 涨跌停
	public static final int ServiceId_INDEX_POINT = 8222; // 指数点位
	public static final int ServiceId_INDEX_ZDF = 8223; // 指数点位的涨跌
}
