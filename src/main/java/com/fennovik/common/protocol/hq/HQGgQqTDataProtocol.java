package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 个股期权 T型报价 of one expiry of one underlying: per strike the call and the put quote (price,
 * change %, bid, bid volume, ask, ask volume, open interest, volume). JSON over the quote server
 * (202); market, code and expiry (yyyyMMdd) go in the path query. HQGgQqTDataProtocolCoder reads
 * the reply {errCode, errMsg, rows: [{strike, call: {...}, put: {...}}]} into
 * resp_strike[row] and resp_call[row] / resp_put[row] (the eight fields in that order).
 */
public class HQGgQqTDataProtocol extends AProtocol {

	public static final String[] FIELDS = { "price", "zdf", "bid", "bidVol", "ask", "askVol", "oi", "vol" };

	public int resp_count;
	public String[] resp_strike;
	public String[][] resp_call, resp_put;

	public HQGgQqTDataProtocol(String flag) {
		super(flag, false);
		this.isJson = true;
		this.subFunUrl = "/api/quote/ggqq/tdata";
	}
}
