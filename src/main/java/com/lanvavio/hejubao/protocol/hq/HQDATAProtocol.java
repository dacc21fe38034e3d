/*
 * Holds a market data request (market ID, subtype and an all-sectors flag byte) and a reply of
 * codes, names, market IDs and types. The reply arrays are parallel and counted by resp_wCount.
 * The constructor passes 1 and HQ_DATA (13) to BaseProtocol.
 */
package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

public class HQDATAProtocol extends BaseProtocol {
    public static final short HQ_DATA = 13;

    //req
    public short req_wMarketID;//-1，全部，市场ID
    public short req_wType;//-1，全部，市场子业务
    public byte req_bAll;  //0:根据wMarketID,wType 区别处理 1按板块发送所有的板块数据
    public String[] resp_pszCode_s;
    public String[] resp_pszName_s;
    public short resp_wCount;//该次传回的个数
    public short[] resp_wMarketID_s;
    public short[] resp_wType_s;
    public HQDATAProtocol(int cmdVersion) {
        super((short) 1, HQ_DATA, cmdVersion);
    }
}
