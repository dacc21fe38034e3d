package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;

/**
 * <p>
 * 行情-分时组合行情数据接口
 * </p>
 * 协议命令字:14
 *   

 */
public class HQFSZHProtocol extends AProtocol {

	/** 分时混合_14 */
	public static final short HQ_FSZH = 14; // fsZH
	
	///////////////////////////////////////////////////////////////////////////
	// 请求数据

	/** 市场 */
	public short req_wMarketID;
	/** 证券代码 */
	public String req_sPszCode;
	/** 分时数据频率(0 1分钟, 1 3分钟, 2 5分钟，3 10分钟, 4 周线, 5 月线) */
	public short req_wFSFreq;
	/** 数据起始日期(yyyyMMdd) */
	public int req_dwFSDate;
	/** 数据起始HHMM (HHMM) */
	public int req_dwFSTime;
	
	///////////////////////////////////////////////////////////////////////////
	// 响应数据

	//-----------------------------------------------------
	// 证券行情数据
	
	/**市场 	 */
	public short   resp_wMarketID;
	/**股票类型  	 */
	public short   resp_wType;
	/**日期（yyyyMMdd）*/
	public int     resp_dwDate;
	/**证券代码  	 */
	public String  resp_pszCode;
	/**string 证券名称  */
	public String  resp_pszName;
	/**昨收盘  	 */
	public int     resp_nZrsp;
	/**今开盘  	 */
	public int   resp_nJrkp;
	/**最高价  	 */
	public int   resp_nZgcj;
	/**最低价  	 */
	public int   resp_nZdcj;
	/**总成交量  	 */
	public int   resp_nZjcj;
	/**总成交笔数  	 */
	public int   resp_nCjss;
	/**总成交金额  	 */
	public int     resp_nCjje;
	/**单笔最大成交量    */
	public int   resp_nMaxVol;
	/**换手价  	 */
	public int   resp_nHsj;
	/**换手率 扩大10000倍*/
	public int   resp_iHSL;
	/**市盈率 扩大10000倍*/
	public int   resp_iSYL;
	/**液流通值 		 */
	public int     resp_iLTP; 
	/**市值  		 */
	public int     resp_iZSZ;
	/**涨跌 */
	public int     resp_nZd;
	/**涨跌幅 */
	public int     resp_nZdf;
	/**
	 * As with the fields above, prices and ratios are plain ints. The ones marked 扩大10000倍 carry
	 * four implied decimals, so 12345 stands for 1.2345.
	 */
	public int     resp_high_price;
	public int     resp_low_price;
	
	
	//-----------------------------------------------------
	// 分时信息
	
	/**行情获取的时间，格式HHMM  */
	public int[]   resp_dwTime_s;
	/**行情获得的时间，格式HHMMss */
	public int[]   resp_dwFBTime_s;
	/**现价 			 */
	public int[]   resp_nZjcj_s;
	/**涨跌幅 			 */// 扩大10000倍
	public int[]   resp_nZdf_s;
	/**成交笔数  		 */
	public int[]   resp_nCjss_s;
	/**成交金额  		 */
	public int[]   resp_nCjje_s;
	/**成交均价 		 */
	public int[]   resp_nCjjj_s;
	/**
	 * resp_bFBCjlb_s holds one byte per record, matching the single-byte trade flag in the
	 * HQFBProtocolCoder records.
	 */
	public byte[] resp_bFBCjlb_s;
	public int[]   resp_nFBZjcj_s;
	public int[]   resp_nFBCjss_s;
	/**现量  		 */
	public int[]   resp_nBsl_s;
	/**现量  		 */
	public int[]   resp_nSsl_s;
	/**相关公告 */
	public short[] resp_sXxgg_s;
	/**持仓量 */
	public int[]   resp_nCcl_s;  
	/**量比 */
	public int[]   resp_nLb_s;
	 
	//-----------------------------------------------------
	// 5档行情信息

	/**卖出价  		 */
	public int     resp_nWb; 
	/**买入价  		 */
	public int   resp_nWc; 
	/**量比 扩大10000倍 	 */
	public int   resp_nLb;
	/**振幅 扩大10000倍 	 */
	public int     resp_nZf; 
	/**当前买入价 		 */
	public int     resp_nBuyp; 
	/**当前卖出价 		 */
	public int   resp_nSelp; 
	/**涨停板价   		 */
	public int     resp_nLimUp; 
	/**跌停板价   		 */
	public int     resp_nLimDown;
	/**买档价格 */
	public int[]   resp_nBjg_s;
	/**卖档价格 */
	public int[]   resp_nSjg_s;
	/**是否停牌 */
	public byte    resp_bSuspended; 
	
	//-----------------------------------------------------
	// 扩展信息

	/**每股收益 */
	public int     resp_iJQJJ; 
	/**每股净宫 */
	public int     resp_iJJ; 
	/**每股未分配利润 */
	public int     resp_iPP; 
	/**投资收益 */
	public int     resp_iXL; 
	/**经营现金流量 */
	public int     resp_nXJLL; 
	/**资本公积重 */
	public int     resp_nZBGJJ; 
	/**流通股比率  	 */
	public int    resp_nGDQY; 
	/**基金净值 */
	public int   resp_nJZC; 
	/**基金收益率 */
	public int   resp_nJZCSYL; 
	/**持仓 */
	public int   resp_cang_ca; 
	/**未来可分配收益/每股 */
	public int resp_nWFPLY; 
	/**净利润 */
	public int resp_nJLY; 
	/**市盈率 */
	public int   resp_nSY; 
	/**剩余天数 */
	public int   resp_surplus_days; 
	/**收益空间 */
	public int   resp_nSYKC; 
	/**总合约数 */
	public int   resp_total_long_position; 

	/** ZZZQVal_Price_Info 期权持仓信息 */
	public String resp_sZZZQValPrice; 

	public int   resp_exercise_price; 
	public int   resp_contract_multiplier_unit; 
	public int   resp_buy_1_price; 
	public int   resp_sell_1_price; 
	public int   resp_buy_1_volume; 
	public int   resp_sell_1_volume; 

	//-----------------------------------------------------

	/** 记录的指数数量 */
	public short   resp_wZSDataCount;
	
	/**
	 * resp_wZSDataCount above gives the record count for these ZS-named arrays. The same position
	 * in each of them belongs to one record.
	 */
	public String[]   resp_sZSPszCode_s;
	public String[]   resp_wsZSPszName_s;
	
	public int[]   resp_dNum_s;
	public int[]   resp_nZSXj_s;
	public int[]   resp_nZSZrsp_s;
	public int[]   resp_nZSZdf_s;
	public int[]   resp_zNum_s;

	//-----------------------------------------------------

	/** 记录的分钟成交明细的条数 */
	public short   resp_wFBDataCount;

	public byte    resp_sbRZBD; 
	public byte    resp_sbRQBD; 
	public int     resp_dwLastTime; 
	public short   resp_wZjs; 
	public short   resp_wDjs;  
	public short   resp_wCYDZS;  

	//-----------------------------------------------------

	public String   resp_sLinkFlag;
	public String   resp_sBKCode;
	public String   resp_wsBKName;
	public int      resp_nBKZF;
	/**
	 * Like the other counts in this class, this is a short, which caps its list at 32767 entries.
	 */
	public short      resp_wMMFADataCount;

	/** 记录的分钟成交的条数 */
	public short      resp_wFSDataCount;
	public short      resp_wStockStatus; 

	//-----------------------------------------------------
	
	public HQFSZHProtocol(String sendNo, int cmdServerVersion) {
		// Uses command HQ_FSZH (14) and the "/api/quote/fszh" path. Every array field stays null
		// until a response fills it.
		super(sendNo, (short) 1, (short)HQ_FSZH, cmdServerVersion, true, false);
		subFunUrl = "/api/quote/fszh";
	}
	
}
