/*
 * Encodes a query for featured news items and decodes the returned list into parallel resp_
 * arrays, one slot per item. The request's trailing type byte depends on the value getCmdVersion()
 * returns at encode time. The reply is a 16-bit item count, that many fixed-layout records, then
 * one more 16-bit total.
 */
package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * 
 *         [因特资讯通讯方案-[特色资讯查询(获取一些特色资讯的查询)]]的协议处理者。<br/>
 *         <br/>
 *         负责协议打包与解包。<br/>
 */
public class XTTSXXCXProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(final AProtocol protocol) {
		this.decode((XTTSXXCXProtocol) protocol);
	}

	protected void decode(final XTTSXXCXProtocol protocol) {
		final ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
		final short wNum = decoder.getShort();
		protocol.resp_wNum = wNum;
		// With a count of 0 or less, no arrays are allocated and they keep whatever they held
		// before; resp_wNum is still set.
		if (wNum > 0) {
			protocol.resp_dwService_id_s = new int[wNum];
			protocol.resp_sTime_s = new String[wNum];
			protocol.resp_wsSource_s = new String[wNum];
			protocol.resp_wsMsg_s = new String[wNum];
			protocol.resp_wChannel_s = new short[wNum];
			protocol.resp_sStockCode_s = new String[wNum];
			protocol.resp_wsStockName_s = new String[wNum];
			protocol.resp_sMsgID_s = new String[wNum];
			protocol.resp_bReadStatus_s = new byte[wNum];
			protocol.resp_wMarketID_s = new short[wNum];
			for (int i = 0; i < wNum; i++) {
				// Record layout: int service id, ANSI time, two Unicode strings, short channel,
				// ANSI code, Unicode name, ANSI message id, read-status byte, short market id.
				protocol.resp_dwService_id_s[i] = decoder.getInt();
				protocol.resp_sTime_s[i] = decoder.getString();
				protocol.resp_wsSource_s[i] = decoder.getUnicodeString();
				protocol.resp_wsMsg_s[i] = decoder.getUnicodeString();
				protocol.resp_wChannel_s[i] = decoder.getShort();
				protocol.resp_sStockCode_s[i] = decoder.getString();
				protocol.resp_wsStockName_s[i] = decoder.getUnicodeString();
				protocol.resp_sMsgID_s[i] = decoder.getString();
				protocol.resp_bReadStatus_s[i] = decoder.getByte();
				protocol.resp_wMarketID_s[i] = decoder.getShort();
			}
		}
		// This is read after the list in every case, so even an empty reply must carry it.
		protocol.resp_wNum_all = decoder.getShort();
	}

	@Override
	protected byte[] encode(final AProtocol protocol) {
		return this.encode((XTTSXXCXProtocol) protocol);
	}

	protected byte[] encode(final XTTSXXCXProtocol protocol) {
		final RequestCoder coder = new RequestCoder();
		// Example: with cmdVersion 1 the request ends after the count short; with 2 the type byte
		// follows it.
		final int cmdVersion = protocol.getCmdVersion();
		coder.addString(protocol.req_sCPID, false);
		coder.addString(protocol.req_sIdentifierType, false);
		coder.addString(protocol.req_sIdentifier, false);
		coder.addInt32(protocol.req_dwServiceId);
		coder.addByte(protocol.req_bSort);
		coder.addShort(protocol.req_wFrom);
		coder.addShort(protocol.req_wCount);
		// 协议版本 2 起附带类型字段
		if (cmdVersion >= 2) {
			coder.addByte(protocol.req_nType);
		}
		return coder.getData();
	}
}
