/*
 * Turns a YuJingCXProtocol request into UTF-8 JSON bytes and parses the server's JSON reply back
 * into its response fields. Each base-class override casts the generic AProtocol to
 * YuJingCXProtocol and delegates to the typed overload. Decoding reads the error code and message,
 * then spreads each element of the order array across nine parallel arrays that share one index.
 */
package com.fennovik.common.protocol.yj;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonParams;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuJingCXProtocolCoder extends AProtocolCoder{

	@Override
	protected void decode(AProtocol p) {
         decode((YuJingCXProtocol)p);
	}
	
	protected void decode(YuJingCXProtocol p){
		ResponseDecoder rd = new ResponseDecoder(p.getReceiveData());
		String str = rd.getString();
		// A null or empty reply leaves every response field of p unchanged.
		if (!StringUtils.isEmpty(str)) {
			Logger.debug("NetMsgEncodeDecode", "decode >>> result = " + str);
			JSONObject root;
			try {
				root = new JSONObject(str);
				p.serverErrCode = root.getInt("errCode");
				p.serverMsg = root.getString("errMsg");
				JSONArray arr = root.getJSONArray("order");
				p.resp_count = arr.length();
				// With an empty order array the response arrays are not reallocated and keep their
				// earlier values, so a resp_count of 0 is what marks no orders.
				if(p.resp_count > 0){
					p.resp_orderId = new String[p.resp_count];
					p.resp_serviceId = new int[p.resp_count];
					p.resp_stockName = new String[p.resp_count];
					p.resp_marketId = new int[p.resp_count];
					p.resp_param1 = new String[p.resp_count];
					p.resp_param2 = new String[p.resp_count];
					p.resp_param3 = new String[p.resp_count];
					p.resp_param4 = new String[p.resp_count];
					p.resp_param5 = new String[p.resp_count];
					// Entry i of every resp_ array comes from the same order object; with two
					// orders, index 1 of resp_orderId and of resp_marketId both describe the
					// second.
					for(int i=0;i<p.resp_count;i++){
						JSONObject obj = (JSONObject)arr.get(i);
						p.resp_orderId[i] = obj.getString("orderId");
						p.resp_serviceId[i] = obj.getInt("serviceId");
						p.resp_stockName[i] = obj.getString("stockName");
						p.resp_marketId[i] = obj.getInt("marketId");
						p.resp_param1[i] = obj.getString("param1");
						p.resp_param2[i] = obj.getString("param2");
						p.resp_param3[i] = obj.getString("param3");
						p.resp_param4[i] = obj.getString("param4");
						p.resp_param5[i] = obj.getString("param5");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing key or wrong value type lands here, and fields assigned before the
				// failure keep their values; only the code and message are overwritten, with -1
				// and a fixed text.
				p.serverErrCode = -1;
				p.serverMsg = "网络请求失败！";
			}
		}
	}

	@Override
	protected byte[] encode(AProtocol p) {
		return encode((YuJingCXProtocol)p);
	}
	
	protected byte[] encode(YuJingCXProtocol p) {
		JsonParams params = new JsonParams();		
		params.put("identifierType", p.req_identifierType);
		params.put("identifier", p.req_identifier);
		params.put("orderId", p.req_orderId);
		params.put("serviceId", p.req_serviceId);
		params.put("param1", p.req_param1);
		params.put("param2", p.req_param2);
		params.put("param3", p.req_param3);
		params.put("param4", p.req_param4);
		params.put("param5", p.req_param5);
		// falls back to an empty 1024-byte buffer if encoding fails
		byte[] nullByte = new byte[1024];
		try {
			// The JSON text is encoded as UTF-8, so non-ASCII parameter values keep their
			// characters.
			nullByte = params.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return nullByte;
	}


}
