package com.fennovik.common.protocol.zx;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.common.util.lang.StringUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of ZXListProtocol: an empty JSON request (the page is in the path); the reply's news
 * array becomes resp_list rows {time, title, id}. A reply that is not JSON gives serverErrCode -1.
 */
public class ZXListProtocolCoder extends AProtocolCoder<ZXListProtocol> {

	@Override
	protected byte[] encode(ZXListProtocol protocol) {
		return "{}".getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected void decode(ZXListProtocol protocol) {
		String result = new ResponseDecoder(protocol.getReceiveData()).getString();
		if (StringUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			protocol.serverErrCode = json.optInt("errCode");
			protocol.serverMsg = json.optString("errMsg");
			JSONArray news = json.optJSONArray("news");
			int count = news == null ? 0 : news.length();
			String[][] list = new String[count][];
			for (int i = 0; i < count; i++) {
				JSONObject item = news.getJSONObject(i);
				list[i] = new String[] { item.getString("time"), item.getString("title"), item.getString("id") };
			}
			protocol.resp_list = list;
			protocol.resp_count = count;
		} catch (JSONException e) {
			e.printStackTrace();
			protocol.serverErrCode = -1;
			protocol.serverMsg = "网络请求失败！";
		}
	}
}
