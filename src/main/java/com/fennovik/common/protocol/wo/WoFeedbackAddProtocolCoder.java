/*
 * Turns a feedback request into UTF-8 encoded parameters and reads the JSON reply back into the
 * same protocol object. The AProtocol overloads cast and forward to the typed ones, so passing an
 * object that is not a WoFeedbackAddProtocol throws ClassCastException.
 */
package com.fennovik.common.protocol.wo;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.params.RequestParams;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WoFeedbackAddProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol p) {
		WoFeedbackAddProtocol protocol = (WoFeedbackAddProtocol) p;
		decode(protocol);
	}

	protected void decode(WoFeedbackAddProtocol p) {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		// When the decoded body is empty the protocol fields are left as they were.
		if (!StringUtils.isEmpty(result)) {
			Logger.log("NetMsgEncodeDecode", "decode >>> result = " + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getInt and getString throw when a key is missing, so one absent key sends
				// control to the catch block, while fields assigned before it keep their values.
				p.serverErrCode = jsonObject.getInt("errCode");
				p.serverMsg = jsonObject.getString("errMsg");
				p.resp_replyContent = jsonObject.getString("reply_content");
			} catch (JSONException e) {
				e.printStackTrace();
				// Replaces the server's code with -1 and a fixed message so callers can detect the
				// parse failure.
				p.serverErrCode = -1;
				p.serverMsg = "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff01";
			}
		}
	}

	@Override
	protected byte[] encode(AProtocol p) {
		WoFeedbackAddProtocol protocol = (WoFeedbackAddProtocol) p;
		return encode(protocol);
	}

	protected byte[] encode(WoFeedbackAddProtocol p) {
		RequestParams params = new RequestParams();
		params.put("device_id", p.req_deviceId);
		params.put("appid", p.req_appId);
		params.put("feedback", p.req_feedback);
		params.put("phone_model", p.req_phoneModel);
		params.put("os_type", p.req_osType);
		params.put("os_version", p.req_osVersion);
		params.put("app_type", p.req_appType);
		params.put("app_version", p.req_appVersion);
		byte[] encodeBuffer = new byte[1024];
		try {
			encodeBuffer = params.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeBuffer;
	}
}
