package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.common.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeStateProtocolCoder extends AProtocolCoder{
	@Override
	protected void decode(AProtocol protocol) {
		decode((UpgradeStateProtocol)protocol);
	}
	protected void decode(UpgradeStateProtocol protocol){
		ResponseDecoder	dd=new ResponseDecoder(protocol.getReceiveData());
		String result = dd.getString();
		Logger.debug("UpgradeStateProtocolCoder", "decode >>> result = "+result);
		
        try {
			// The response body is one JSON string. On a parse error the exception is only
			// printed, and resp_flag and resp_type keep whatever they held before.
			JSONObject json=new JSONObject(result);
			protocol.resp_flag = json.optString("flag");
			protocol.resp_type = json.optString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((UpgradeStateProtocol)protocol);
	}
	protected byte[] encode(UpgradeStateProtocol protocol){
		// This request has no payload fields, so the body is whatever an empty RequestCoder
		// produces.
		RequestCoder 	ec	=	new	RequestCoder();
		return ec.getData();
	}

}
