/*
 * Turns a DLZXGTBProtocol into request bytes and parses the reply back into its resp_ fields. Both
 * directions start with fields common to all versions. Then the command version picks one of two
 * layouts: two flat strings below version 1, or a short group count followed by repeated per-group
 * records from version 1 on. Field order must match the server byte for byte, since neither side
 * writes tags.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;

public class DLZXGTBProtocolCoder extends AProtocolCoder<DLZXGTBProtocol> {
    @Override
    protected byte[] encode(DLZXGTBProtocol ptl) {
        RequestCoder reqCoder = new RequestCoder();
        reqCoder.addString(ptl.req_IdentityCode, false);
        reqCoder.addString(ptl.req_IdentityCodeType, false);
        reqCoder.addString(ptl.req_ReqTeyp, false);
        reqCoder.addString(ptl.req_CPID, false);
        final int commandVersion = ptl.getCmdVersion();
        // The two version tests are complementary, so exactly one layout is written. Version 0
        // sends only the two flat lists, and version 1 or higher sends only the grouped form.
        if (commandVersion < 1) {
            reqCoder.addString(ptl.req_CodeList, false);
            reqCoder.addString(ptl.req_MarketList, false);
        }
        if (commandVersion >= 1) {
            reqCoder.addShort(ptl.req_wGroupCount);
            // A group count of 0 writes just the short. Any req_*_s array shorter than the count
            // throws ArrayIndexOutOfBoundsException partway through, after some fields have been
            // added.
            for (int i = 0; i < ptl.req_wGroupCount; ++i) {
                reqCoder.addString(ptl.req_ZXCodeList_s[i], false);
                reqCoder.addString(ptl.req_ZXMarketList_s[i], false);
                reqCoder.addString(ptl.req_nDateTimeVersion_s[i], false);
                reqCoder.addString(ptl.req_wGroupCode_s[i], false);
                // The group name is the only field encoded with the true flag. It is also the
                // field the reply carries back through getUnicodeString.
                reqCoder.addString(ptl.req_wGroupName_s[i], true);
                reqCoder.addString(ptl.req_wGroupType_s[i], false);
                reqCoder.addString(ptl.req_bIncFlag_s[i], false);
            }
        }
        return reqCoder.getData();
    }

    @Override
    protected void decode(DLZXGTBProtocol ptl) throws ProtocolParserException {
        final ResponseDecoder r = new ResponseDecoder(ptl.getReceiveData());

        // The info string always comes first and is always read as Unicode, whatever the version.
        ptl.resp_sInfo = r.getUnicodeString();

        final int commandVersion = ptl.getCmdVersion();
        if (commandVersion < 1) {
            ptl.resp_sCodeList = r.getString();
            ptl.resp_sMarketList = r.getString();
        }
        if (commandVersion >= 1) {
            final short wCount = r.getShort();
            ptl.resp_wGroupCount = wCount;
            // A count of zero or below allocates nothing, and the loop then runs no times. The
            // response arrays therefore keep their previous values, so callers should check
            // resp_wGroupCount first.
            if (wCount > 0) {
                ptl.resp_ZXCodeList_s = new String[wCount];
                ptl.resp_ZXMarketList_s = new String[wCount];

                ptl.resp_wGroupCode_s = new String[wCount];
                ptl.resp_wGroupName_s = new String[wCount];
                ptl.resp_nDateTimeVersion_s = new String[wCount];
                ptl.resp_wGroupType_s = new String[wCount];
            }
            // Each reply group has six strings, one fewer than a request group because there is no
            // incremental flag. Only the name is Unicode, so reading them out of order misaligns
            // every later group.
            for (int i = 0; i < wCount; ++i) {
                ptl.resp_ZXCodeList_s[i] = r.getString();
                ptl.resp_ZXMarketList_s[i] = r.getString();

                ptl.resp_wGroupCode_s[i] = r.getString();
                ptl.resp_wGroupName_s[i] = r.getUnicodeString();
                ptl.resp_nDateTimeVersion_s[i] = r.getString();
                ptl.resp_wGroupType_s[i] = r.getString();
            }
        }
    }
}
