/*
 * Packs a version-query request into bytes and unpacks the reply into the protocol object's resp_
 * fields. The base class calls the AProtocol overloads, which cast to the concrete type and
 * delegate, so passing any other protocol type throws a ClassCastException.
 */
package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * 
 *         [因特版本查询协议]的协议处理者。<br/>
 * <br/>
 *         负责协议打包与解包。<br/>
 */
public class XTBBCXProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(final AProtocol protocol) {
		this.decode((XTBBCXProtocol) protocol);
	}

	protected void decode(final XTBBCXProtocol protocol) {
		final ResponseDecoder decoder = new ResponseDecoder(
				protocol.getReceiveData()
				);
		// Fields are read strictly in wire order: a one-byte flag, two ANSI strings, then a
		// Unicode string. Reordering these reads shifts every later field.
		protocol.resp_bJR = decoder.getByte();
		protocol.resp_sZXKHDBB = decoder.getString();
		protocol.resp_sXZDZ = decoder.getString();
		protocol.resp_sGXSM = decoder.getUnicodeString();
	}

	@Override
	protected byte[] encode(final AProtocol protocol) {
		return this.encode((XTBBCXProtocol) protocol);
	}

	protected byte[] encode(final XTBBCXProtocol protocol) {
		final RequestCoder coder = new RequestCoder();
		coder.addString(protocol.req_sKHDBB, false);// true-Unicode格式,false-ANSI编码格式
		// Only this second field goes out as Unicode; the others are ANSI.
		coder.addString(protocol.req_sCSPP, true);
		coder.addString(protocol.req_sZDLX, false);
		coder.addString(protocol.req_sRJID, false);
		coder.addString(protocol.req_sRJLX, false);
		return coder.getData();
	}
}
