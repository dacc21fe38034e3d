package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 资讯摘要 of one news item, JSON over the news server (203); the item's key follows subFunUrl.
 */
public class ZXDetailProtocol extends AProtocol {

	/** The reply {errCode, errMsg, title, source, time, content}, read by ZXDetailProtocolCoder. */
	public String resp_title, resp_source, resp_time, resp_content;

	public ZXDetailProtocol(String flag) {
		super(flag, false);
		this.isJson = true;
		this.subFunUrl = "/api/zx/detail/";
	}
}
