/*
 * Encodes a timeshare request for one security and decodes a long quote reply into HQFSZHProtocol.
 * The reply is read in this order: a fixed quote header, then four counted blocks (order book
 * levels, index snapshots, tick trades, timeshare points), then nine fundamentals ints, then tail
 * fields present only in newer server versions. Every block is read with the same pattern: a short
 * count, arrays allocated only when it is positive, and a loop filling them. The version that
 * gates optional fields comes from getCmdServerVersion, so the reply layout follows the server's
 * version.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class HQFSZHProtocolCoder extends AProtocolCoder<HQFSZHProtocol> {
    @Override
    protected byte[] encode(HQFSZHProtocol hqfszh) {
        RequestCoder reqCoder = new RequestCoder();
        reqCoder.addShort(hqfszh.req_wMarketID);
        // The code is written with a width of 9, the same width decode uses for resp_pszCode.
        reqCoder.addString(hqfszh.req_sPszCode, 9);
        reqCoder.addInt32(hqfszh.req_dwFSDate);
        reqCoder.addShort(hqfszh.req_wFSFreq);
        reqCoder.addInt32(hqfszh.req_dwFSTime);
        return reqCoder.getData();
    }
    @Override
    protected void decode(HQFSZHProtocol hqfszh) throws ProtocolParserException {
        final ResponseDecoder r = new ResponseDecoder(hqfszh.getReceiveData());
        // Optional reads below are keyed to this server version. The request above has no version
        // branches.
        final int cmdVersion = hqfszh.getCmdServerVersion();

        hqfszh.resp_wMarketID = r.getShort();
        hqfszh.resp_wType = r.getShort();
        // The code and name are read at fixed widths (9 and 26), while the sector code and name
        // further on are read as variable strings.
        hqfszh.resp_pszCode = r.getString(9);
        hqfszh.resp_pszName = r.getUnicodeString(26);
        hqfszh.resp_dwDate = r.getInt();
        hqfszh.resp_wCYDZS = r.getShort();
        hqfszh.resp_nZrsp = r.getInt();
        hqfszh.resp_nJrkp = r.getInt();
        hqfszh.resp_nZgcj = r.getInt();
        hqfszh.resp_nZdcj = r.getInt();
        hqfszh.resp_nZjcj = r.getInt();
        hqfszh.resp_nMaxVol = r.getInt();

        hqfszh.resp_nHsj = r.getInt();
        hqfszh.resp_nZd = r.getInt();
        hqfszh.resp_nZdf = r.getInt();
        hqfszh.resp_nZf = r.getInt();
        hqfszh.resp_nCjss = r.getInt();
        hqfszh.resp_nCjje = r.getInt();
        hqfszh.resp_wZjs = r.getShort();
        hqfszh.resp_wDjs = r.getShort();
        hqfszh.resp_sBKCode = r.getString();
        hqfszh.resp_wsBKName = r.getUnicodeString();
        hqfszh.resp_nBKZF = r.getInt();
        hqfszh.resp_nWb = r.getInt();
        hqfszh.resp_nWc = r.getInt();
        hqfszh.resp_nLb = r.getInt();
        hqfszh.resp_nBuyp = r.getInt();
        hqfszh.resp_nSelp = r.getInt();
        hqfszh.resp_nLimUp = r.getInt();
        hqfszh.resp_nLimDown = r.getInt();
        hqfszh.resp_sLinkFlag = r.getString();
        hqfszh.resp_bSuspended = r.getByte();

        int i;
        // The local wCount is reused for all four counted blocks, and each value is copied to its
        // own resp_w*Count field.
        short wCount = r.getShort();
        hqfszh.resp_wMMFADataCount = wCount;
        // When the count is not positive, the arrays are not allocated and keep their prior
        // contents, null on a fresh object. Callers must check the matching count field first.
        if (wCount > 0) {
            hqfszh.resp_nBjg_s = new int[wCount];
            hqfszh.resp_nBsl_s = new int[wCount];
            hqfszh.resp_nSjg_s = new int[wCount];
            hqfszh.resp_nSsl_s = new int[wCount];
        }
        // Each level interleaves buy price, buy volume, sell price and sell volume, so five levels
        // read 20 ints.
        for (i = 0; i < wCount; i++) {
            hqfszh.resp_nBjg_s[i] = r.getInt();
            hqfszh.resp_nBsl_s[i] = r.getInt();
            hqfszh.resp_nSjg_s[i] = r.getInt();
            hqfszh.resp_nSsl_s[i] = r.getInt();
        }

        wCount = r.getShort();
        hqfszh.resp_wZSDataCount = wCount;
        if (wCount > 0) {
            hqfszh.resp_sZSPszCode_s = new String[wCount];
            hqfszh.resp_wsZSPszName_s = new String[wCount];
            hqfszh.resp_nZSXj_s = new int[wCount];
            hqfszh.resp_nZSZdf_s = new int[wCount];
            hqfszh.resp_nZSZrsp_s = new int[wCount];
        }
        for (i = 0; i < wCount; i++) {
            // Each index record is a code string, a Unicode name and three ints. The name has
            // every U+3000 removed, inner ones included, and trim then drops leading and trailing
            // characters up to U+0020.
            hqfszh.resp_sZSPszCode_s[i] = r.getString();
            // strip full-width spaces from the index name
            hqfszh.resp_wsZSPszName_s[i] = r.getUnicodeString().replaceAll("\u3000", "").trim();
            hqfszh.resp_nZSXj_s[i] = r.getInt();
            hqfszh.resp_nZSZdf_s[i] = r.getInt();
            hqfszh.resp_nZSZrsp_s[i] = r.getInt();
        }

        wCount = r.getShort();
        hqfszh.resp_wFBDataCount = wCount;
        if (wCount > 0) {
            hqfszh.resp_dwFBTime_s = new int[wCount];
            hqfszh.resp_bFBCjlb_s = new byte[wCount];
            hqfszh.resp_nFBZjcj_s = new int[wCount];
            hqfszh.resp_nFBCjss_s = new int[wCount];
        }
        // Each tick is an int time, a one-byte trade category and two ints. The byte read must not
        // be widened, or every later tick shifts.
        for (i = 0; i < wCount; i++) {
            hqfszh.resp_dwFBTime_s[i] = r.getInt();
            hqfszh.resp_bFBCjlb_s[i] = r.getByte();
            hqfszh.resp_nFBZjcj_s[i] = r.getInt();
            hqfszh.resp_nFBCjss_s[i] = r.getInt();
        }

        wCount = r.getShort();
        hqfszh.resp_wFSDataCount = wCount;
        if (wCount > 0) {
            hqfszh.resp_dwTime_s = new int[wCount];
            hqfszh.resp_nZjcj_s = new int[wCount];
            hqfszh.resp_nZdf_s = new int[wCount];
            hqfszh.resp_nCjss_s = new int[wCount];
            hqfszh.resp_nCjje_s = new int[wCount];
            hqfszh.resp_nCjjj_s = new int[wCount];
            hqfszh.resp_sXxgg_s = new String[wCount];
            hqfszh.resp_nCcl_s = new int[wCount];
            hqfszh.resp_nLb_s = new int[wCount];
            // zNum and dNum are allocated here and read in the loop under the same version 3 test.
            // The two conditions must stay identical, or the loop writes into a null array.
            if (cmdVersion >= 3) {
                hqfszh.resp_zNum_s = new int[wCount];
                hqfszh.resp_dNum_s = new int[wCount];
            }
        }
        for (int index = 0; index < wCount; index++) {
            hqfszh.resp_dwTime_s[index] = r.getInt();
            hqfszh.resp_nZjcj_s[index] = r.getInt();
            hqfszh.resp_nZdf_s[index] = r.getInt();
            hqfszh.resp_nCjss_s[index] = r.getInt();
            hqfszh.resp_nCjje_s[index] = r.getInt();
            hqfszh.resp_nCjjj_s[index] = r.getInt();
            // The Unicode announcement string sits inside every point, so point records have no
            // fixed size and can only be walked in order.
            hqfszh.resp_sXxgg_s[index] = r.getUnicodeString();
            hqfszh.resp_nCcl_s[index] = r.getInt();
            hqfszh.resp_nLb_s[index] = r.getInt();
            if (cmdVersion >= 3) {
                hqfszh.resp_zNum_s[index] = r.getInt();
                hqfszh.resp_dNum_s[index] = r.getInt();
            }
        }

        // These nine ints always follow the timeshare block, whatever the version.
        hqfszh.resp_nSY = r.getInt();
        hqfszh.resp_nSYKC = r.getInt();
        hqfszh.resp_nJZC = r.getInt();
        hqfszh.resp_nJZCSYL = r.getInt();
        hqfszh.resp_nZBGJJ = r.getInt();
        hqfszh.resp_nWFPLY = r.getInt();

        hqfszh.resp_nXJLL = r.getInt();
        hqfszh.resp_nJLY = r.getInt();
        hqfszh.resp_nGDQY = r.getInt();

        // Version 2 and above reads eight ints, version 1 reads the same eight values as strings,
        // and version 0 reads neither. For example, server version 5 takes the int branch, reads
        // the version 4 string, and skips the version 6 and 7 tails.
        if (cmdVersion >= 2) {
            hqfszh.resp_iXL = r.getInt();
            hqfszh.resp_iZSZ = r.getInt();
            hqfszh.resp_iJJ = r.getInt();
            hqfszh.resp_iJQJJ = r.getInt();
            hqfszh.resp_iPP = r.getInt();
            hqfszh.resp_iHSL = r.getInt();
            hqfszh.resp_iSYL = r.getInt();
            hqfszh.resp_iLTP = r.getInt();
        } else if (cmdVersion >= 1) {
            hqfszh.resp_sXL = r.getString();
            hqfszh.resp_sZSZ = r.getString();
            hqfszh.resp_sJJ = r.getString();
            hqfszh.resp_sJQJJ = r.getString();
            hqfszh.resp_sPP = r.getString();
            hqfszh.resp_sHSL = r.getString();
            hqfszh.resp_sSYL = r.getString();
            hqfszh.resp_sLTP = r.getString();
        }
        if (cmdVersion >= 4) {
            hqfszh.resp_sZZZQValPrice = r.getString();
        }

        if (cmdVersion >= 6) {
            // The order is RZ then RQ, the reverse of the field declarations. Swapping these lines
            // would exchange the two flags without any error.
            hqfszh.resp_sbRZBD = r.getByte();
            hqfszh.resp_sbRQBD = r.getByte();
        }
        // Version 7 appends an int time and a short status after the version 6 bytes. Version 7
        // therefore reads every tail: eight ints, one string, two bytes, one int and one short.
        if (cmdVersion >= 7) {
            hqfszh.resp_dwLastTime = r.getInt();
            hqfszh.resp_wStockStatus = r.getShort();
        }
    }
}
