/*
 * Builds the JSON request that carries a group value and parses the JSON reply into an error code,
 * a message and a favors string, all kept on the same protocol object. encode serialises req_group
 * to UTF-8 bytes; decode reads one string from the received bytes and copies three keys out of it.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户定制查询 协议解码器.
 *
 */

public class HQZXGTBSelectProtocolCoder extends AProtocolCoder{
	/**
	 * 解码协议数据包
	 *
	 * @param protocol
	 *            协议对象
	 */
	@Override
	protected void decode(AProtocol protocol) {
		decode((HQZXGTBSelectProtocol) protocol);

	}
	protected void decode(HQZXGTBSelectProtocol protocol) {

		ResponseDecoder decoder = new ResponseDecoder(
				protocol.getReceiveData());
		String result = decoder.getString();
		
		// An empty reply skips parsing entirely, so serverErrCode, serverMsg and resp_favors keep
		// whatever values the protocol object already held.
		if (!StringUtils.isEmpty(result)) {
			Logger.debug("NetMsgEncodeDecode","decode >>> result = "  + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				protocol.serverErrCode = jsonObject.getInt("errCode");
				protocol.serverMsg = jsonObject.getString("errMsg");
				protocol.resp_favors = jsonObject.getString("favors");
				
			} catch (JSONException e) {
				e.printStackTrace();
				// getInt and getString throw JSONException when a key is missing or has the wrong
				// type. So a reply that has errCode but lacks favors still lands here, with the
				// already-parsed errCode overwritten to -1.
				protocol.serverErrCode = -1;
				protocol.serverMsg = "网络请求失败！";
			}
		}
	}

	/**
	 * 编码协议数据包
	 *
	 * @param protocol
	 *            协议对象
	 */
	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((HQZXGTBSelectProtocol) protocol);
	}
	protected byte[] encode(HQZXGTBSelectProtocol protocol) {
		JsonBuilder json = new JsonBuilder();
		json.put("group", protocol.req_group);//获取修改后的组数据
		Logger.debug("NetMsgEncodeDecode","encode >>> json.toString() = "  + json.toString());
        byte[] arrays = new byte[1024];
        try{
            arrays = json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return arrays;
	}

}
