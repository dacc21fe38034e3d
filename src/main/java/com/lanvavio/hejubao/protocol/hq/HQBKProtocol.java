package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

public class HQBKProtocol extends BaseProtocol {
    public static final short HQ_BK = 12;

    //req
    public short req_wMarketID; //-1，全部，市场ID
    /**
     * req_wFrom and req_wCount select a window of the sorted list, starting at rank 0.
     */
    public short req_wType; //市场与业务的结合
    public byte req_bSort;//排序类型,：0:涨跌幅 1：领涨、领跌股 2:涨平跌分钟统计)
    public byte req_bDirect; //排序方向：1-从大到小 0-从小到大
    public short req_wFrom; //排名起始值 0开始
    public short req_wCount; //个数
    public String req_pszBKCode; //板块代码


    //resp
    public short resp_wCount; //返回的个数
    /**
     * Parallel response arrays indexed by row, all of length resp_wCount.
     */
    public short[] resp_wMarketID_s;
    public short[] resp_wType_s;
    public String[] resp_pszBKCode_s;
    public String[] resp_pszBKName_s; //板块名称
    public int[] resp_nZgcj_s; //最高价
    public int[] resp_nZdcj_s; //最低价
    public int[] resp_nZjcj_s; //最近成交
    public int[] resp_nCjss_s; //成交数
    public int[] resp_nCjje_s; //成交金额
    public int[] resp_nZd_s; //涨跌额
    public int[] resp_nZdf_s; //涨跌幅
    public int[] resp_nZgb_s; //总股本
    public int[] resp_nScb_s;
    public int[] resp_nQzdf_s;

    public int[] resp_nHsl_s; //换手率
    public int[] resp_nSyl_s; //市盈率
    public short[] resp_nTotalCound_s; //总家数
    public short[] resp_nRiseCount_s; //上涨家数
    public String[] resp_nLzStockCode_s; //领涨股代码
    public String[] resp_nLZStockName_s; //领涨股名称
    public HQBKProtocol(int cmdVersion) {
        super((short) 1, HQ_BK, cmdVersion);
    }
}
