/*
 * encode casts to LoginProtocol, so this coder serves only that protocol. decode reads just
 * errCode and errMsg, which become 0 and "" when absent, and it turns a reply that is not JSON
 * into a ProtocolParserException.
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
 * Codes LoginProtocol: the request is the JSON object {phoneNum, deviceID, secCode}; the reply
 * {errCode, errMsg} fills serverErrCode and serverMsg.
 */
public class LoginProtocolCoder extends AProtocolCoder {

	@Override
	protected byte[] encode(AProtocol protocol) {
		LoginProtocol p = (LoginProtocol) protocol;
		JSONObject json = new JSONObject();
		try {
			// A null field leaves its key out of the request, since put with a null value removes
			// the name.
			json.put("phoneNum", p.req_phoneNum);
			json.put("deviceID", p.req_deviceID);
			json.put("secCode", p.req_secCode);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	protected void decode(AProtocol protocol) throws ProtocolParserException {
		try {
			JSONObject json = new JSONObject(new ResponseDecoder(protocol.getReceiveData()).getString());
			protocol.serverErrCode = json.optInt("errCode");
			protocol.serverMsg = json.optString("errMsg");
		} catch (JSONException e) {
			// The protocol's flag heads the message, naming the request whose reply failed to
			// parse.
			throw new ProtocolParserException(protocol.getFlag() + ": " + e.getMessage(), e);
		}
	}
}
