package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * 期货排序: the futures ranking reply, as far as the list screens read it (one entry per
 * returned contract, all of one length).
 */
public class HQQHPXProtocol extends BaseProtocol {

	public static final short HQ_QHPX = 32;

	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;

	public HQQHPXProtocol(int ver) {
		super((short) 1, HQ_QHPX, ver);
	}
}
