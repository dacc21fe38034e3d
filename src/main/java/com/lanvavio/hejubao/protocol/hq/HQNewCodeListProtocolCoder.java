/*
 * Builds the request from a date and a market ID, and reads the reply into the protocol's fields:
 * first the added codes as parallel arrays, then the deleted codes. The decoder reads fields in a
 * fixed order, so each read must match the server's layout.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * 最近交易日新代码表编解码器
 */

public class HQNewCodeListProtocolCoder extends AProtocolCoder<HQNewCodeListProtocol> {

	@Override
	protected byte[] encode(HQNewCodeListProtocol protocol) {
		RequestCoder req = new RequestCoder();
		// The date goes out as a 32-bit int before the 16-bit market ID.
		req.addInt32(protocol.req_nDate);
		req.addShort(protocol.req_wMarketID);
		return req.getData();
	}

	@Override
	protected void decode(HQNewCodeListProtocol protocol)
			throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());

		int ver = protocol.getCmdServerVersion();
		protocol.resp_nDate = decoder.getInt();
		protocol.resp_nAddCodeNum = decoder.getShort();
		// All five arrays share this count, so index i describes one added code; a count of zero
		// skips the loop.
		protocol.resp_wMarketID_s = new short[protocol.resp_nAddCodeNum];
		protocol.resp_wCodeType_s = new short[protocol.resp_nAddCodeNum];
		protocol.resp_pszAddCode_s = new String[protocol.resp_nAddCodeNum];
		protocol.resp_pszPYCode_s = new String[protocol.resp_nAddCodeNum];
		protocol.resp_pszName_s = new String[protocol.resp_nAddCodeNum];
		for (int i = 0; i < protocol.resp_nAddCodeNum; i++) {
			protocol.resp_wMarketID_s[i] = decoder.getShort();
			protocol.resp_wCodeType_s[i] = decoder.getShort();
			protocol.resp_pszAddCode_s[i] = decoder.getString();
			protocol.resp_pszPYCode_s[i] = decoder.getString();
			// The name is read with the Unicode reader, unlike the two code strings before it.
			protocol.resp_pszName_s[i] = decoder.getUnicodeString();
		}
		protocol.resp_nDelCodeNum = decoder.getShort();
		// From server version 2, the market-ID array gets one slot per deleted code; older
		// versions leave it null.
		protocol.resp_pszDelCode_s = new String[protocol.resp_nDelCodeNum];
		// 第二版本新增
		if (ver >= 2) {
			protocol.resp_del_wMarketID = new short[protocol.resp_nDelCodeNum];
		} else {
			protocol.resp_del_wMarketID = null;
		}
		for (int i = 0; i < protocol.resp_nDelCodeNum; i++) {
			protocol.resp_pszDelCode_s[i] = decoder.getString();
		}
	}

}
