package com.lanvavio.hejubao.common.hq;

/**
 * Bundle key and its int values selecting which quote data set to request; the values run from 0
 * to 4 without gaps.
 */
public class BundleCustomKeyValue {


    // 数据类型 0 = 市场， 1 = 板块，2 = 外汇，3 =港股, 4 = 全球
    public static String KEY_REQ_DATA_TYPE = "ReqDataType";
    // 市场数据 value
    public static final int HQ_SHI_CHANG_DATA = 0;
    // 板块数据 value
    public static final int HQ_BAN_KUAI_DATA = 1;
    // 外汇数据 value
    public static final int HQ_WAI_HUI_DATA = 2;
    // 港股数据 value
    public static final int HQ_GANG_GU_DATA = 3;
    // 全球数据 value
    public static final int HQ_QUAN_QIU_DATA = 4;
}
