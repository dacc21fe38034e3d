package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.JsonQueryProtocolCoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of ZXDetailProtocol: an empty JSON request (the item is in the path); the reply's title,
 * source, time and content go to the resp fields. A reply that is not JSON gives serverErrCode -1.
 */
public class ZXDetailProtocolCoder extends JsonQueryProtocolCoder<ZXDetailProtocol> {

	@Override
	protected void decodeJson(ZXDetailProtocol protocol, String result, JSONObject json) throws JSONException {
		if (protocol.serverErrCode == 0) {
			protocol.resp_title = json.getString("title");
			protocol.resp_source = json.getString("source");
			protocol.resp_time = json.getString("time");
			protocol.resp_content = json.getString("content");
		}
	}
}
