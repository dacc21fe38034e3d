package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * F10 公司概况 (name, listing date, issue price and size, region, industry, business): JSON over the news server (203): the stock code follows subFunUrl. The reply
 * {errCode, errMsg, news} is kept whole in resp_json (the F10 views cache it) and read into the
 * resp_ fields by ZXF10ProtocolCoder.
 */
public class ZXF10GSGKProtocol extends AProtocol {

	/** The whole reply as received. */
	public String resp_json;

	public String resp_gsmc, resp_ssrq, resp_fxjg, resp_fxsl, resp_ssdq, resp_sshy, resp_zyyw;

	public ZXF10GSGKProtocol(String flag, boolean encrypt) {
		super(flag, encrypt);
		this.isJson = true;
		this.subFunUrl = "/api/zx/f10/gsgk/";
	}
}
