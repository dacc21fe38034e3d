/*
 * Encodes a paged listing request for one market and type, and decodes the reply into parallel
 * arrays on the protocol object. encode writes market, type, sort, direction, start index and
 * count. decode reads a total and a page count, sizes each response array to the page count, and
 * reads every record's fields in a fixed sequence, so index i across the arrays describes one
 * entry.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/****************************************************
 *   全市场组件取证券列表协议解码器
 **************************************************/

public class HQZZZQProtocolCoder extends AProtocolCoder {

	/**
	 * 解码协议数据包
	 * 
	 * @param protocol
	 *            协议对象
	 */
	@Override
	protected void decode(AProtocol protocol) {
		decode((HQZZZQProtocol) protocol);
	}

	protected void decode(HQZZZQProtocol protocol) {

		ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());

		protocol.resp_wTotolCount = decoder.getShort();
		// Only the page count is clamped at zero. resp_wTotolCount is kept exactly as received, so
		// a negative total reaches callers unchanged.
		short wCount = decoder.getShort();
		if (wCount < 0) {
			wCount = 0;
		}
		protocol.resp_wCount = wCount;

		protocol.getCmdServerVersion();

		protocol.resp_wMarketID_s = new short[wCount];
		protocol.resp_wType_s = new short[wCount];
		protocol.resp_pszName_s = new String[wCount];//名称
		protocol.resp_sDate = new String[wCount];
		protocol.resp_sHSDM = new String[wCount];
		protocol.resp_sSSDM = new String[wCount];
		protocol.resp_sYHJDM = new String[wCount];
		protocol.resp_nGZ = new String[wCount];
		protocol.resp_nJSSYL = new String[wCount];
		protocol.resp_nXZJQ = new String[wCount];
		protocol.resp_nTX = new String[wCount];
		protocol.resp_nYJLX = new String[wCount];
		protocol.resp_sReserved = new String[wCount];

		// Each record is two shorts, a 26-wide Unicode name and ten width-less strings, in this
		// order. Every field after the name is read as a string, including those whose names start
		// with n.
		for (int i = 0; i < wCount; i++) {
			protocol.resp_wMarketID_s[i] = decoder.getShort();
			protocol.resp_wType_s[i] = decoder.getShort();
			protocol.resp_pszName_s[i] = decoder.getUnicodeString(26);
			protocol.resp_sDate[i] = decoder.getString();
			protocol.resp_sHSDM[i] = decoder.getString();
			protocol.resp_sSSDM[i] = decoder.getString();
			protocol.resp_sYHJDM[i] = decoder.getString();

			protocol.resp_nGZ[i] = decoder.getString();
			protocol.resp_nJSSYL[i] = decoder.getString();
			protocol.resp_nXZJQ[i] = decoder.getString();
			protocol.resp_nTX[i] = decoder.getString();
			protocol.resp_nYJLX[i] = decoder.getString();
			protocol.resp_sReserved[i] = decoder.getString();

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
		return encode((HQZZZQProtocol) protocol);
	}

	protected byte[] encode(HQZZZQProtocol protocol) {

		RequestCoder coder = new RequestCoder();

		coder.addShort(protocol.req_wMarketID);
		coder.addShort(protocol.req_wType);
		coder.addByte(protocol.req_bSort);
		coder.addByte(protocol.req_bDirect);
		coder.addShort(protocol.req_wFrom);
		// The start index is written before the count here, the reverse of the order
		// HQZXProtocolCoder uses for its request.
		coder.addShort(protocol.req_wCount);
		protocol.getCmdServerVersion();

		return coder.getData();
	}

}
