/*
 * Encodes a per-security request and decodes a reply whose layout grows with the command server
 * version. A fixed quote header is always read first. Version 1 adds two ratios and a list of
 * per-interval records, version 3 adds order-book depth and a suspension flag, and version 4 adds
 * fund and linked-index fields. The blocks are read only in that order, so each newer block
 * assumes every older one was consumed.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQFSProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol protocol) {
		decode((HQFSProtocol) protocol);
		
	}
	
	protected void decode(HQFSProtocol p) {
		ResponseDecoder dd = new ResponseDecoder(p.getReceiveData());

		/** 市场 */
		p.resp_wMarketID	=	dd.getShort();
		/** 股票类型 */
		p.resp_wType		=	dd.getShort();
		/** 日期（yyyyMMdd） */
		p.resp_nDate		=	dd.getInt();
		/** 证券代码 */
		p.resp_pszCode		=	dd.getString(9);
		/** 证券名称(Unicode) */
		p.resp_pszName		=	dd.getUnicodeString(26);
		/** 昨收盘 */
		p.resp_nZrsp		=	dd.getInt();
		/** 最后价 */
		p.resp_nZhsj		=	dd.getInt();
		/** 今开盘 */
		p.resp_nJrkp		=	dd.getInt();
		/** 最高价 */
		p.resp_nZgcj		=	dd.getInt();
		/** 最低价 */
		p.resp_nZdcj		=	dd.getInt();
		/** 总成交量 */
		p.resp_nZjcj		=	dd.getInt();
		/** 总成交笔数 */
		p.resp_nCjss		=	dd.getInt();
		/**总成交金额 */
		p.resp_nCjje		=	dd.getInt();
		/**单笔最大成交量 */
		p.resp_nMaxVol		=	dd.getInt();
		/**换手价 */
		p.resp_nHsj			=	dd.getInt();
		
		int i;
		// Example: version 3 reads the header, then the version 1 block with eight fields per
		// record and no volume ratio, then the version 3 block, and skips version 4.
		int version = p.getCmdServerVersion();
		if(version >= 1) {
			/** 换手率 扩大10000倍 */
			p.resp_nHsl		=	dd.getInt();
			/** 市盈率 扩大10000倍 */
			p.resp_nSyl		=	dd.getInt();
			/** 当前窗口数据包个数 */
			p.resp_wCount	=	dd.getShort();

			// With a zero count the arrays are not reassigned, so they keep whatever value this
			// object already held, and the loop runs zero times.
			if(p.resp_wCount > 0) {
				p.resp_nTime_s		=	new int[p.resp_wCount];
				p.resp_nZjcj_s		=	new int[p.resp_wCount];
				p.resp_nZdf_s		=	new int[p.resp_wCount];
				p.resp_nCjss_s		=	new int[p.resp_wCount];
				p.resp_nCjje_s		=	new int[p.resp_wCount];
				p.resp_nCjjj_s		=	new int[p.resp_wCount];
				p.resp_sXxgg_s		=	new String[p.resp_wCount];
				p.resp_nCcl_s		=	new int[p.resp_wCount];
				p.resp_nLb_s		=	new int[p.resp_wCount];
			}
			for (i=0; i<p.resp_wCount; i++) {
				p.resp_nTime_s[i]		=	dd.getInt();
				p.resp_nZjcj_s[i]		=	dd.getInt();
				p.resp_nZdf_s[i]		=	dd.getInt();
				p.resp_nCjss_s[i]		=	dd.getInt();
				p.resp_nCjje_s[i]		=	dd.getInt();
				p.resp_nCjjj_s[i]		=	dd.getInt();
				p.resp_sXxgg_s[i]		=	dd.getUnicodeString();
				// resp_nCcl_s and resp_nLb_s are allocated for every version, but they are only
				// filled at version 2 and version 5 or above; otherwise their slots stay 0.
				if(version >= 2) p.resp_nCcl_s[i] = 	dd.getInt();
				if(version >= 5) p.resp_nLb_s[i] = 	dd.getInt();
			}
		}

		// This block is tested apart from the version 1 block, yet any version of 3 or more has
		// also passed that test, so the stream position is right. It reads eight quote ints, then
		// price and size for five bid and five ask levels (twenty ints), then one byte.
		if(version >= 3) {
			/** '卖出价（总委买量） */
			p.resp_nWb		=	dd.getInt();
			/** '买入价（总委卖量） */
			p.resp_nWc		=	dd.getInt();
			/** 量比 扩大10000倍 */
			p.resp_nLb		=	dd.getInt();
			/** 振幅 扩大10000倍 */
			p.resp_nZf		=	dd.getInt();
			/** '当前买入价 */
			p.resp_nBuyp	=	dd.getInt();
			/**当前卖出价 */
			p.resp_nSelp	=	dd.getInt();
			/**涨停板价 */
			p.resp_nLimUp	=	dd.getInt();
			/** '跌停板价 */
			p.resp_nLimDown	=	dd.getInt();
			/** '买1申买价格 */
			p.resp_nBjg1	=	dd.getInt();
			/** '买1申买数量 */
			p.resp_nBss1	=	dd.getInt();
			/** '买2申买价格 */
			p.resp_nBjg2	=	dd.getInt();
			/** '买2申买数量 */
			p.resp_nBss2	=	dd.getInt();
			/** '买3申买价格 */
			p.resp_nBjg3	=	dd.getInt();
			/** '买3申买数量 */
			p.resp_nBss3	=	dd.getInt();
			/** '买4申买价格 */
			p.resp_nBjg4	=	dd.getInt();
			/** '买4申买数量 */
			p.resp_nBss4	=	dd.getInt();
			/** '买5申买价格 */
			p.resp_nBjg5	=	dd.getInt();
			/** '买5申买数量 */
			p.resp_nBss5	=	dd.getInt();
			/** '卖1申卖价格 */
			p.resp_nSjg1	=	dd.getInt();
			/** '卖1申卖数量 */
			p.resp_nSss1	=	dd.getInt();
			/** '卖2申卖价格 */
			p.resp_nSjg2	=	dd.getInt();
			/** '卖2申卖数量 */
			p.resp_nSss2	=	dd.getInt();
			/** '卖3申卖价格 */
			p.resp_nSjg3	=	dd.getInt();
			/** '卖3申卖数量 */
			p.resp_nSss3	=	dd.getInt();
			/** '卖4申卖价格 */
			p.resp_nSjg4	=	dd.getInt();
			/** '卖4申卖数量 */
			p.resp_nSss4	=	dd.getInt();
			/** '卖5申卖价格 */
			p.resp_nSjg5	=	dd.getInt();
			/** '卖5申卖数量 */
			p.resp_nSss5	=	dd.getInt();
			/** 是否停牌 */
			p.resp_bSuspended= dd.getByte();
		}

		// Last block: four ints, two strings, a Unicode string and an int. Nothing follows, so
		// higher versions add no further reads here.
		if(version >= 4) {
			/** 基金专用 */
			p.resp_nJZC		=	dd.getInt();
			/** 基金专用 股本 */
			p.resp_nGB		=	dd.getInt();
			/** 基金专用 流通股本 */
			p.resp_nLTGB	=	dd.getInt();
			/** 基金专用 市盈 */
			p.resp_nSY		=	dd.getInt();
			
			/** 关联指数代码 */
			p.resp_sLinkFlag =	dd.getString();
			/** 所属板块代码 */
			p.resp_sBKCode	=	dd.getString();
			/** 所属板块名称 */
			p.resp_sBKName	=	dd.getUnicodeString();
			/** 板块涨跌幅 */
			p.resp_nBKZf	=	dd.getInt();
		}
		
	}

	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((HQFSProtocol) protocol);
	}
	
	/**
	 * The request is laid out as a code of length 9, then the date, a one-byte frequency, the time
	 * and the market. It does not depend on the version.
	 */
	protected byte[] encode(HQFSProtocol p) {
		RequestCoder ec = new RequestCoder();

		ec.addString(p.req_pszCode, 9);
		ec.addInt32(p.req_nDate);		
		ec.addByte(p.req_bFreq);			
		ec.addInt32(p.req_nTime);		
		ec.addShort(p.req_wMarketID);
		
		return ec.getData();
	}

}
