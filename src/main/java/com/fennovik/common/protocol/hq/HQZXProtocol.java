package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 自选股行情: quotes of the listed codes (req_pszCodes "c1,c2", req_marketList the markets at the
 * same positions), sorted by field req_bSort in direction req_bDirect, rows from req_wFrom. The
 * answer (HQZXProtocolCoder) has per row the market, type, code, name, prices, the 5-level book and
 * the derived figures.
 */
public class HQZXProtocol extends AProtocol {

	public static final short HQ_ZX = 3;

	public short req_wCount;
	public String req_pszCodes;
	public byte req_bSort;
	public byte req_bDirect;
	public short req_wFrom;
	public String req_marketList;

	public short resp_wFrom;
	public short resp_wCount;
	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;
	public String[] resp_pszMark_s;
	public int[] resp_nZrsp_s;
	public int[] resp_nZhsj_s;
	public int[] resp_nJrkp_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCjje_s;
	public int[] resp_nCcl_s;
	public int[] resp_nHsj_s;
	public int[] resp_nLimUp_s;
	public int[] resp_nLimDown_s;
	public int[] resp_nBjg1_s, resp_nBss1_s, resp_nBjg2_s, resp_nBss2_s, resp_nBjg3_s, resp_nBss3_s;
	public int[] resp_nBjg4_s, resp_nBss4_s, resp_nBjg5_s, resp_nBss5_s;
	public int[] resp_nSjg1_s, resp_nSss1_s, resp_nSjg2_s, resp_nSss2_s, resp_nSjg3_s, resp_nSss3_s;
	public int[] resp_nSjg4_s, resp_nSss4_s, resp_nSjg5_s, resp_nSss5_s;
	public int[] resp_nZd_s;
	public int[] resp_nZdf_s;
	public int[] resp_nZl_s;
	public int[] resp_nWb_s;
	public int[] resp_nLb_s;
	public int[] resp_n5Min_s;
	public int[] resp_nCjjj_s;
	public byte[] resp_bSuspended_s;
	public int[] resp_nHsl_s;
	public int[] resp_nSyl_s;
	public int[] resp_nBP_s;
	public int[] resp_nSP_s;
	public String[] resp_sLinkFlag_s;
	public int[] resp_nZZZQValPrice;
	public String[] resp_sZZZQValPrice;
	public String[] resp_pszBKCode_s;
	public String[] resp_pszBKName_s;
	public int[] resp_nBKzdf_s;

	public HQZXProtocol(String flag, int cmdVersion) {
		super(flag, (short) 1, HQ_ZX, cmdVersion, true, false);
		subFunUrl = "/api/quote/zixuan";
	}
}
