/*
 * Encodes an HQQHFBProtocol request for one code and time range, then decodes the reply into a
 * quote header plus resp_wCount detail rows. decode reads the header fields in order, then the row
 * count, then fills seven parallel arrays row by row. encode writes the code, type, count, start
 * and end times, and market.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQQHFBProtocolCoder extends AProtocolCoder {
 
	@Override
	protected void decode(AProtocol protocol) {
		decode((HQQHFBProtocol) protocol);
	}
	
	protected void decode(HQQHFBProtocol protocol) {

		ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());

		// 应答数据
		protocol.resp_wMarketID = decoder.getShort(); // 市场ID
		protocol.resp_wType = decoder.getShort(); // 证券品种
		protocol.resp_nDate = decoder.getInt(); // 交易日期
		protocol.resp_pszCode = decoder.getString(9); // 股票代码
		protocol.resp_pszName = decoder.getUnicodeString(26); // 股票名称
		protocol.resp_nZrsp = decoder.getInt(); // 昨日收盘
		protocol.resp_nZhs = decoder.getInt(); // 最新
		protocol.resp_nBp = decoder.getInt(); // 买盘
		protocol.resp_nSp = decoder.getInt(); // 卖盘
		protocol.resp_nCcl = decoder.getInt(); // 持仓量

		protocol.resp_nCc = decoder.getInt(); // 仓差

		protocol.resp_nCjss = decoder.getInt(); // 成交数量

		// 先读明细条数，并存入 resp_wCount
		final short resp_wCount = (short) Math.max(0, decoder.getShort());
		protocol.resp_wCount = resp_wCount;
		
		protocol.resp_nTime_s = new int[resp_wCount];
		protocol.resp_bCjlb_s = new byte[resp_wCount];
		protocol.resp_nZjcj_s = new int[resp_wCount];
		protocol.resp_nCjss_s = new int[resp_wCount];
		protocol.resp_nCjje_s = new int[resp_wCount];
		protocol.resp_nCc_s = new int[resp_wCount];
		protocol.resp_bCjxz_s = new byte[resp_wCount];
		
		// Each row mixes ints with two single-byte fields, resp_bCjlb_s after the time and
		// resp_bCjxz_s last; reading either one as an int would shift all later rows.
		for (int i = 0; i < resp_wCount; i++) {
			protocol.resp_nTime_s[i] = decoder.getInt();
			protocol.resp_bCjlb_s[i] = decoder.getByte();
			protocol.resp_nZjcj_s[i] = decoder.getInt();
			protocol.resp_nCjss_s[i] = decoder.getInt();
			protocol.resp_nCjje_s[i] = decoder.getInt();
			protocol.resp_nCc_s[i] = decoder.getInt();
			protocol.resp_bCjxz_s[i] = decoder.getByte();
		}
	}
	
	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((HQQHFBProtocol) protocol);
	}
	
	protected byte[] encode(HQQHFBProtocol protocol) {
		
		RequestCoder coder = new RequestCoder();
		
		// 请求数据
		coder.addString(protocol.req_pszCode, 9); // 股票代码
		// byteValue keeps only the low 8 bits, so an Integer 300 is sent as 44, and a null
		// req_nType throws NullPointerException.
		coder.addByte(protocol.req_nType.byteValue()); // 数据类型
		coder.addInt32(protocol.req_nNum); // 返回个数
		coder.addInt32(protocol.req_nTimeS); // 开始时间
		coder.addInt32(protocol.req_nTimeE); // 结束时间
		coder.addShort(protocol.req_wMarketID); // 市场ID

		return coder.getData();
	}
}
