package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 个股期权 T型报价: the underlyings that have options and, for each, the chain of its nearest
 * expiry. JSON over the quote server (202). HQGgQqProtocolCoder reads the reply
 * {errCode, errMsg, underlyings: [{code, name, market, price, expiries: [{date, days}],
 * rows: [{strike, call: {price, zdf}, put: {price, zdf}}]}]} into the arrays below: one entry per
 * underlying (resp_*), one row per strike (resp_rows_*[underlying][row]).
 */
public class HQGgQqProtocol extends AProtocol {

	public int resp_count;
	public String[] resp_code, resp_name, resp_price;
	public int[] resp_market;
	/** Expiry dates (yyyyMMdd) and days left of each underlying, nearest first. */
	public String[][] resp_expireDates, resp_surplusDays;
	public String[][] resp_strike, resp_callPrice, resp_callZdf, resp_putPrice, resp_putZdf;

	public HQGgQqProtocol(String flag) {
		super(flag, false);
		this.isJson = true;
		this.subFunUrl = "/api/quote/ggqq";
	}
}
