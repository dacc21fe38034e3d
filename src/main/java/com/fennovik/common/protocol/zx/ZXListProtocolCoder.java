package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.JsonQueryProtocolCoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of ZXListProtocol: an empty JSON request (the page is in the path); the reply's news
 * array becomes resp_list rows {time, title, id}. A reply that is not JSON gives serverErrCode -1.
 */
public class ZXListProtocolCoder extends JsonQueryProtocolCoder<ZXListProtocol> {

	@Override
	protected void decodeJson(ZXListProtocol protocol, String result, JSONObject json) throws JSONException {
		JSONArray news = json.optJSONArray("news");
		int count = news == null ? 0 : news.length();
		String[][] list = new String[count][];
		for (int i = 0; i < count; i++) {
			JSONObject item = news.getJSONObject(i);
			list[i] = new String[] { item.getString("time"), item.getString("title"), item.getString("id") };
		}
		protocol.resp_list = list;
		protocol.resp_count = count;
	}
}
