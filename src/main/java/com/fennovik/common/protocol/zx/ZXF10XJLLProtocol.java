package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * F10 现金流量表. JSON over the news server (203): the stock code follows subFunUrl. The reply
 * {errCode, errMsg, news} is kept whole in resp_json (the F10 views cache it) and read into the
 * resp_ fields by ZXF10ProtocolCoder.
 */
public class ZXF10XJLLProtocol extends AProtocol {

	/** The whole reply as received. */
	public String resp_json;

	public ZXF10XJLLProtocol(String flag, boolean encrypt) {
		super(flag, encrypt);
		this.isJson = true;
		this.subFunUrl = "/api/zx/f10/xjll/";
	}
}
