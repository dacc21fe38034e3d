package com.lanvavio.hejubao.protocol.hq;

import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * Quote, order book, index, tick and minute-chart fields. The four array groups are each sized by
 * their own count field: resp_wMMFADataCount, resp_wZSDataCount, resp_wFBDataCount and
 * resp_wFSDataCount.
 */
public class HQFSZHProtocol extends BaseProtocol {
    public static final short HQ_FSZH = 14;

    //req
    public short req_wMarketID;//市场ID
    public String req_sPszCode;//证券代码
    public int req_dwFSDate;//分时图日期
    public short req_wFSFreq;//分时图频率
    public int req_dwFSTime;//分时图的起始时间


    //resp
    public short resp_wMarketID;
    public short resp_wType;//子业务
    public String resp_pszCode;//证券代码
    public String resp_pszName;//证券名称
    public int resp_dwDate;	//最新交易日分时图数据日期
    public short resp_wCYDZS;
    public int resp_nZrsp;	//昨日收盘价/均价
    public int resp_nJrkp;	//今日开盘
    public int resp_nZgcj;	//最高价
    public int resp_nZdcj; //最低价
    public int resp_nZjcj; //最近成交
    public int resp_nMaxVol;
    public int resp_nHsj;
    public int resp_nZd;	//涨跌额
    public int resp_nZdf;	//涨跌幅
    public int resp_nZf;    //振幅
    public int resp_nCjss; //成交数
    public int resp_nCjje;//成交金额
    public short resp_wZjs;//涨家数
    public short resp_wDjs;//跌家数
    public String resp_sBKCode;//证券所属板块代码
    public String resp_wsBKName;//证券所属板块名称
    public int resp_nBKZF;
    public int resp_nWb; //委比
    public int resp_nWc; //委差
    public int resp_nLb; //量比
    public int resp_nBuyp; //买入价
    public int resp_nSelp;//卖出价
    public int resp_nLimUp;    //涨停价
    public int resp_nLimDown;   //跌停价
    public String resp_sLinkFlag;//联系标识
    public byte resp_bSuspended;
    public short resp_wMMFADataCount;//买卖档位数量
    public int[] resp_nBjg_s;  //买价
    public int[] resp_nBsl_s;  //买数量
    public int[] resp_nSjg_s; //卖价
    public int[] resp_nSsl_s; //卖数量

    public short resp_wZSDataCount;//指数数量
    public String[] resp_sZSPszCode_s; //证券代码
    public String[] resp_wsZSPszName_s; //证券名称
    public int[] resp_nZSXj_s; //最近成交
    public int[] resp_nZSZdf_s; //涨跌
    public int[] resp_nZSZrsp_s;	//昨日收盘价/均价

    public short resp_wFBDataCount;//分笔个数
    public int[] resp_dwFBTime_s; //分笔时间
    public byte[] resp_bFBCjlb_s; // 成交类别
    public int[] resp_nFBZjcj_s; // 最近成交
    public int[] resp_nFBCjss_s; //成交数
    public short resp_wFSDataCount;//分时图数据量

    public int[] resp_dwTime_s; //分时图的时间
    public int[] resp_nZjcj_s;  //最近成交
    public int[] resp_nZdf_s;  //涨跌
    public int[] resp_nCjss_s;  //成交数
    public int[] resp_nCjje_s;  //成交额
    public int[] resp_nCjjj_s;
    public int[] resp_nLb_s;    //量比
    public int[] resp_nCcl_s;    //持仓量
    public String[] resp_sXxgg_s; //消息公告
    /**
     * resp_zNum_s and resp_dNum_s are filled only when the server version is 3 or more. Otherwise
     * they stay null.
     */
    public int[] resp_zNum_s;
    public int[] resp_dNum_s;

    public int resp_nSY; //市盈
    public int resp_nSYKC;    //市盈扣除
    public int resp_nJZC;    //净资产
    public int resp_nJZCSYL;    //净资产收益率
    public int resp_nZBGJJ;
    public int resp_nWFPLY;    //每股未分配利润
    public int resp_nXJLL;    //每股现金流量
    public int resp_nJLY;//净利益
    public int resp_nGDQY;//股东权益

    /**
     * The resp_i fields are set only for server version 2 or more. The resp_s fields below are set
     * only for version 1. Version 0 sets neither.
     */
    public int resp_iXL;    //现量
    public int resp_iZSZ;    //总手
    public int resp_iJJ;       //均价
    public int resp_iJQJJ;    //加权均价
    public int resp_iPP;
    public int resp_iHSL;    //换手率
    public int resp_iSYL;    //市盈率
    public int resp_iLTP;
    public String resp_sXL; //现量
    public String resp_sZSZ; //总手
    public String resp_sJJ; //均价
    public String resp_sJQJJ; //加权均价
    public String resp_sPP;
    public String resp_sHSL; //换手率
    public String resp_sSYL; //市盈率
    public String resp_sLTP;
    /**
     * Read only from server version 4 on.
     */
    public String resp_sZZZQValPrice;
    /**
     * resp_sbRQBD and resp_sbRZBD are read only from version 6 on, and in the opposite order to
     * their declaration here.
     */
    public byte resp_sbRQBD;
    public byte resp_sbRZBD;
    /**
     * Read only from version 7 on, after the version 6 flags: the time of the quote (HHmmss) and
     * the market status (0 unknown, 1 开盘前, 2 集合竞价, 3 交易中, 4 午间休市, 5 已收盘, 6 已收市).
     */
    public int resp_dwLastTime;
    public short resp_wStockStatus;
    public HQFSZHProtocol(int cmdVersion) {
        super((short) 1, HQ_FSZH, cmdVersion);
    }
}
