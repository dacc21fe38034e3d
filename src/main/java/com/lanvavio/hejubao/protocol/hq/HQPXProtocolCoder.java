/*
 * Encodes the ranking request and decodes its reply into HQPXProtocol's parallel per-stock arrays.
 * The framework calls the AProtocol overrides, which cast and hand over to the typed overloads.
 * Decoding reads a count, then for each stock a fixed block followed by groups sent only from
 * given server versions, and finally a total from version 5 on. Every read must keep the wire
 * order, since each value starts where the previous one ended.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQPXProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol protocol) {
		// The cast makes Java pick the HQPXProtocol overload; without it this call would resolve
		// to itself and recurse.
		decode( (HQPXProtocol) protocol);
	}
	
	protected void decode(HQPXProtocol protocol) {

		ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());

		protocol.resp_wCount = decoder.getShort();

		// 服务端版本
		final int cmdServerVersion = protocol.getCmdServerVersion();

		// A negative count clamps to 0, giving empty arrays and no loop; e.g. -1 from the server
		// yields wCount 0, while resp_wCount keeps the raw value.
		final short wCount = (short) Math.max(0, protocol.resp_wCount);
		
		// All arrays are allocated whatever the server version, so fields an older server does not
		// send stay 0 or null instead of the arrays being null.
		protocol.resp_wMarketID_s = new short[wCount];
		protocol.resp_wType_s = new short[wCount];
		protocol.resp_pszCode_s = new String[wCount];
		protocol.resp_pszName_s = new String[wCount];
		protocol.resp_nZrsp_s = new int[wCount];
		protocol.resp_nZhsj_s = new int[wCount];
		protocol.resp_nJrkp_s = new int[wCount];
		protocol.resp_nZgcj_s = new int[wCount];
		protocol.resp_nZdcj_s = new int[wCount];
		protocol.resp_nZjcj_s = new int[wCount];
		protocol.resp_nCjss_s = new int[wCount];
		protocol.resp_nCjje_s = new int[wCount];
		protocol.resp_nCcl_s = new int[wCount];
		protocol.resp_nHsj_s = new int[wCount];
		protocol.resp_nBjg1_s = new int[wCount];
		protocol.resp_nSjg1_s = new int[wCount];
		protocol.resp_nZd_s = new int[wCount];
		protocol.resp_nZdf_s = new int[wCount];
		protocol.resp_nZf_s = new int[wCount];
		protocol.resp_nZl_s = new int[wCount];
		protocol.resp_nWb_s = new int[wCount];
		protocol.resp_nLb_s = new int[wCount];
		protocol.resp_n5Min_s = new int[wCount];
		protocol.resp_bSuspended_s = new byte[wCount];
		protocol.resp_nHsl_s = new int[wCount];
		protocol.resp_nSyl_s = new int[wCount];
		protocol.resp_nReserved_s = new int[wCount];
		protocol.resp_nBP_s = new int[wCount];
		protocol.resp_nSP_s = new int[wCount];
		protocol.resp_sLinkFlag_s = new String[wCount];
		protocol.resp_dwsampleNum_s = new int[wCount];
		protocol.resp_nsampleAvgPrice_s = new int[wCount];
		protocol.resp_navgStock_s = new int[wCount];
		protocol.resp_nmarketValue_s = new int[wCount];
		protocol.resp_nzb_s = new int[wCount];
		protocol.resp_slevelFlag_s = new String[wCount];

		for (int i = 0; i < wCount; i++) {
			protocol.resp_wMarketID_s[i] = decoder.getShort();
			protocol.resp_wType_s[i] = decoder.getShort();
			protocol.resp_pszCode_s[i] = decoder.getString(9);
			protocol.resp_pszName_s[i] = decoder.getUnicodeString(26);
			protocol.resp_nZrsp_s[i] = decoder.getInt();
			protocol.resp_nZhsj_s[i] = decoder.getInt();
			protocol.resp_nJrkp_s[i] = decoder.getInt();
			protocol.resp_nZgcj_s[i] = decoder.getInt();
			protocol.resp_nZdcj_s[i] = decoder.getInt();
			protocol.resp_nZjcj_s[i] = decoder.getInt();
			protocol.resp_nCjss_s[i] = decoder.getInt();
			protocol.resp_nCjje_s[i] = decoder.getInt();
			protocol.resp_nCcl_s[i] = decoder.getInt();
			protocol.resp_nHsj_s[i] = decoder.getInt();
			protocol.resp_nBjg1_s[i] = decoder.getInt();
			protocol.resp_nSjg1_s[i] = decoder.getInt();
			protocol.resp_nZd_s[i] = decoder.getInt();
			protocol.resp_nZdf_s[i] = decoder.getInt();
			protocol.resp_nZf_s[i] = decoder.getInt();
			protocol.resp_nZl_s[i] = decoder.getInt();
			protocol.resp_nWb_s[i] = decoder.getInt();
			protocol.resp_nLb_s[i] = decoder.getInt();
			protocol.resp_n5Min_s[i] = decoder.getInt();
			protocol.resp_bSuspended_s[i] = decoder.getByte();
			
			// Version groups are cumulative and read in rising order; e.g. a version 2 server
			// sends hsl, syl and reserved, then bp and sp for each stock, leaving resp_sLinkFlag_s
			// entries null.
			if (cmdServerVersion >= 1) {
				protocol.resp_nHsl_s[i] = decoder.getInt();
				protocol.resp_nSyl_s[i] = decoder.getInt();
				protocol.resp_nReserved_s[i] = decoder.getInt();
			}
			if (cmdServerVersion >= 2) {
				protocol.resp_nBP_s[i] = decoder.getInt();
				protocol.resp_nSP_s[i] = decoder.getInt();
			}
			if (cmdServerVersion >= 3) {
				protocol.resp_sLinkFlag_s[i] = decoder.getString();
			}
			if (cmdServerVersion >= 4) {
				protocol.resp_dwsampleNum_s[i] = decoder.getInt();
				protocol.resp_nsampleAvgPrice_s[i] = decoder.getInt();
				protocol.resp_navgStock_s[i] = decoder.getInt();
				protocol.resp_nmarketValue_s[i] = decoder.getInt();
				protocol.resp_nzb_s[i] = decoder.getInt();
				protocol.resp_slevelFlag_s[i] = decoder.getString();
			}
		}
		// The total follows the whole list, outside the per-stock loop, so it is read only after
		// every entry.
		if (cmdServerVersion >= 5) {
			protocol.resp_totalCount = decoder.getShort();
		}
	}

	@Override
	protected byte[] encode(AProtocol protocol) {
		// Same hand-over to the typed overload as in decode.
		return encode((HQPXProtocol) protocol);
	}
	
	protected byte[] encode(HQPXProtocol protocol) {

		RequestCoder coder = new RequestCoder();
		coder.addShort(protocol.req_wMarketID); // 市场ID
		coder.addShort(protocol.req_wType); // 证券类型
		coder.addByte(protocol.req_bSort); // 排序类型
		coder.addByte(protocol.req_bDirect); // 排序方向
		coder.addShort(protocol.req_wFrom); // 起始位置
		coder.addShort(protocol.req_wCount); // 获取个数

		// The board code is appended only for servers of version 3 on; older ones get the
		// six-field request.
		if (protocol.getCmdServerVersion() >= 3) {
			coder.addString(protocol.req_pszBKCode, false);
		}

		return coder.getData();
	}

}
