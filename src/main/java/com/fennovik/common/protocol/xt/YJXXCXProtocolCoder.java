/*
 * Encodes a query for alert messages filtered by service ID and decodes the returned messages into
 * four parallel arrays. The request is three ANSI identifying strings followed by the 32-bit
 * service ID.
 */
package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * 
 *         [因特预警信息查询协议(按类别过滤消息)]的协议处理者。<br/>
 *         <br/>
 *         负责协议打包与解包。<br/>
 */
public class YJXXCXProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(final AProtocol protocol) {
		this.decode((YJXXCXProtocol) protocol);
	}

	protected void decode(final YJXXCXProtocol protocol) {
		final ResponseDecoder decoder = new ResponseDecoder(
				protocol.getReceiveData()
				);
		final short wCount = decoder.getShort();
		// A count of 0 or less leaves resp_wCount and the arrays unchanged.
		if (wCount > 0) {
			protocol.resp_wCount = wCount;
			protocol.resp_nServiceId_s = new int[wCount];
			protocol.resp_sTime_s = new String[wCount];
			protocol.resp_wsSource_s = new String[wCount];
			protocol.resp_wsMsg_s = new String[wCount];
			for (int i = 0; i < wCount; i++) {
				// Each message is an int service ID, an ANSI time, then source and body as Unicode
				// strings; index i in each array belongs to the same message.
				protocol.resp_nServiceId_s[i] = decoder.getInt();
				protocol.resp_sTime_s[i] = decoder.getString();
				protocol.resp_wsSource_s[i] = decoder.getUnicodeString();
				protocol.resp_wsMsg_s[i] = decoder.getUnicodeString();
			}
		}
	}

	@Override
	protected byte[] encode(final AProtocol protocol) {
		return this.encode((YJXXCXProtocol) protocol);
	}

	protected byte[] encode(final YJXXCXProtocol protocol) {
		final RequestCoder coder = new RequestCoder();
		coder.addString(protocol.req_sCPID, false);
		coder.addString(protocol.req_sIdentifierType, false);
		coder.addString(protocol.req_sIdentifier, false);
		coder.addInt32(protocol.req_nServiceId);
		return coder.getData();
	}
}
