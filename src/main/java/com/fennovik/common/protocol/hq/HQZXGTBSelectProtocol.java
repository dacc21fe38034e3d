package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 自选股同步: sends the user's changed stock group (req_group, "market:code,market:code"; null to
 * only read) and answers with the stocks stored for the user (resp_favors, same form). JSON.
 */
public class HQZXGTBSelectProtocol extends AProtocol {

	public String req_group;
	public String resp_favors;

	public HQZXGTBSelectProtocol(String flag) {
		super(flag, false);
		this.isJson = true;
		this.subFunUrl = "/api/userstock/sync";
	}
}
