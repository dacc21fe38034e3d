/*
 * Encodes a batch quote request, made of a code string and a market list string, and decodes the
 * binary reply into parallel per-field arrays on the protocol object. encode writes the request
 * fields in a fixed order. decode reads a start index and a record count, sizes every response
 * array to that count, then reads each record field by field, so index i in every array belongs to
 * the same security. Each value is read straight after the previous one, so the read order in
 * decode and the write order in encode must match the server's layout exactly.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/****************************************************
 *  自选股快速查询协议解码器
 *******************************************************/

public class HQZXProtocolCoder extends AProtocolCoder {

	/**
	 * 解码协议数据包
	 * 
	 * @param protocol
	 *            协议对象
	 */
	@Override
	protected void decode(AProtocol protocol) {
		// The cast throws ClassCastException for any other protocol type, so this coder must only
		// be paired with HQZXProtocol.
		decode((HQZXProtocol) protocol);
	}

	protected void decode(HQZXProtocol protocol) {

		ResponseDecoder decoder = new ResponseDecoder(
				protocol.getReceiveData());

		// 获取服务器返回的所有应答数据
		// 起始项和本次返回数据的个数
		short wFrom = decoder.getShort();
		// Both header shorts come before any record. wFrom is stored exactly as received; only
		// wCount is checked.
		short wCount = decoder.getShort();
		// A negative count, for example -3, is clamped to 0. Every array below is then allocated
		// empty and the loop reads nothing. A short caps the count at 32767.
		if (wCount < 0) {
			wCount = 0;
		}

		protocol.resp_wFrom = wFrom;
		protocol.resp_wCount = wCount;

		// Each decode replaces every array, so values from an earlier reply do not linger. All
		// arrays share length wCount and are filled together by the loop below.
		protocol.resp_wMarketID_s = new short[wCount];
		protocol.resp_wType_s = new short[wCount];
		protocol.resp_pszCode_s = new String[wCount];// s2_t;//代码
		protocol.resp_pszName_s = new String[wCount];// s3_t;//名称
		protocol.resp_pszMark_s = new String[wCount];// s3_t;///股票标志,3
														// R 权证 B 沪B F基金 Z
														// 指数 Y 员工股 回转交易, ! 警告
		protocol.resp_nZrsp_s = new int[wCount];// i_t;//昨日收盘价
		protocol.resp_nZhsj_s = new int[wCount];// i_t;//昨结
		protocol.resp_nJrkp_s = new int[wCount];// i_t;//今日开盘
		protocol.resp_nZgcj_s = new int[wCount];// i_t;//最高
		protocol.resp_nZdcj_s = new int[wCount];// i_t;//最低
		protocol.resp_nZjcj_s = new int[wCount];// i_t;//最近
		protocol.resp_nCjss_s = new int[wCount];// i_t;//成交数量
		protocol.resp_nCjje_s = new int[wCount];// i_t;//成交金额
		protocol.resp_nCcl_s = new int[wCount];// i_t;//持仓量
		protocol.resp_nHsj_s = new int[wCount];// i_t;///回售价

		protocol.resp_nLimUp_s = new int[wCount];// uint32_t;//涨停板
		protocol.resp_nLimDown_s = new int[wCount];// uint32_t;//跌停板

		// ////////////以下五挡行情/////////////
		protocol.resp_nBjg1_s = new int[wCount];// i_t;//买价
		protocol.resp_nBss1_s = new int[wCount];// i_t;//买数
		protocol.resp_nBjg2_s = new int[wCount];// i_t;//买价
		protocol.resp_nBss2_s = new int[wCount];// i_t;//买数
		protocol.resp_nBjg3_s = new int[wCount];// i_t;//买价
		protocol.resp_nBss3_s = new int[wCount];// i_t;//买数
		protocol.resp_nBjg4_s = new int[wCount];// i_t;//买价
		protocol.resp_nBss4_s = new int[wCount];// i_t;//买数
		protocol.resp_nBjg5_s = new int[wCount];// i_t;//买价
		protocol.resp_nBss5_s = new int[wCount];// i_t;//买数

		protocol.resp_nSjg1_s = new int[wCount];// i_t;//卖价
		protocol.resp_nSss1_s = new int[wCount];// i_t;//卖数
		protocol.resp_nSjg2_s = new int[wCount];// i_t;//卖价
		protocol.resp_nSss2_s = new int[wCount];// i_t;//卖数
		protocol.resp_nSjg3_s = new int[wCount];// i_t;//卖价
		protocol.resp_nSss3_s = new int[wCount];// i_t;//卖数
		protocol.resp_nSjg4_s = new int[wCount];// i_t;//卖价
		protocol.resp_nSss4_s = new int[wCount];// i_t;//卖数
		protocol.resp_nSjg5_s = new int[wCount];// i_t;//卖价
		protocol.resp_nSss5_s = new int[wCount];// i_t;//卖数

		// ////////////////////////////////
		protocol.resp_nZd_s = new int[wCount];// i_t;//涨跌
		protocol.resp_nZdf_s = new int[wCount];// i_t;//涨跌幅
		protocol.resp_nZl_s = new int[wCount];// i_t;//量比
		protocol.resp_nWb_s = new int[wCount];// i_t;//委比
		protocol.resp_nLb_s = new int[wCount];// i_t;//委差
		protocol.resp_n5Min_s = new int[wCount];// i_t;//5分钟涨幅
		protocol.resp_nCjjj_s = new int[wCount];// i_t;//成交均价
		protocol.resp_bSuspended_s = new byte[wCount];// uint8_t;//0表示正常，大于0表示全天停牌
		protocol.resp_nHsl_s = new int[wCount];// i_t;//换手率
		protocol.resp_nSyl_s = new int[wCount];// i_t;//市盈率

		protocol.resp_nBP_s = new int[wCount];// i_t;//高档盘口价位
		protocol.resp_nSP_s = new int[wCount];// i_t;//低档盘口价位
		protocol.resp_sLinkFlag_s = new String[wCount];// s3_t;//挂钩标志，同原来的地址栏
		protocol.resp_nZZZQValPrice = new int[wCount];// i_t;//指标value值
		protocol.resp_sZZZQValPrice = new String[wCount];// s4_t;//指标value
															// string值
		protocol.resp_pszBKCode_s = new String[wCount];// s20_t;//板块代码
		protocol.resp_pszBKName_s = new String[wCount];// s24_t;//板块名称
		protocol.resp_nBKzdf_s = new int[wCount];// i_t;//板块涨跌幅

		// Each pass consumes one whole record. Reading one field too many or too few shifts every
		// later field and every later record.
		for (int i = 0; i < wCount; i++) {

			protocol.resp_wMarketID_s[i] = decoder.getShort();
			protocol.resp_wType_s[i] = decoder.getShort();
			// Code and name use the reads with widths 9 and 26. Mark, link flag, indicator string
			// and sector code use the width-less getString. Each field's method and width have to
			// stay matched to the layout.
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

			protocol.resp_nLimUp_s[i] = decoder.getInt();
			protocol.resp_nLimDown_s[i] = decoder.getInt();

			// ////////////以下五挡行情/////////////
			protocol.resp_nBjg1_s[i] = decoder.getInt();
			protocol.resp_nBss1_s[i] = decoder.getInt();
			protocol.resp_nBjg2_s[i] = decoder.getInt();
			protocol.resp_nBss2_s[i] = decoder.getInt();
			protocol.resp_nBjg3_s[i] = decoder.getInt();
			protocol.resp_nBss3_s[i] = decoder.getInt();
			protocol.resp_nBjg4_s[i] = decoder.getInt();
			protocol.resp_nBss4_s[i] = decoder.getInt();
			protocol.resp_nBjg5_s[i] = decoder.getInt();
			protocol.resp_nBss5_s[i] = decoder.getInt();

			protocol.resp_nSjg1_s[i] = decoder.getInt();
			protocol.resp_nSss1_s[i] = decoder.getInt();
			protocol.resp_nSjg2_s[i] = decoder.getInt();
			protocol.resp_nSss2_s[i] = decoder.getInt();
			protocol.resp_nSjg3_s[i] = decoder.getInt();
			protocol.resp_nSss3_s[i] = decoder.getInt();
			protocol.resp_nSjg4_s[i] = decoder.getInt();
			protocol.resp_nSss4_s[i] = decoder.getInt();
			protocol.resp_nSjg5_s[i] = decoder.getInt();
			protocol.resp_nSss5_s[i] = decoder.getInt();
			// ////////////////////////////////

			protocol.resp_nZd_s[i] = decoder.getInt();
			protocol.resp_nZdf_s[i] = decoder.getInt();
			protocol.resp_nZl_s[i] = decoder.getInt();
			protocol.resp_nWb_s[i] = decoder.getInt();
			protocol.resp_nLb_s[i] = decoder.getInt();
			protocol.resp_n5Min_s[i] = decoder.getInt();
			protocol.resp_nCjjj_s[i] = decoder.getInt();
			// The suspension flag is the only single byte in the record and sits between int
			// fields. Reading it with getInt instead of getByte would misalign everything after
			// it.
			protocol.resp_bSuspended_s[i] = decoder.getByte();
			protocol.resp_nHsl_s[i] = decoder.getInt();
			protocol.resp_nSyl_s[i] = decoder.getInt();

			protocol.resp_nBP_s[i] = decoder.getInt();
			protocol.resp_nSP_s[i] = decoder.getInt();
			protocol.resp_sLinkFlag_s[i] = decoder.getString();
			protocol.resp_nZZZQValPrice[i] = decoder.getInt();
			protocol.resp_sZZZQValPrice[i] = decoder.getString();
			protocol.resp_pszBKCode_s[i] = decoder.getString();
			// The sector name uses the width-less Unicode read, unlike the 26-wide name read
			// earlier in the same record.
			protocol.resp_pszBKName_s[i] = decoder.getUnicodeString();
			protocol.resp_nBKzdf_s[i] = decoder.getInt();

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
		return encode((HQZXProtocol) protocol);
	}

	protected byte[] encode(HQZXProtocol protocol) {

		RequestCoder coder = new RequestCoder();

		// The request layout is count, code string, sort byte, direction byte, start index, then
		// market list. The count comes before the start index here, while the response header puts
		// the start index first.
		coder.addShort(protocol.req_wCount);
		coder.addString(protocol.req_pszCodes, false);
		coder.addByte(protocol.req_bSort);
		coder.addByte(protocol.req_bDirect);
		coder.addShort(protocol.req_wFrom);
		coder.addString(protocol.req_marketList, false);

		return coder.getData();
	}

}
