/*
 * Turns an SMS register request into UTF-8 JSON bytes, and fills the protocol's server fields from
 * the reply text that ResponseDecoder takes from the received data. encode runs before sending and
 * decode after receiving.
 */
package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codes SmsRegisterProtocol: the request is the JSON object {phoneNum, deviceID, cpid}; the reply
 * {errCode, errMsg, secCode} fills serverErrCode, serverMsg and resp_secCode.
 */
public class SmsRegisterProtocolCoder extends AProtocolCoder {

	@Override
	protected byte[] encode(AProtocol protocol) {
		SmsRegisterProtocol p = (SmsRegisterProtocol) protocol;
		JSONObject json = new JSONObject();
		try {
			// A null request field removes its key, so the JSON object simply lacks that key.
			json.put("phoneNum", p.req_phoneNum);
			json.put("deviceID", p.req_deviceID);
			json.put("cpid", p.req_cpid);
		} catch (JSONException e) {
			// Rethrown unchecked because encode declares no checked exception.
			throw new IllegalArgumentException(e);
		}
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected void decode(AProtocol protocol) throws ProtocolParserException {
		SmsRegisterProtocol p = (SmsRegisterProtocol) protocol;
		try {
			JSONObject json = new JSONObject(new ResponseDecoder(p.getReceiveData()).getString());
			// Absent keys give 0 and empty strings instead of failing. Only text that is not a
			// JSON object raises, and it is rethrown with the protocol's flag in front.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			p.resp_secCode = json.optString("secCode");
		} catch (JSONException e) {
			throw new ProtocolParserException(p.getFlag() + ": " + e.getMessage(), e);
		}
	}
}
