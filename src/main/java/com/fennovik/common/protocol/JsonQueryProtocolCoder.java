package com.fennovik.common.protocol;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.common.util.lang.StringUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of a query sent by path: the request is an empty JSON object; the reply's errCode and
 * errMsg go to serverErrCode and serverMsg, and decodeJson reads the rest. An empty reply is left
 * alone; a reply that is not JSON gives serverErrCode -1.
 */
public abstract class JsonQueryProtocolCoder<T extends AProtocol> extends AProtocolCoder<T> {

	@Override
	protected byte[] encode(T protocol) {
		return "{}".getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected void decode(T protocol) {
		String result = new ResponseDecoder(protocol.getReceiveData()).getString();
		if (StringUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			protocol.serverErrCode = json.optInt("errCode");
			protocol.serverMsg = json.optString("errMsg");
			decodeJson(protocol, result, json);
		} catch (JSONException e) {
			e.printStackTrace();
			protocol.serverErrCode = -1;
			protocol.serverMsg = "网络请求失败！";
		}
	}

	/** Reads the reply (its text and its JSON, whose errCode/errMsg are already taken). */
	protected abstract void decodeJson(T protocol, String result, JSONObject json) throws JSONException;
}
