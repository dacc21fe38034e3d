/*
 * Encodes a sector ranking request as a fixed sequence of shorts, bytes and one string, with no
 * version branching. It then decodes the reply into parallel per-sector arrays on HQBKProtocol.
 * The decoder first reads a short count, sizes all twenty arrays by it, and then fills one array
 * element per field from each sector record in turn.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQBKProtocolCoder extends AProtocolCoder<HQBKProtocol> {
    @Override
    protected byte[] encode(HQBKProtocol bkhqProtocol) {
        RequestCoder requestCoder = new RequestCoder();
        requestCoder.addShort(bkhqProtocol.req_wMarketID);
        requestCoder.addShort(bkhqProtocol.req_wType);
        requestCoder.addByte(bkhqProtocol.req_bSort);
        requestCoder.addByte(bkhqProtocol.req_bDirect);
        requestCoder.addShort(bkhqProtocol.req_wFrom);
        requestCoder.addShort(bkhqProtocol.req_wCount);
        requestCoder.addString(bkhqProtocol.req_pszBKCode, false);
        return requestCoder.getData();
    }
    @Override
    protected void decode(HQBKProtocol hqbk) throws ProtocolParserException {
        ResponseDecoder r = new ResponseDecoder(hqbk.getReceiveData());
        hqbk.resp_wCount = r.getShort();
        hqbk.resp_wMarketID_s = new short[hqbk.resp_wCount];
        hqbk.resp_wType_s = new short[hqbk.resp_wCount];
        hqbk.resp_pszBKCode_s = new String[hqbk.resp_wCount];
        hqbk.resp_pszBKName_s = new String[hqbk.resp_wCount];
        hqbk.resp_nZgcj_s = new int[hqbk.resp_wCount];
        hqbk.resp_nZdcj_s = new int[hqbk.resp_wCount];
        hqbk.resp_nZjcj_s = new int[hqbk.resp_wCount];
        hqbk.resp_nCjss_s = new int[hqbk.resp_wCount];
        hqbk.resp_nCjje_s = new int[hqbk.resp_wCount];
        hqbk.resp_nZd_s = new int[hqbk.resp_wCount];
        hqbk.resp_nZdf_s = new int[hqbk.resp_wCount];
        hqbk.resp_nZgb_s = new int[hqbk.resp_wCount];
        hqbk.resp_nScb_s = new int[hqbk.resp_wCount];
        hqbk.resp_nQzdf_s = new int[hqbk.resp_wCount];
        hqbk.resp_nHsl_s = new int[hqbk.resp_wCount];
        hqbk.resp_nSyl_s = new int[hqbk.resp_wCount];
        hqbk.resp_nTotalCound_s = new short[hqbk.resp_wCount];
        hqbk.resp_nRiseCount_s = new short[hqbk.resp_wCount];
        hqbk.resp_nLzStockCode_s = new String[hqbk.resp_wCount];
        hqbk.resp_nLZStockName_s = new String[hqbk.resp_wCount];

        // Each record is, in order: two shorts, a string, a Unicode string, twelve ints, two
        // shorts, a string and a Unicode string, for twenty values in all. For example, a count of
        // 3 reads 60 values, and sector 2's market ID is the 41st value read.
        for (int index = 0; index < hqbk.resp_wCount; index++) {
            hqbk.resp_wMarketID_s[index] = r.getShort();
            hqbk.resp_wType_s[index] = r.getShort();
            hqbk.resp_pszBKCode_s[index] = r.getString();
            hqbk.resp_pszBKName_s[index] = r.getUnicodeString();
            hqbk.resp_nZgcj_s[index] = r.getInt();
            hqbk.resp_nZdcj_s[index] = r.getInt();
            hqbk.resp_nZjcj_s[index] = r.getInt();
            hqbk.resp_nCjss_s[index] = r.getInt();
            hqbk.resp_nCjje_s[index] = r.getInt();
            hqbk.resp_nZd_s[index] = r.getInt();
            hqbk.resp_nZdf_s[index] = r.getInt();
            hqbk.resp_nZgb_s[index] = r.getInt();
            hqbk.resp_nScb_s[index] = r.getInt();
            hqbk.resp_nQzdf_s[index] = r.getInt();
            hqbk.resp_nHsl_s[index] = r.getInt();
            hqbk.resp_nSyl_s[index] = r.getInt();
            // The total and rising counts are read as shorts, unlike the int quote fields before
            // them. Reading them as ints would misalign the leading stock code and name.
            hqbk.resp_nTotalCound_s[index] = r.getShort();
            hqbk.resp_nRiseCount_s[index] = r.getShort();
            hqbk.resp_nLzStockCode_s[index] = r.getString();
            hqbk.resp_nLZStockName_s[index] = r.getUnicodeString();
        }
    }
}
