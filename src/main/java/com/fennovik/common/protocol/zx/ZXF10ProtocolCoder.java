/*
 * Decodes every F10 protocol's reply with one coder. decodeJson dispatches on the protocol's
 * runtime class and picks the shape of "news" that protocol expects: an object, an array, or the
 * array under key "2". It then hands that to the matching decode overload, which copies fields and
 * stores the raw text in resp_json. A new F10 protocol needs its own instanceof branch here, or
 * its reply is ignored.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.JsonQueryProtocolCoder;
import com.lanvavio.common.protocol.AProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coder of the F10 protocols: the request is an empty JSON object (the stock code is in the
 * path); the reply {errCode, errMsg, news} is kept in resp_json and its "news" read into the
 * protocol's resp_ fields. A reply that is not JSON gives serverErrCode -1.
 */
public class ZXF10ProtocolCoder extends JsonQueryProtocolCoder<AProtocol> {

	@Override
	protected void decodeJson(AProtocol protocol, String result, JSONObject json) throws JSONException {
		// On a non-zero serverErrCode nothing is written, not even resp_json, so every resp_ field
		// keeps what it held before.
		if (protocol.serverErrCode != 0) {
			return;
		}
		// Each tested class extends AProtocol directly, so the branch order does not matter. A
		// protocol not listed falls through untouched.
		if (protocol instanceof ZXF10CWXXProtocol) {
			decode((ZXF10CWXXProtocol) protocol, result, json.getJSONObject("news"));
		} else if (protocol instanceof ZXF10GSGKProtocol) {
			decode((ZXF10GSGKProtocol) protocol, result, json.getJSONObject("news"));
		} else if (protocol instanceof ZXF10GBQKProtocol) {
			decode((ZXF10GBQKProtocol) protocol, result, json.getJSONObject("news"));
		} else if (protocol instanceof ZXF10ZYGCProtocol) {
			decode((ZXF10ZYGCProtocol) protocol, result, json.getJSONArray("news"));
		} else if (protocol instanceof ZXF10FHSPProtocol) {
			decode((ZXF10FHSPProtocol) protocol, result, json.getJSONArray("news"));
		} else if (protocol instanceof ZXF10JJCGProtocol) {
			decode((ZXF10JJCGProtocol) protocol, result, json.getJSONArray("news"));
		} else if (protocol instanceof ZXF10GDYJProtocol) {
			// Only the tradable-share holders are decoded: news is an object, and just its array
			// under "2" is read. The "1" list stays available only in resp_json.
			decode((ZXF10GDYJProtocol) protocol, result, json.getJSONObject("news").getJSONArray("2"));
		} else if (protocol instanceof ZXF10LRBProtocol) {
			((ZXF10LRBProtocol) protocol).resp_json = result;
		} else if (protocol instanceof ZXF10XJLLProtocol) {
			((ZXF10XJLLProtocol) protocol).resp_json = result;
		} else if (protocol instanceof ZXF10ZCFZProtocol) {
			((ZXF10ZCFZProtocol) protocol).resp_json = result;
		}
	}

	/**
	 * Every key is required. A missing one throws JSONException before resp_json is assigned, so
	 * on failure resp_json keeps its previous value while earlier fields may already be
	 * overwritten.
	 */
	private void decode(ZXF10CWXXProtocol p, String result, JSONObject news) throws JSONException {
		p.resp_mgsy = news.getString("mgsy");
		p.resp_yysr = news.getString("yysr");
		p.resp_zysrzzl = news.getString("zysrzzl");
		p.resp_yylr = news.getString("yylr");
		p.resp_tzsy = news.getString("tzsy");
		p.resp_jlr = news.getString("jlr");
		p.resp_mgjzc = news.getString("mgjzc");
		p.resp_jzcsyl = news.getString("jzcsyl");
		p.resp_zczj = news.getString("zczj");
		p.resp_fzzj = news.getString("fzzj");
		p.resp_gdqy = news.getString("gdqy");
		p.resp_mgxjl = news.getString("mgxjl");
		p.resp_jyxjlje = news.getString("jyxjlje");
		p.resp_tzxjlje = news.getString("tzxjlje");
		p.resp_czxjlje = news.getString("czxjlje");
		p.resp_json = result;
	}

	private void decode(ZXF10GSGKProtocol p, String result, JSONObject news) throws JSONException {
		p.resp_gsmc = news.getString("gsmc");
		p.resp_ssrq = news.getString("ssrq");
		p.resp_fxjg = news.getString("fxjg");
		p.resp_fxsl = news.getString("fxsl");
		p.resp_ssdq = news.getString("ssdq");
		p.resp_sshy = news.getString("sshy");
		p.resp_zyyw = news.getString("zyyw");
		p.resp_json = result;
	}

	private void decode(ZXF10GBQKProtocol p, String result, JSONObject news) throws JSONException {
		p.resp_zgb = news.getString("zgb");
		p.resp_ltag = news.getString("ltag");
		p.resp_gdrs = news.getString("gdrs");
		p.resp_rjcg = news.getString("rjcg");
		p.resp_json = result;
	}

	/**
	 * The arrays come from column, so resp_count always equals their length; an empty news array
	 * gives zero-length arrays and a count of 0.
	 */
	private void decode(ZXF10ZYGCProtocol p, String result, JSONArray news) throws JSONException {
		p.resp_ywmc = column(news, "ywmc");
		p.resp_ywsr = column(news, "ywsr");
		p.resp_count = news.length();
		p.resp_json = result;
	}

	private void decode(ZXF10FHSPProtocol p, String result, JSONArray news) throws JSONException {
		p.resp_fhnd = column(news, "fhnd");
		p.resp_fhfa = column(news, "fhfa");
		p.resp_cqrq = column(news, "cqrq");
		p.resp_count = news.length();
		p.resp_json = result;
	}

	private void decode(ZXF10JJCGProtocol p, String result, JSONArray news) throws JSONException {
		p.resp_jjmc = column(news, "jjmc");
		p.resp_zgbl = column(news, "zgbl");
		p.resp_cgbd = column(news, "cgbd");
		p.resp_count = news.length();
		p.resp_json = result;
	}

	/**
	 * Receives the "2" array rather than news itself, hence the 2-suffixed fields.
	 */
	private void decode(ZXF10GDYJProtocol p, String result, JSONArray rows) throws JSONException {
		p.resp_gdmc2 = column(rows, "gdmc");
		p.resp_zgbbl2 = column(rows, "zgbbl");
		p.resp_cgbd2 = column(rows, "cgbd");
		p.resp_count2 = rows.length();
		p.resp_json = result;
	}

	/**
	 * Builds one column of a row array: for rows [{k:"a"},{k:"b"}] and key k it returns {"a","b"}.
	 * A row lacking the key, or an element that is not an object, throws JSONException.
	 */
	private static String[] column(JSONArray rows, String key) throws JSONException {
		String[] values = new String[rows.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = rows.getJSONObject(i).getString(key);
		}
		return values;
	}
}
