package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * 各类排序协议，如涨跌，涨跌幅排序，换手率排序，量比排序等
 */
public class HQPXProtocol extends BaseProtocol {
	
	/**
	 * The type code is passed as the second argument to the base constructor. Other sort protocols
	 * that use a different code are a separate command.
	 */
	public static final short HQ_PX = 2; // 类型

	/************************************请求数据******************************************/
	public short req_wMarketID;//   0/1                   //市场ID 1为上海  0为深圳  2:上海股票 3:深圳股票
	/**
	 * Adding 16 to a type code flips the same sort to ascending: 0 becomes 16, 4 becomes 20 and 1
	 * becomes 17.
	 */
	public short req_wType;//    Short                 //行情类型 涨跌幅排序：             0     从大到小    16    从小到大   	 量比排序:     4        从大到小     20        从小到大  	换手率排序：        1      从大到小     17        从小到大  
	/**
	 * Zero-based start rank. For example, a start of 20 with a count of 10 asks for ranks 20 to
	 * 29.
	 */
	public short req_wFrom;//    Short  从0开始           从第几名开始
	public short req_wCount;//   Short                 每次请求个数 
	public byte req_bSort;//    Byte = 0              不分类 
	public byte req_bDirect;//    Byte = 0              不分方向
	public String req_pszBKCode;//  ANSI字符串    请求板块板块类型（例如：D2040）

	
	 
	/************************************回复数据******************************************/
	public int resp_totalCount = 0;
	public short[] resp_wType_s;
	public short resp_wCount;//    Short   返回个数
	public short[] resp_wMarketID_s;
	public String[] resp_pszCode_s;//          ANSI字符串    股票代码
	public String[] resp_pszName_s;//           ANSI码字符串  股票名称
	
	public int[] resp_nHsj_s;//     Int                   昨收
	public int[] resp_nJrkp_s;//      Int                   今日开盘
	public int[] resp_nZgcj_s;//     Int                   最高价
	public int[] resp_nZdcj_s;//     Int                   最低价
	public int[] resp_nZjcj_s;//     Int                   最新（现）价
	
	public int[] resp_nCjje_s;//     int 				  成交量
	public int[] resp_nCjss_s;//    成交股数
	
	public int[] resp_nZd_s;//      Int                   涨跌
	public int[] resp_nZdf_s;// Int
	public int[] resp_nZhsj_s;//   Int                   最后手价格(例123.90元)
	public int[] resp_nCcl_s;//     Int                   持仓量
	public int[] resp_n5Min_s;//    Int                   五分钟涨速*100(例99.99%)
	public int[] resp_nZf_s;//     Int                   涨幅*100 (例99.99%)
	
	public int[] resp_nLb_s;//    Int                   量比*100
	
	public int[] resp_nSjg1_s;// 委卖价1
	public int[] resp_nBjg1_s;//委买价1

	public byte[] resp_bSuspended_s;//停牌标记  1 停牌 0正常
	public int[] resp_nWb_s;//外部 委比
	public int[] resp_nZrsp_s;// 昨日收盘
	public int[] resp_nSyl_s;// 市盈率
	public int[] resp_nSP_s;//5档和盘口跟踪状态相关数据散户
	public int[] resp_nBP_s;//5档和盘口跟踪状态相关数据 机构
	
	public int[] resp_nZl_s;//主力标志建议	0:无提示  1:买  2:卖  3:风险  4:飚升  5:虚火  6:过冷  7:过热
	   
	public int[] resp_nmarketValue_s;// 市值
	public int[] resp_navgStock_s;//平均人均持股
	public int[] resp_nsampleAvgPrice_s;//样本函数
	public int[] resp_dwsampleNum_s;//样本总数
	
	public String[] resp_slevelFlag_s;// 信息地雷级别
	public String[] resp_sLinkFlag_s;// 信息地雷链接
	
	public int[] resp_nzb_s;// 增加5分钟量比数据
	public int[] resp_nHsl_s;// 增加本日换手率数据
	
	public int[] resp_nReserved_s;//保留
	
	
	public HQPXProtocol(int ver) {
		// The caller's ver goes straight to the base class, where the coder reads it back when it
		// decodes the reply.
		super((short) 0x01, HQ_PX, ver);
	}

}
