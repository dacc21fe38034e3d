/*
 * Requests a security list for one market and type, and decodes the reply into four parallel
 * arrays with one entry per security. Each entry is read in the order market, type, code, name.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQDATAProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol protocol) {
		decode((HQDATAProtocol) protocol);

	}

	protected void decode(HQDATAProtocol p) {
		ResponseDecoder dd = new ResponseDecoder(p.getReceiveData());

		/** 个股数量 */
		p.resp_wCount = dd.getShort();
		// All four arrays are sized by the leading count. A count of 0 leaves them empty and the
		// loop reads nothing.
		p.resp_wMarketID_s =	new short[p.resp_wCount];
		p.resp_wType_s =	new short[p.resp_wCount];
		p.resp_pszCode_s =	new String[p.resp_wCount];
		p.resp_pszName_s =	new String[p.resp_wCount];
		
		// Codes use getString and names use getUnicodeString, so swapping these two reads would
		// misparse every later record.
		for (int i = 0; i < p.resp_wCount; i++) {
			//市场
			p.resp_wMarketID_s[i]	=dd.getShort();
			//股票类型
			p.resp_wType_s[i]		=dd.getShort();
			//证券代码
			p.resp_pszCode_s[i]		=dd.getString();
			//证券名称
			p.resp_pszName_s[i]		=dd.getUnicodeString();
		}
	}

	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((HQDATAProtocol) protocol);
	}

	protected byte[] encode(HQDATAProtocol p) {
		RequestCoder ec = new RequestCoder();
		
		//市场
		ec.addShort(p.req_wMarketID);
		//股票类型 子列表类型
		ec.addShort(p.req_wType);		
		//拉取数据标志 (0、为二分点拉取，1、为一次 性拉取
		ec.addByte(p.req_bAll);
		
		// The body is two shorts and one byte. Reordering them would change what the server reads.
		return ec.getData();
	}

}
