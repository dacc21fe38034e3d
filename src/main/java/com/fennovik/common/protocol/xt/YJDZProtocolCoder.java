/*
 * Encodes a batch of alert settings and decodes the result code for each order. The request loops
 * over req_wNum entries, indexing several parallel req_ arrays, and appends channel and market
 * fields according to getCmdVersion(). The reply is a count and then, for each order, an id, a
 * short result code and a Unicode message.
 */
package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * 
 *         [因特预警定制服务-[设定]]的协议处理者。<br/>
 * <br/>
 *         负责协议打包与解包。<br/>
 */
public class YJDZProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(final AProtocol protocol) {
		this.decode((YJDZProtocol) protocol);
	}

	protected void decode(final YJDZProtocol protocol) {
		final ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
		final short wCount = decoder.getShort();
		// When the count is 0 or less, resp_wCount and the result arrays are left as they were.
		if (wCount > 0) {
			protocol.resp_wCount = wCount;
			protocol.resp_nOrderId_s = new int[wCount];
			protocol.resp_sRetNo_s = new short[wCount];
			protocol.resp_sRetInfo_s = new String[wCount];
			for (int i = 0; i < wCount; i++) {
				protocol.resp_nOrderId_s[i] = decoder.getInt();
				protocol.resp_sRetNo_s[i] = decoder.getShort();
				protocol.resp_sRetInfo_s[i] = decoder.getUnicodeString();
			}
		}
	}

	@Override
	protected byte[] encode(final AProtocol protocol) {
		return this.encode((YJDZProtocol) protocol);
	}

	protected byte[] encode(final YJDZProtocol protocol) {
		final int cmdVersion = protocol.getCmdVersion();
		final RequestCoder coder = new RequestCoder();
		coder.addString(protocol.req_sCPID, false);
		coder.addString(protocol.req_sIdentifierType, false);
		coder.addString(protocol.req_sIdentifier, false);
		// req_wNum is written as the count and also bounds the loop, so every indexed array must
		// hold at least that many entries.
		coder.addShort(protocol.req_wNum);
		for (int i = 0; i < protocol.req_wNum; i++) {
			coder.addInt32(protocol.req_nOrderId_s[i]);
			coder.addShort(protocol.req_wOrderType_s[i]);
			coder.addInt32(protocol.req_nServiceId_s[i]);
			// When a parameter array is null, null is sent for that parameter in every entry
			// instead of indexing the array.
			if (protocol.req_sParam1_s != null) {
				coder.addString(protocol.req_sParam1_s[i], false);
			} else {
				coder.addString(null, false);
			}
			if (protocol.req_sParam2_s != null) {
				coder.addString(protocol.req_sParam2_s[i], false);
			} else {
				coder.addString(null, false);
			}
			if (protocol.req_sParam3_s != null) {
				coder.addString(protocol.req_sParam3_s[i], false);
			} else {
				coder.addString(null, false);
			}
			if (protocol.req_sParam4_s != null) {
				coder.addString(protocol.req_sParam4_s[i], false);
			} else {
				coder.addString(null, false);
			}
			if (protocol.req_sParam5_s != null) {
				coder.addString(protocol.req_sParam5_s[i], false);
			} else {
				coder.addString(null, false);
			}
			// Example: at version 0 each entry ends after the five parameters, version 1 adds the
			// channel short, and version 2 adds the channel and then the market ID. req_wChannel_s
			// is indexed from version 1 on.
			if (cmdVersion >= 1) {
				coder.addShort(protocol.req_wChannel_s[i]);
			}
			if (cmdVersion >= 2) {
				coder.addShort(protocol.req_wMarketID_s[i]);
			}
		}
		return coder.getData();
	}
}
