package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonQueryProtocolCoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of HQGgQqTDataProtocol: an empty JSON request (the query is in the path); the reply rows go
 * into the protocol's arrays. A reply that is not JSON gives serverErrCode -1.
 */
public class HQGgQqTDataProtocolCoder extends JsonQueryProtocolCoder<HQGgQqTDataProtocol> {

	@Override
	protected void decodeJson(HQGgQqTDataProtocol p, String result, JSONObject json) throws JSONException {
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
	}

	private static String[] fields(JSONObject quote) throws JSONException {
		String[] values = new String[HQGgQqTDataProtocol.FIELDS.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = quote.getString(HQGgQqTDataProtocol.FIELDS[i]);
		}
		return values;
	}
}
