/*
 * Parses the quote server's option-chain reply into HQGgQqProtocol's parallel arrays. Index i of
 * every top-level array is the same underlying, and index r of the nested row arrays is the same
 * strike of that underlying. decodeJson receives the already parsed object and only fills fields.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonQueryProtocolCoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of HQGgQqProtocol: an empty JSON request; the reply's underlyings and their rows go into
 * the protocol's arrays. A reply that is not JSON gives serverErrCode -1.
 */
public class HQGgQqProtocolCoder extends JsonQueryProtocolCoder<HQGgQqProtocol> {

	@Override
	protected void decodeJson(HQGgQqProtocol p, String result, JSONObject json) throws JSONException {
		// A missing underlyings array gives n = 0, so every array is allocated empty instead of
		// staying null.
		JSONArray list = json.optJSONArray("underlyings");
		int n = list == null ? 0 : list.length();
		p.resp_code = new String[n];
		p.resp_name = new String[n];
		p.resp_price = new String[n];
		p.resp_market = new int[n];
		p.resp_expireDates = new String[n][];
		p.resp_surplusDays = new String[n][];
		p.resp_strike = new String[n][];
		p.resp_callPrice = new String[n][];
		p.resp_callZdf = new String[n][];
		p.resp_putPrice = new String[n][];
		p.resp_putZdf = new String[n][];
		// Inside an underlying every key is required. A missing code, expiries, rows, call or put
		// throws JSONException, which leaves the arrays partly filled and resp_count unchanged.
		for (int i = 0; i < n; i++) {
			JSONObject u = list.getJSONObject(i);
			p.resp_code[i] = u.getString("code");
			p.resp_name[i] = u.getString("name");
			p.resp_price[i] = u.getString("price");
			p.resp_market[i] = u.getInt("market");
			JSONArray expiries = u.getJSONArray("expiries");
			p.resp_expireDates[i] = new String[expiries.length()];
			p.resp_surplusDays[i] = new String[expiries.length()];
			for (int e = 0; e < expiries.length(); e++) {
				p.resp_expireDates[i][e] = expiries.getJSONObject(e).getString("date");
				p.resp_surplusDays[i][e] = expiries.getJSONObject(e).getString("days");
			}
			JSONArray rows = u.getJSONArray("rows");
			// Expiries and rows are sized separately: with 3 expiries and 12 strikes,
			// resp_expireDates[i] holds 3 entries and resp_strike[i] holds 12.
			int m = rows.length();
			p.resp_strike[i] = new String[m];
			p.resp_callPrice[i] = new String[m];
			p.resp_callZdf[i] = new String[m];
			p.resp_putPrice[i] = new String[m];
			p.resp_putZdf[i] = new String[m];
			for (int r = 0; r < m; r++) {
				JSONObject row = rows.getJSONObject(r);
				p.resp_strike[i][r] = row.getString("strike");
				p.resp_callPrice[i][r] = row.getJSONObject("call").getString("price");
				p.resp_callZdf[i][r] = row.getJSONObject("call").getString("zdf");
				p.resp_putPrice[i][r] = row.getJSONObject("put").getString("price");
				p.resp_putZdf[i][r] = row.getJSONObject("put").getString("zdf");
			}
		}
		// Set last, so it reports n only once every underlying has decoded.
		p.resp_count = n;
	}
}
