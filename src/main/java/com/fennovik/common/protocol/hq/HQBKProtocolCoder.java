/*
 * Serializes a sector-list request and parses its reply into parallel arrays on HQBKProtocol. The
 * reply is read strictly in sequence: a start value and a count, then count records of nine fields
 * each, then a trailing total. Any change to the order or width of a field shifts every later
 * read.
 */
package com.fennovik.common.protocol.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQBKProtocolCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol protocol) {
		decode((HQBKProtocol) protocol);
		
	}
	
	protected void decode(HQBKProtocol p) {
		ResponseDecoder dd = new ResponseDecoder(p.getReceiveData());

		p.resp_wFrom		=(short)	dd.getShort();
		// This count sizes all nine arrays. With 0 the arrays are empty and the loop below reads
		// no records.
		p.resp_wCount		=(short)	dd.getShort();
		
		p.resp_wMarketID_s	= new	short[p.resp_wCount];
		p.resp_wType_s		= new	short[p.resp_wCount];
		p.resp_nBKzdf_s		= new	int[p.resp_wCount];
		p.resp_pszBKCode_s	= new	String[p.resp_wCount];
		p.resp_pszBKName_s	= new	String[p.resp_wCount];
		p.resp_nLzStockCode_s= new	String[p.resp_wCount];
		p.resp_nLZStockName_s= new	String[p.resp_wCount];
		p.resp_nFirstZdf_s	= new	int[p.resp_wCount];
		p.resp_nFirstPrice_s= new	int[p.resp_wCount];
		
		for (int i=0; i<p.resp_wCount; i++) {
			p.resp_wMarketID_s[i]	=		dd.getShort();
			p.resp_wType_s[i]		=		dd.getShort();
			p.resp_nBKzdf_s[i]		=		dd.getInt();
			p.resp_pszBKCode_s[i]	=		dd.getString();
			// Names are read with an explicit length of 26, whereas codes use the length-free
			// getString.
			p.resp_pszBKName_s[i]	=		dd.getUnicodeString(26);
			p.resp_nLzStockCode_s[i]=		dd.getString();
			p.resp_nLZStockName_s[i]=		dd.getUnicodeString(26);
			p.resp_nFirstZdf_s[i]	=		dd.getInt();
			p.resp_nFirstPrice_s[i]	=		dd.getInt();
		}
		// This value follows the last record, so it can only be read once the loop has consumed
		// every record.
		p.resp_wTotalCount	=(short)	dd.getShort();	
		

	}

	@Override
	protected byte[] encode(AProtocol protocol) {
		return encode((HQBKProtocol) protocol);
	}
	
	protected byte[] encode(HQBKProtocol p) {
		RequestCoder ec = new RequestCoder();
		
		ec.addShort(p.req_wMarketID);
		ec.addShort(p.req_wType);
		ec.addByte(p.req_bSort);
		ec.addByte(p.req_bDirect);
		ec.addShort(p.req_wFrom);
		ec.addShort(p.req_wCount);
		ec.addString(p.req_pszBKCode, false);
		
		return ec.getData();
	}

}
