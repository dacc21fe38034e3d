package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * F10 分红送配 (year, plan, ex-right date), news an array: JSON over the news server (203): the stock code follows subFunUrl. The reply
 * {errCode, errMsg, news} is kept whole in resp_json (the F10 views cache it) and read into the
 * resp_ fields by ZXF10ProtocolCoder.
 */
public class ZXF10FHSPProtocol extends AProtocol {

	/** The whole reply as received. */
	public String resp_json;

	public int resp_count;
	public String[] resp_fhnd, resp_fhfa, resp_cqrq;

	public ZXF10FHSPProtocol(String flag, boolean encrypt) {
		super(flag, encrypt);
		this.isJson = true;
		this.subFunUrl = "/api/zx/f10/fhsp/";
	}
}
