package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * 期货分时综合. The screens only recognise its replies (nothing in this app sends it), so it has
 * no coder; the fields are those the title, minute and tick views read.
 */
public class HQQHFSZHProtocol extends BaseProtocol {
	public static final short HQ_QHFSZH = 33;

	// req
	public short req_wMarketID;
	public String req_sPszCode;

	// resp
	public int resp_nZrsp; // 昨结
	public int resp_nZhsj; // 昨持
	public int resp_nJrkp;
	public int resp_nZgcj;
	public int resp_nZdcj;
	public int resp_nZjcj;
	public int resp_nZd;
	public int resp_nZdf;
	public int resp_nCcl; // 持仓量
	public short resp_wFSDataCount;
	public int[] resp_dwTime_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCcl_s;

	public HQQHFSZHProtocol(int cmdVersion) {
		super((short) 1, HQ_QHFSZH, cmdVersion);
	}
}
