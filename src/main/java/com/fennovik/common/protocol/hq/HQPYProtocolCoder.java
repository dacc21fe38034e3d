/*
 * Encodes an HQPYProtocol request (type, a 52-width pattern, market) and decodes its reply: a
 * fixed header for one security followed by resp_wCount Unicode strings.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQPYProtocolCoder extends AProtocolCoder {
 
	@Override
	protected void decode(AProtocol protocol) {
		decode((HQPYProtocol) protocol);
	}
	
	protected void decode(HQPYProtocol protocol) {
		ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());

		protocol.resp_wMarketID = decoder.getShort();
		protocol.resp_wType = decoder.getShort();
		protocol.resp_pszCode = decoder.getString(9);
		protocol.resp_pszPYCode = decoder.getString(9);
		protocol.resp_pszName = decoder.getUnicodeString(26);
		
		protocol.resp_wCount = decoder.getShort();
		
		// The array length is clamped to 0 for a negative count, while the loop uses the raw
		// count; for -1 the test i < -1 fails at once, so nothing is read.
		protocol.resp_pData_s = new String[Math.max(0, protocol.resp_wCount)];
		for (int i = 0; i < protocol.resp_wCount; i++) {
			protocol.resp_pData_s[i] =  decoder.getUnicodeString();
		}
	}
	
	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((HQPYProtocol) protocol);
	}
	
	protected byte[] encode(HQPYProtocol protocol) {

		RequestCoder coder = new RequestCoder();

		coder.addShort(protocol.req_wType);
		coder.addString(protocol.req_pszPattern, 52);
		coder.addShort(protocol.req_wMarketID);

		return coder.getData();
	}

}
