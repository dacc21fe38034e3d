package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;

/**
 * Holds one request and the decoded reply for the HQ_PX sort-ranking query. The resp_*_s arrays
 * are parallel: index i is the same row in every array.
 */
public class HQPXProtocol extends AProtocol{
	//协议号
	public final static short  HQ_PX			= (short) 0x2;
	
	//请求数据
	public short req_wMarketID;// 市场ID
	public short req_wType;// 证券类型
	public byte req_bSort;// 排序类型
	public byte req_bDirect;// 排序方向
	public short req_wFrom;// 起始位置
	public short req_wCount;// 返回个数		
	public String req_pszBKCode;// 板块代码	
	
	//应答数据	
	public short resp_wMarketID_s[];// 排序需要的内容
	public short resp_wType_s[];// 证券类型	
	public String resp_pszCode_s[];// 代码
	public String resp_pszName_s[];// 名称
	public String resp_pszMark_s[];
	public int resp_nZrsp_s[];// 昨收盘
  
	public int resp_nZhsj_s[];// 最近成交价
	public int resp_nJrkp_s[];// 今日开盘价
	public int resp_nZgcj_s[];// 最高价
	public int resp_nZdcj_s[];// 最低价
	public int resp_nZjcj_s[];// 最近成交价
  
	public int resp_nCjss_s[];// 成交数量
	public int resp_nCjje_s[];// 成交金额
	public int resp_nCcl_s[];// 持仓量
	public int resp_nHsj_s[];//换手?
 

	public int resp_nBjg1_s[]; // 买价格
	public int resp_nSjg1_s[]; // 卖价格
	public int resp_nZd_s[];// 涨跌 来自DATA缓冲
  
	public int resp_nZdf_s[];// 正则去负之涨跌幅，排序用
	public int resp_nZf_s[];// 正则去负之振幅，排序用，
  
	public int resp_nZl_s[];// 换手率,排序用，来自DATA缓冲
	public int resp_nWb_s[];//委比
  
	public int resp_nLb_s[];// 量比,来自DATA缓冲
	public int resp_n5Min_s[];// 5分钟涨幅
	public byte resp_bSuspended_s[];// 停牌?,来自DATA缓冲
	
	public int resp_nHsl_s[];// 活跃度
	public int resp_nSyl_s[];// 市盈率
	public int resp_nReserved_s[];// 保留字段
	
	// V2增加 //////////////////////////////////
	public int resp_nBP_s[];// 买档数
	public int resp_nSP_s[];// 卖档数
	
	// V3增加 //////////////////////////////////
	public String resp_sLinkFlag_s[];// 联动标识

	// 样本统计
	public int resp_dwsampleNum_s[];// 成份股个数，样本统计
	public int resp_nsampleAvgPrice_s[];// 样本均价，样本统计
	public int resp_navgStock_s[];// 样本总股本，样本统计
	public int resp_nmarketValue_s[];// 总市值，样本统计
	public int resp_nzb_s[];// 样本统计 		
	public String resp_slevelFlag_s[];// 级别标识
	
	public String resp_pszBKCode_s[];//板块代码
	public String resp_pszBKName_s[];//板块名称
	public int resp_nBKzdf_s[];//板块涨跌幅
	
	/**
	 * Stays 0 until the decoder reads the total that follows the rows.
	 */
	public short resp_wTotalCount = 0;
	
	public short resp_wFrom;// 返回起始位置
	public byte resp_bSort;// 排序类型
	public byte resp_bDirect;// 排序方向
	public short resp_wCount;// 返回个数
	
	public HQPXProtocol(String url, int version) {
		super(url,(short) 1,HQ_PX,version, true, false);
		subFunUrl = "/api/quote/paixu";
	}
}
