/*
 * Requests a slice of a text resource by key, offset and count, and reads back an int followed by
 * a single Unicode text.
 */
package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * 
 *         [通用提示信息协议]的协议处理者。<br/>
 * <br/>
 *         负责协议打包与解包。<br/>
 */
public class XTTxtInfoProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(final AProtocol protocol) {
		this.decode((XTTxtInfoProtocol) protocol);
	}

	protected void decode(final XTTxtInfoProtocol protocol) {
		final ResponseDecoder decoder = new ResponseDecoder(
				protocol.getReceiveData()
				);
		// The int comes before the text and is stored as resp_count; the two reads must stay in
		// this order.
		protocol.resp_count = decoder.getInt();
		protocol.resp_content = decoder.getUnicodeString();
	}

	@Override
	protected byte[] encode(final AProtocol protocol) {
		return this.encode((XTTxtInfoProtocol) protocol);
	}

	protected byte[] encode(final XTTxtInfoProtocol protocol) {
		final RequestCoder coder = new RequestCoder();
		coder.addString(protocol.req_sResourceKey, false);
		// Offset and count are 32-bit ints sent between the ANSI key and the CPID.
		coder.addInt32(protocol.req_offset);
		coder.addInt32(protocol.req_count);
		coder.addString(protocol.req_cpid, false);
		return coder.getData();
	}
}
