package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * F10 财务信息 (latest report, amounts in 万元): JSON over the news server (203): the stock code follows subFunUrl. The reply
 * {errCode, errMsg, news} is kept whole in resp_json (the F10 views cache it) and read into the
 * resp_ fields by ZXF10ProtocolCoder.
 */
public class ZXF10CWXXProtocol extends AProtocol {

	/** The whole reply as received. */
	public String resp_json;

	public String resp_mgsy, resp_yysr, resp_zysrzzl, resp_yylr, resp_tzsy, resp_jlr;
	public String resp_mgjzc, resp_jzcsyl, resp_zczj, resp_fzzj, resp_gdqy;
	public String resp_mgxjl, resp_jyxjlje, resp_tzxjlje, resp_czxjlje;

	public ZXF10CWXXProtocol(String flag, boolean encrypt) {
		super(flag, encrypt);
		this.isJson = true;
		this.subFunUrl = "/api/zx/f10/cwxx/";
	}
}
