package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 新股: the calendar of new listings, JSON over the news server (203); the path is subFunUrl.
 */
public class ZXNewStockProtocol extends AProtocol {

	public ZXNewStockProtocol(String flag) {
		super(flag, false);
		this.isJson = true;
		this.subFunUrl = "/api/zx/newstock";
	}
}
