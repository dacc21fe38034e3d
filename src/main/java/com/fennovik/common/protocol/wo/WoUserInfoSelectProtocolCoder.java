/*
 * Encodes a user-info lookup as a single userId parameter and maps the JSON reply into the
 * protocol's resp_ fields, logging both the outgoing parameters and the received body. Decoding
 * reads top-level message and status, then the nested result object.
 */
package com.fennovik.common.protocol.wo;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.params.RequestParams;
import com.lanvavio.common.util.log.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WoUserInfoSelectProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol p) {
		WoUserInfoSelectProtocol protocol = (WoUserInfoSelectProtocol) p;
		decode(protocol);
	}
	
	protected void decode(WoUserInfoSelectProtocol p) {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger.log("WoUserInfoSelectProtocolCoder", "decode >>> result body = " + result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The opt calls fall back to defaults for absent keys instead of throwing.
			p.resp_message = jsonObject.optString("message");
			p.resp_status = jsonObject.optInt("status");
			
			// getJSONObject throws if result is missing or not an object, which skips every result
			// field while message and status keep their decoded values.
			JSONObject resultJo = jsonObject.getJSONObject("result");
			p.resp_returnCode = resultJo.optInt("returnCode");
			p.resp_level = resultJo.optString("level");
			p.resp_name = resultJo.optString("name");
			p.resp_fundId = resultJo.optString("fundId");
			p.resp_userId = resultJo.optString("userId");
			p.resp_mobileId = resultJo.optString("mobileId");
			p.resp_avatar = resultJo.optString("avatar");
		} catch (JSONException e) {
			// A parse failure only prints the trace, so no error code is set and the fields keep
			// whatever values they already had.
			e.printStackTrace();
		}
	}
	
	@Override
	protected byte[] encode(AProtocol p) {
		WoUserInfoSelectProtocol protocol = (WoUserInfoSelectProtocol) p;
		return encode(protocol);
	}

	protected byte[] encode(WoUserInfoSelectProtocol p) {
		RequestParams params = new RequestParams();
		params.put("userId", p.req_userId);
		byte[] encodeBuffer = new byte[1024];
		try {
			encodeBuffer = params.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.log("WoUserInfoSelectProtocolCoder", "encode >>> result = " + params.toString());
		return encodeBuffer;
	}
}
