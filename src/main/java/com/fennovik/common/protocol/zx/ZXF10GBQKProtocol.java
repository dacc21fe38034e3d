package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * F10 股本情况 (total and tradable shares in 万股, holders, shares per holder): JSON over the news server (203): the stock code follows subFunUrl. The reply
 * {errCode, errMsg, news} is kept whole in resp_json (the F10 views cache it) and read into the
 * resp_ fields by ZXF10ProtocolCoder.
 */
public class ZXF10GBQKProtocol extends AProtocol {

	/** The whole reply as received. */
	public String resp_json;

	public String resp_zgb, resp_ltag, resp_gdrs, resp_rjcg;

	public ZXF10GBQKProtocol(String flag, boolean encrypt) {
		super(flag, encrypt);
		this.isJson = true;
		this.subFunUrl = "/api/zx/f10/gbqk/";
	}
}
