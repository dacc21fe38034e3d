package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 资讯列表: a page of news, notices or reports, JSON over the news server (203); the request path
 * is given whole (ZXServices.zx_list). The reply {errCode, errMsg, news: [{time, title, id}]} is
 * read by ZXListProtocolCoder into resp_list, one row {time, title, id} per item.
 */
public class ZXListProtocol extends AProtocol {

	public int resp_count;
	public String[][] resp_list;

	public ZXListProtocol(String flag) {
		super(flag, false);
		this.isJson = true;
	}
}
