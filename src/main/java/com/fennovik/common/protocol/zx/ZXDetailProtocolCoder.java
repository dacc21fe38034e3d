package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.common.util.lang.StringUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of ZXDetailProtocol: an empty JSON request (the item is in the path); the reply's title,
 * source, time and content go to the resp fields. A reply that is not JSON gives serverErrCode -1.
 */
public class ZXDetailProtocolCoder extends AProtocolCoder<ZXDetailProtocol> {

	@Override
	protected byte[] encode(ZXDetailProtocol protocol) {
		return "{}".getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected void decode(ZXDetailProtocol protocol) {
		String result = new ResponseDecoder(protocol.getReceiveData()).getString();
		if (StringUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			protocol.serverErrCode = json.optInt("errCode");
			protocol.serverMsg = json.optString("errMsg");
			if (protocol.serverErrCode == 0) {
				protocol.resp_title = json.getString("title");
				protocol.resp_source = json.getString("source");
				protocol.resp_time = json.getString("time");
				protocol.resp_content = json.getString("content");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			protocol.serverErrCode = -1;
			protocol.serverMsg = "网络请求失败！";
		}
	}
}
