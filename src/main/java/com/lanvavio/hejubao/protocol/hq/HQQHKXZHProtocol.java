package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * 期货K线综合. The screens only recognise its replies (nothing in this app sends it), so it has
 * no coder; the fields are those KLineNew reads, laid out as in HQKXZHProtocol.
 */
public class HQQHKXZHProtocol extends BaseProtocol {
	public static final short HQ_QHKXZH = 34;

	// req
	public short req_wMarketID;
	public String req_sPszCode;
	public short req_wKXType;
	public short req_wKXCount;

	// resp
	public int resp_nZrsp;
	public short resp_wKXDataCount;
	public int[] resp_dwTime_s;
	public int[] resp_nOpen_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nClose_s;
	public int[] resp_nYClose_s;
	public int[] resp_nZdf_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCjje_s;
	public int[] resp_nHsl_s;
	public int[] resp_nMA1_s, resp_nMA2_s, resp_nMA3_s;
	public int[] resp_nTech1_s, resp_nTech2_s, resp_nTech3_s;

	public HQQHKXZHProtocol(int cmdVersion) {
		super((short) 1, HQ_QHKXZH, cmdVersion);
	}
}
