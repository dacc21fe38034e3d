/*
 * Encodes a request for one security and decodes its reply. The reply holds a fixed header, a
 * short count, and count records of an int, a byte and three ints. For command version 1 or later,
 * a trailing string follows the records.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQFBProtocolCoder extends AProtocolCoder {
	@Override
	protected void decode(AProtocol protocol) {
		decode((HQFBProtocol) protocol);
	}
	
	protected void decode(HQFBProtocol p) {
		ResponseDecoder dd = new ResponseDecoder(p.getReceiveData());

		p.resp_wMarketID	=	dd.getShort();
		p.resp_wType		=	dd.getShort();
		p.resp_nDate		=	dd.getInt();
		p.resp_pszCode		=	dd.getString(9);
		p.resp_pszName		=	dd.getUnicodeString(26);
		p.resp_nZrsp		=	dd.getInt();
		// Sizes five parallel arrays, one slot per record, so index i in each belongs to the same
		// record.
		p.resp_wCount		=	dd.getShort();
		p.resp_nTime_s		= new int[p.resp_wCount];
		p.resp_bCjlb_s		= new byte[p.resp_wCount];
		p.resp_nZjcj_s		= new int[p.resp_wCount];
		p.resp_nCjss_s		= new int[p.resp_wCount];
		p.resp_nCjje_s		= new int[p.resp_wCount];

		for (int i=0; i<p.resp_wCount; i++) {
			p.resp_nTime_s[i]	=	dd.getInt();
			p.resp_bCjlb_s[i]	=	dd.getByte();
			p.resp_nZjcj_s[i]	=	dd.getInt();
			p.resp_nCjss_s[i]	=	dd.getInt();
			p.resp_nCjje_s[i]	=	dd.getInt();
		}

		// Only replies for version 1 or higher carry this string. For version 0, resp_sLinkFlag is
		// not set by this call.
		if(p.getCmdServerVersion() >= 1) {
			p.resp_sLinkFlag = dd.getString();
		}
	}

	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((HQFBProtocol) protocol);
	}

	protected byte[] encode(HQFBProtocol p) {
		RequestCoder ec = new RequestCoder();

		ec.addString(p.req_pszCode, 9);
		// byteValue keeps only the low 8 bits, so a type of 300 would be sent as 44.
		ec.addByte(p.req_nType.byteValue());
		ec.addInt32(p.req_nNum);
		ec.addInt32(p.req_nTimeS);
		ec.addInt32(p.req_nTimeE);
		ec.addShort(p.req_wMarketID);

		return ec.getData();
	}

}
