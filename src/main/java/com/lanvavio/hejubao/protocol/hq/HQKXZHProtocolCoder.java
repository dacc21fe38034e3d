package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

/**
 * Request: short market, code (9), int date, short period, short count, int time.
 * Reply: short market, short type, code (9), unicode name (26), byte suspended, int zrsp, jrkp,
 * zgcj, zdcj, zd, zdf; short count; per bar int time, open, high, low, close, yclose, zdf, cjss,
 * cjje, hsl and, from server version 5, int ma1, ma2, ma3, tech1, tech2, tech3. From server
 * version 6 the day's quote follows the bars: int zjcj, zf, cjss, cjje, hsl, zsz, syl, ltp, buyp,
 * selp; short zjs, pjs, djs; int dateTime; short status.
 */
public class HQKXZHProtocolCoder extends AProtocolCoder<HQKXZHProtocol> {
	@Override
	protected byte[] encode(HQKXZHProtocol p) {
		RequestCoder reqCoder = new RequestCoder();
		reqCoder.addShort(p.req_wMarketID);
		reqCoder.addString(p.req_sPszCode, 9);
		reqCoder.addInt32(p.req_dwKXDate);
		reqCoder.addShort(p.req_wKXType);
		reqCoder.addShort(p.req_wKXCount);
		reqCoder.addInt32(p.req_dwKXTime);
		return reqCoder.getData();
	}

	@Override
	protected void decode(HQKXZHProtocol p) throws ProtocolParserException {
		final ResponseDecoder r = new ResponseDecoder(p.getReceiveData());
		final int cmdVersion = p.getCmdServerVersion();
		p.resp_wMarketID = r.getShort();
		p.resp_wType = r.getShort();
		p.resp_sPszCode = r.getString(9);
		p.resp_pszName = r.getUnicodeString(26);
		p.resp_bSuspended = r.getByte();
		p.resp_nZrsp = r.getInt();
		p.resp_nJrkp = r.getInt();
		p.resp_nZgcj = r.getInt();
		p.resp_nZdcj = r.getInt();
		p.resp_nZd = r.getInt();
		p.resp_nZdf = r.getInt();
		int n = Math.max(0, r.getShort());
		p.resp_wKXDataCount = (short) n;
		p.resp_dwTime_s = new int[n];
		p.resp_nOpen_s = new int[n];
		p.resp_nZgcj_s = new int[n];
		p.resp_nZdcj_s = new int[n];
		p.resp_nClose_s = new int[n];
		p.resp_nYClose_s = new int[n];
		p.resp_nZdf_s = new int[n];
		p.resp_nCjss_s = new int[n];
		p.resp_nCjje_s = new int[n];
		p.resp_nHsl_s = new int[n];
		p.resp_nMA1_s = new int[n];
		p.resp_nMA2_s = new int[n];
		p.resp_nMA3_s = new int[n];
		p.resp_nTech1_s = new int[n];
		p.resp_nTech2_s = new int[n];
		p.resp_nTech3_s = new int[n];
		for (int i = 0; i < n; i++) {
			p.resp_dwTime_s[i] = r.getInt();
			p.resp_nOpen_s[i] = r.getInt();
			p.resp_nZgcj_s[i] = r.getInt();
			p.resp_nZdcj_s[i] = r.getInt();
			p.resp_nClose_s[i] = r.getInt();
			p.resp_nYClose_s[i] = r.getInt();
			p.resp_nZdf_s[i] = r.getInt();
			p.resp_nCjss_s[i] = r.getInt();
			p.resp_nCjje_s[i] = r.getInt();
			p.resp_nHsl_s[i] = r.getInt();
			if (cmdVersion >= 5) {
				p.resp_nMA1_s[i] = r.getInt();
				p.resp_nMA2_s[i] = r.getInt();
				p.resp_nMA3_s[i] = r.getInt();
				p.resp_nTech1_s[i] = r.getInt();
				p.resp_nTech2_s[i] = r.getInt();
				p.resp_nTech3_s[i] = r.getInt();
			}
		}
		if (cmdVersion >= 6) {
			p.resp_nZjcj = r.getInt();
			p.resp_nZf = r.getInt();
			p.resp_nCjss = r.getInt();
			p.resp_nCjje = r.getInt();
			p.resp_sHSL = r.getInt();
			p.resp_sZSZ = r.getInt();
			p.resp_sSYL = r.getInt();
			p.resp_sLTP = r.getInt();
			p.resp_nBuyp = r.getInt();
			p.resp_nSelp = r.getInt();
			p.resp_wZjs = r.getShort();
			p.resp_wPjs = r.getShort();
			p.resp_wDjs = r.getShort();
			p.resp_dwDateTime = r.getInt();
			p.resp_wStockStatus = r.getShort();
		}
	}
}
