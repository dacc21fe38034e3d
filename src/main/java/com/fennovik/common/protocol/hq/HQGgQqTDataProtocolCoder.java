package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.common.util.lang.StringUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of HQGgQqTDataProtocol: an empty JSON request (the query is in the path); the reply rows go
 * into the protocol's arrays. A reply that is not JSON gives serverErrCode -1.
 */
public class HQGgQqTDataProtocolCoder extends AProtocolCoder<HQGgQqTDataProtocol> {

	@Override
	protected byte[] encode(HQGgQqTDataProtocol protocol) {
		return "{}".getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected void decode(HQGgQqTDataProtocol p) {
		String result = new ResponseDecoder(p.getReceiveData()).getString();
		if (StringUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONArray rows = json.optJSONArray("rows");
			int n = rows == null ? 0 : rows.length();
			p.resp_strike = new String[n];
			p.resp_call = new String[n][];
			p.resp_put = new String[n][];
			for (int r = 0; r < n; r++) {
				JSONObject row = rows.getJSONObject(r);
				p.resp_strike[r] = row.getString("strike");
				p.resp_call[r] = fields(row.getJSONObject("call"));
				p.resp_put[r] = fields(row.getJSONObject("put"));
			}
			p.resp_count = n;
		} catch (JSONException e) {
			e.printStackTrace();
			p.serverErrCode = -1;
			p.serverMsg = "网络请求失败！";
		}
	}

	private static String[] fields(JSONObject quote) throws JSONException {
		String[] values = new String[HQGgQqTDataProtocol.FIELDS.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = quote.getString(HQGgQqTDataProtocol.FIELDS[i]);
		}
		return values;
	}
}
