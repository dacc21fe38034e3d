package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * 最近交易日新代码表: the codes added and deleted since a date, for the KeyBoardElf database.
 */
public class HQNewCodeListProtocol extends BaseProtocol {
    public static final short HQ_NEWCODELIST = 20;

    //req
    public int req_nDate; //上次更新的日期 yyyyMMdd，0：全部
    public short req_wMarketID; //市场ID，3：沪深

    //resp
    public int resp_nDate; //本次更新的日期
    public short resp_nAddCodeNum; //新增代码个数
    /**
     * Parallel arrays of the added codes, all of length resp_nAddCodeNum.
     */
    public short[] resp_wMarketID_s;
    public short[] resp_wCodeType_s;
    public String[] resp_pszAddCode_s;
    public String[] resp_pszPYCode_s; //拼音简称
    public String[] resp_pszName_s;
    public short[] resp_del_wMarketID; //第二版本新增
    public short resp_nDelCodeNum; //删除代码个数
    public String[] resp_pszDelCode_s;

    public HQNewCodeListProtocol(int cmdVersion) {
        super((short) 1, HQ_NEWCODELIST, cmdVersion);
    }
}
