package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * 自选股行情: quotes of a list of codes (the watch list), optionally sorted. The response arrays
 * are parallel, one entry per returned stock, all of length resp_wCount. Which fields a reply
 * carries depends on the server's command version (see HQZXProtocolCoder).
 */
public class HQZXProtocol extends BaseProtocol {

	public static final short HQ_ZX = 3;

	/************************************请求数据******************************************/
	public short req_wCount; // 代码个数
	public String req_pszCodes; // 代码列表, 逗号分隔 (例 "600000,000001")
	public byte req_bSort; // 排序字段 0 不排序, 8 涨幅, 16 涨跌
	public byte req_bDirect; // 排序方向 1 从大到小, 0 从小到大
	public short req_wFrom; // 起始位置
	public String req_marketList; // 市场列表, 与代码一一对应, 逗号分隔 (例 "1,2")

	/************************************回复数据******************************************/
	public short resp_wCount;
	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;
	public int[] resp_nZrsp_s; // 昨收
	public int[] resp_nZhsj_s; // 最后手价
	public int[] resp_nJrkp_s; // 今开
	public int[] resp_nZgcj_s; // 最高
	public int[] resp_nZdcj_s; // 最低
	public int[] resp_nZjcj_s; // 最新
	public int[] resp_nCjss_s; // 成交量
	public int[] resp_nCjje_s; // 成交额
	public int[] resp_nCcl_s; // 持仓量
	public int[] resp_nHsj_s;
	public int[] resp_nLimUp_s; // 涨停价
	public int[] resp_nLimDown_s; // 跌停价
	public int[] resp_nBjg1_s, resp_nBss1_s, resp_nBjg2_s, resp_nBss2_s, resp_nBjg3_s, resp_nBss3_s,
			resp_nBjg4_s, resp_nBss4_s, resp_nBjg5_s, resp_nBss5_s; // 买一..买五 价/量
	public int[] resp_nSjg1_s, resp_nSss1_s, resp_nSjg2_s, resp_nSss2_s, resp_nSjg3_s, resp_nSss3_s,
			resp_nSjg4_s, resp_nSss4_s, resp_nSjg5_s, resp_nSss5_s; // 卖一..卖五 价/量
	public int[] resp_nZd_s; // 涨跌
	public int[] resp_nZdf_s; // 涨跌幅
	public int[] resp_nZl_s; // 主力标志
	public int[] resp_nWb_s; // 委比
	public int[] resp_nLb_s; // 量比
	public int[] resp_n5Min_s; // 五分钟涨速
	public int[] resp_nCjjj_s; // 成交均价
	public byte[] resp_bSuspended_s; // 停牌 1
	public int[] resp_nHsl_s; // 换手率 (版本1起)
	public int[] resp_nSyl_s; // 市盈率 (版本1起)
	public int[] resp_nBP_s; // (版本2起)
	public int[] resp_nSP_s; // (版本2起)
	public String[] resp_sLinkFlag_s; // 信息地雷链接 (版本2起)
	public int[] resp_nZZZQValPrice; // (版本3起)
	public String[] resp_sZZZQValPrice; // (版本4起)
	public String[] resp_pszBKCode_s; // 所属板块代码 (版本5起)
	public String[] resp_pszBKName_s; // 所属板块名称 (版本5起)
	public int[] resp_nBKzdf_s; // 所属板块涨跌幅 (版本5起)

	public HQZXProtocol(int ver) {
		super((short) 1, HQ_ZX, ver);
	}
}
