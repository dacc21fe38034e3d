/*
 * Builds an upgrade-state request with an empty body and turns the reply into two string fields.
 * The reply carries a single string that must parse as a JSON object. Its "flag" and "type"
 * members are copied onto the protocol, and a parse failure surfaces as a ProtocolParserException.
 */
package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.common.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeStateProtocolCoder extends AProtocolCoder{
	@Override
	protected void decode(AProtocol protocol) throws ProtocolParserException {
		// Base-class hook. The cast means only an UpgradeStateProtocol may be passed here; any
		// other type throws ClassCastException.
		decode((UpgradeStateProtocol)protocol);
	}
	protected void decode(UpgradeStateProtocol protocol) throws ProtocolParserException {
		ResponseDecoder	dd=new ResponseDecoder(protocol.getReceiveData());
		String result = dd.getString();
		Logger.debug("UpgradeStateProtocolCoder", "decode >>> result = "+result);
		
        try {
			// The response body is one JSON string. A parse error is reported as a
			// ProtocolParserException, so the caller gets a parse-error status.
			JSONObject json=new JSONObject(result);
			// optString does not throw when a key is absent, so a reply missing "flag" or "type"
			// still decodes.
			protocol.resp_flag = json.optString("flag");
			protocol.resp_type = json.optString("type");
		} catch (JSONException e) {
			throw new ProtocolParserException(protocol.getFlag() + ": " + e.getMessage(), e);
		}
		
	}
	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((UpgradeStateProtocol)protocol);
	}
	protected byte[] encode(UpgradeStateProtocol protocol){
		RequestCoder 	ec	=	new	RequestCoder();
		// No fields are added, so the request carries nothing beyond what RequestCoder emits on
		// its own.
		return ec.getData();
	}

}
