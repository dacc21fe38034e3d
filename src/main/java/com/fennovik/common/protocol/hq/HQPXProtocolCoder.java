/*
 * Turns an HQPXProtocol request into bytes and fills its resp_ arrays from the server's reply.
 * encode writes the request fields in a fixed order. decode reads a short header (from, sort,
 * direction, count), allocates one array per column sized by that count, fills the arrays row by
 * row, and reads the total count last. Both AProtocol overrides cast to HQPXProtocol and delegate,
 * so passing any other protocol type throws ClassCastException.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQPXProtocolCoder extends AProtocolCoder {
 
	@Override
	protected void decode(AProtocol protocol) {
		decode((HQPXProtocol) protocol);

	}
	
	protected void decode(HQPXProtocol protocol) {

		// Each getX call below takes the next field of the received data, so moving, adding or
		// dropping any read shifts every field after it.
		ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());

		protocol.getCmdServerVersion();

		// 应答数据
		protocol.resp_wFrom = decoder.getShort();
		protocol.resp_bSort = decoder.getByte();
		protocol.resp_bDirect = decoder.getByte();
		
		// The arrays are sized from this count in the reply, not from req_wCount sent in the
		// request.
		protocol.resp_wCount = decoder.getShort();
	
		// A negative count on the wire, e.g. -1, is clamped to 0, so every array is empty and the
		// loop is skipped; protocol.resp_wCount itself keeps the raw -1.
		final short resp_wCount = (short) Math.max(0, protocol.resp_wCount);
		
		// These are parallel arrays: index i in each of them describes the same row, so all of
		// them must share this length.
		protocol.resp_wMarketID_s = new short[resp_wCount];
		protocol.resp_wType_s = new short[resp_wCount];
		protocol.resp_pszCode_s = new String[resp_wCount];
		protocol.resp_pszName_s = new String[resp_wCount];
		protocol.resp_pszMark_s = new String[resp_wCount];
		protocol.resp_nZrsp_s = new int[resp_wCount];
		protocol.resp_nZhsj_s = new int[resp_wCount];
		protocol.resp_nJrkp_s = new int[resp_wCount];
		protocol.resp_nZgcj_s = new int[resp_wCount];
		protocol.resp_nZdcj_s = new int[resp_wCount];
		protocol.resp_nZjcj_s = new int[resp_wCount];
		protocol.resp_nCjss_s = new int[resp_wCount];
		protocol.resp_nCjje_s = new int[resp_wCount];
		protocol.resp_nCcl_s = new int[resp_wCount];
		protocol.resp_nHsj_s = new int[resp_wCount];
		protocol.resp_nBjg1_s = new int[resp_wCount];
		protocol.resp_nSjg1_s = new int[resp_wCount];
		protocol.resp_nZd_s = new int[resp_wCount];
		protocol.resp_nZdf_s = new int[resp_wCount];
		protocol.resp_nZf_s = new int[resp_wCount];
		protocol.resp_nZl_s = new int[resp_wCount];
		protocol.resp_nWb_s = new int[resp_wCount];
		protocol.resp_nLb_s = new int[resp_wCount];
		protocol.resp_n5Min_s = new int[resp_wCount];
		protocol.resp_bSuspended_s = new byte[resp_wCount];			
			protocol.resp_nHsl_s = new int[resp_wCount];
			protocol.resp_nSyl_s = new int[resp_wCount];
			protocol.resp_nReserved_s = new int[resp_wCount];			 
			protocol.resp_nBP_s = new int[resp_wCount];
			protocol.resp_nSP_s = new int[resp_wCount];			
			protocol.resp_sLinkFlag_s = new String[resp_wCount];			
			protocol.resp_dwsampleNum_s = new int[resp_wCount];
			protocol.resp_nsampleAvgPrice_s = new int[resp_wCount];
			protocol.resp_navgStock_s = new int[resp_wCount];
			protocol.resp_nmarketValue_s = new int[resp_wCount];
			protocol.resp_nzb_s = new int[resp_wCount];			
			protocol.resp_slevelFlag_s = new String[resp_wCount];
			protocol.resp_pszBKCode_s = new String[resp_wCount];// 板块代码
			protocol.resp_pszBKName_s = new String[resp_wCount];// 板块名称
			protocol.resp_nBKzdf_s = new int[resp_wCount];// 板块涨跌幅
		// Every row is read with the same layout: two shorts, a 9-width code, a 26-width Unicode
		// name, a variable string, ints, one byte, then more ints and strings; the columns from
		// resp_nHsl on are read for every row whatever version was passed to the constructor.
		for (int i = 0; i < resp_wCount; i++) {
			protocol.resp_wMarketID_s[i] = decoder.getShort();
			protocol.resp_wType_s[i] = decoder.getShort();
			protocol.resp_pszCode_s[i] = decoder.getString(9);
			protocol.resp_pszName_s[i] = decoder.getUnicodeString(26);
			protocol.resp_pszMark_s[i] = decoder.getString();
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
			// This column is a single byte between int columns; reading it as an int would
			// misalign every later field and row.
			protocol.resp_bSuspended_s[i] = decoder.getByte();			
				protocol.resp_nHsl_s[i] = decoder.getInt();
				protocol.resp_nSyl_s[i] = decoder.getInt();
				protocol.resp_nReserved_s[i] = decoder.getInt();				 
				protocol.resp_nBP_s[i] = decoder.getInt();
				protocol.resp_nSP_s[i] = decoder.getInt();
				protocol.resp_sLinkFlag_s[i] = decoder.getString();				
				protocol.resp_dwsampleNum_s[i] = decoder.getInt();
				protocol.resp_nsampleAvgPrice_s[i] = decoder.getInt();
				protocol.resp_navgStock_s[i] = decoder.getInt();
				protocol.resp_nmarketValue_s[i] = decoder.getInt();
				protocol.resp_nzb_s[i] = decoder.getInt();				
				protocol.resp_slevelFlag_s[i] = decoder.getString();
				protocol.resp_pszBKCode_s[i] = decoder.getString();// 板块代码
				protocol.resp_pszBKName_s[i] = decoder.getUnicodeString(26);// 板块名称
				protocol.resp_nBKzdf_s[i] = decoder.getInt();// 板块涨跌幅
		} 	
		
		// The total count comes after the last row, so it can only be read correctly once every
		// row field has been consumed in the right order.
		protocol.resp_wTotalCount = decoder.getShort();
		
	}

	
	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((HQPXProtocol) protocol);
	}
	
	protected byte[] encode(HQPXProtocol protocol) {

		RequestCoder coder = new RequestCoder();

		// Request layout is market and type as shorts, sort and direction as bytes, from and count
		// as shorts, then the board code.
		coder.addShort(protocol.req_wMarketID); // 市场ID
		coder.addShort(protocol.req_wType); // 证券类型
		coder.addByte(protocol.req_bSort); // 排序类型
		coder.addByte(protocol.req_bDirect); // 排序方向
		coder.addShort(protocol.req_wFrom); // 起始位置
		coder.addShort(protocol.req_wCount); // 获取个数
		// The board code is written last with addString and the false flag, not with a fixed width
		// like the code fields in the other coders.
		coder.addString(protocol.req_pszBKCode, false);
		return coder.getData();
	}

}
