/*
 * Holds the request and response fields for command 12, a sector list with the latest quotes per
 * sector. HQBKProtocolCoder writes the req_ fields in declaration order and fills each resp_ array
 * with one slot per returned sector, so index i across all arrays describes the same sector.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;

/**
 * <p>
 * 行情-板块列表即板块内的成份股的最新行情接口
 * </p>
 * 协议命令字:12
 *  
 *
 */
public class HQBKProtocol extends AProtocol {
	
	/** 板块列表及成份分笔最新行情_12 */
	public static final	short	HQ_BK				=	12; //Bankuai

	///////////////////////////////////////////////////////////////////////////
	// 请求数据
	/**市场*/
	public	short	req_wMarketID;
	/**板块分类 */
	public	short	req_wType;
	/**排序字段 */
	public	byte	req_bSort;
	/**排序方向 */
	public	byte	req_bDirect;
	/**
	 * Sent as a short between req_bDirect and req_wCount. The reply carries its own separate
	 * resp_wFrom value.
	 */
	public	short	req_wFrom;
	/**板块数量 */		
	public	short	req_wCount;	
	/**板块代码 */		
	public	String	req_pszBKCode;
	
	///////////////////////////////////////////////////////////////////////////
	// 响应数据
	public	short	resp_wFrom;					
	/**板块数量  */
	public	short	resp_wCount;
	/**市场 */
	public	short[]	resp_wMarketID_s;
	/**股票类型 */
	public	short[]	resp_wType_s;
	/**板块涨跌幅 */ 				
	public	int[]	resp_nBKzdf_s;	
	/**板块代码 */
	public	String[]	resp_pszBKCode_s;
	/**板块名称 */
	public	String[]	resp_pszBKName_s;
	/**个股中的领涨股代码 */
	public	String[]	resp_nLzStockCode_s;
	/**个股中的领涨股名称 */
	public	String[]	resp_nLZStockName_s;
	/**板块中第一只股票涨跌幅 */
	public	int[]	resp_nFirstZdf_s;
	/**板块中第一只股票昨收  */
	public	int[]	resp_nFirstPrice_s;
	/**总板块数量 */ 
	public	short	resp_wTotalCount;
	

	public HQBKProtocol(String sendNo, int cmdServerVersion) {
		super(sendNo, (short) 1, (short)HQ_BK, cmdServerVersion, true, false);
		// Path used together with the command number 12 that is passed to the superclass just
		// above.
		subFunUrl = "/api/quote/bankuai";
	}
	
}
