package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * K线综合: the quote of one security and its last wKXCount bars of one period. Prices, volumes
 * and rates are packed KFloat ints. The bar arrays are sized by resp_wKXDataCount, oldest first.
 * Period codes (req_wKXType): 0x0101/0x0103/0x0106/0x010c = 5/15/30/60 minutes, 0x0201 day,
 * 0x0301 week, 0x0401 month. Bar times: yyyyMMdd for day and longer periods, yyyyMMddHHmm (as
 * yyMMddHHmm when it does not fit) for minute periods, see dwTime.
 */
public class HQKXZHProtocol extends BaseProtocol {
	public static final short HQ_KXZH = 15;

	// req
	public short req_wMarketID; // 市场ID
	public String req_sPszCode; // 证券代码
	public int req_dwKXDate; // 起始日期 (0: 无缓存)
	public short req_wKXType; // K线周期
	public short req_wKXCount; // 请求根数
	public int req_dwKXTime; // 已缓存的最后一根K线时间 (0: 全部)

	// resp
	public short resp_wMarketID;
	public short resp_wType;
	public String resp_sPszCode;
	public String resp_pszName;
	public byte resp_bSuspended; // 停牌
	public int resp_nZrsp; // 昨收
	public int resp_nJrkp; // 今开
	public int resp_nZgcj; // 最高
	public int resp_nZdcj; // 最低
	public int resp_nZd; // 涨跌
	public int resp_nZdf; // 涨跌幅
	public short resp_wKXDataCount; // K线根数
	public int[] resp_dwTime_s; // 时间
	public int[] resp_nOpen_s; // 开盘
	public int[] resp_nZgcj_s; // 最高
	public int[] resp_nZdcj_s; // 最低
	public int[] resp_nClose_s; // 收盘
	public int[] resp_nYClose_s; // 前收
	public int[] resp_nZdf_s; // 涨跌幅
	public int[] resp_nCjss_s; // 成交量
	public int[] resp_nCjje_s; // 成交额
	public int[] resp_nHsl_s; // 换手率
	/** Moving averages and indicator values the server sends (server version 5 on). */
	public int[] resp_nMA1_s, resp_nMA2_s, resp_nMA3_s;
	public int[] resp_nTech1_s, resp_nTech2_s, resp_nTech3_s;
	/*
	 * The day's quote beyond the bar header, read only from server version 6 on (after the bars).
	 * All are packed KFloat ints, the s-named ones too.
	 */
	public int resp_nZjcj; // 最新价
	public int resp_nZf; // 振幅
	public int resp_nCjss; // 成交量 (手)
	public int resp_nCjje; // 成交额
	public int resp_sHSL; // 换手率
	public int resp_sZSZ; // 总市值
	public int resp_sSYL; // 市盈率
	public int resp_sLTP; // 流通市值
	public int resp_nBuyp; // 买入价
	public int resp_nSelp; // 卖出价
	/** Index only: rising, flat and falling members (0 for other securities). */
	public short resp_wZjs, resp_wPjs, resp_wDjs;
	/** Time of the quote, MMddHHmmss. */
	public int resp_dwDateTime;
	/** 0 unknown, 1 开盘前, 2 集合竞价, 3 交易中, 4 午间休市, 5 已收盘, 6 已收市 */
	public short resp_wStockStatus;

	public HQKXZHProtocol(int cmdVersion) {
		super((short) 1, HQ_KXZH, cmdVersion);
	}
}
