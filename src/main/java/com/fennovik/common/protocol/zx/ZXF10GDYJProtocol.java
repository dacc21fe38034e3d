package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * F10 股东研究: news holds the ten largest holders under "1" and the ten largest holders of tradable shares under "2"; JSON over the news server (203): the stock code follows subFunUrl. The reply
 * {errCode, errMsg, news} is kept whole in resp_json (the F10 views cache it) and read into the
 * resp_ fields by ZXF10ProtocolCoder.
 */
public class ZXF10GDYJProtocol extends AProtocol {

	/** The whole reply as received. */
	public String resp_json;

	/** The holders of tradable shares (news "2"): name, share in percent, change. */
	public int resp_count2;
	public String[] resp_gdmc2, resp_zgbbl2, resp_cgbd2;

	public ZXF10GDYJProtocol(String flag, boolean encrypt) {
		super(flag, encrypt);
		this.isJson = true;
		this.subFunUrl = "/api/zx/f10/gdyj/";
	}
}
