/*
 * Holds the app's shared constants: string identifiers, most equal to their own constant names,
 * and integer codes for trade actions, event kinds and jump sources. As interface fields they are
 * all implicitly public, static and final. Every literal-valued field is a compile-time constant
 * that javac copies into each class that reads it, so editing a value means recompiling all its
 * users. Only the three push action strings are looked up through Res, once, when the interface is
 * first initialized. There are no methods or mutable state, so no call order applies.
 */
package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.R;

/**
 * A class that implements this interface sees every field unqualified, and a same-named field of
 * its own hides the inherited one. Writing BundleKeyValue.NAME avoids that.
 */
public interface BundleKeyValue {

    /**
     * Each query gets its own start/end pair whose value equals its name, so no two pairs collide.
     */
    String JY_YDGH_YQHYCX_END_DATE = "JY_YDGH_YQHYCX_END_DATE";//逾期合约查询 截止日期
    String JY_YDGH_YQHYCX_START_DATE = "JY_YDGH_YQHYCX_START_DATE";//逾期合约查询 开始日期
    String JY_YDGH_PZXXCX_END_DATE = "JY_YDGH_PZXXCX_END_DATE";//拼装信息查询 结束日期
    String JY_YDGH_PZXXCX_START_DATE = "JY_YDGH_PZXXCX_START_DATE";//拼装信息查询 开始日期
    String JY_YDGH_GHHYCX_END_DATE = "JY_YDGH_GHHYCX_END_DATE";//过户合约查询 结束日期
    String JY_YDGH_GHHYCX_START_DATE = "JY_YDGH_GHHYCX_START_DATE";//过户合约查询 开始日期
    String JY_YDGH_DGHHYCX_END_DATE = "JY_YDGH_DGHHYCX_END_DATE";//单向过户合约查询 结束日期
    String JY_YDGH_DGHHYCX_START_DATE = "JY_YDGH_DGHHYCX_START_DATE";//单向过户合约查询 开始日期
    String JY_YDGH_CWJSHYCX_END_DATE = "JY_YDGH_CWJSHYCX_END_DATE";//合约查询 结束日期
    String JY_YDGH_CWJSHYCX_START_DATE = "JY_YDGH_CWJSHYCX_START_DATE";//合约查询 开始日期

    String JY_STOCKCODE = "JY_STOCKCODE";
    String JY_XWH = "JY_XWH";
    String JY_YDBH = "JY_YDBH";

    //交易所代码
    String JYSDM = "JYSDM";
    /**
     * ZQHG and JY_ZQHG hold different strings and are not interchangeable.
     */
    String ZQHG = "ZQHG";
    String JY_ZQHG = "JY_ZQHG";
    String YHJE = "YHJE";//已回金额
    String YHSL = "YHSL";//已回数量


    //成交查询 截止日期
    String JY_CJCX_END_DATE = "JY_CJCX_END_DATE";
    //成交查询 开始日期
    String JY_CJCX_START_DATE = "JY_CJCX_START_DATE";

    //委托查询 截止日期
    String JY_WTCX_END_DATE = "JY_WTCX_END_DATE";
    //委托查询 开始日期
    String JY_WTCX_START_DATE = "JY_WTCX_START_DATE";

    //合约查询 截止日期
    String JY_HYCX_END_DATE = "JY_HYCX_END_DATE";
    //合约查询 开始日期
    String JY_HYCX_START_DATE = "JY_HYCX_START_DATE";
    String JY_HYBH = "JY_HYBH";

    /**
     * 资金流水
     */
    //资金流水 开始日期
    String JY_ZJLS_START_DATE = "zjls_btn_start_date";
    //资金流水 截止日期
    String JY_ZJLS_END_DATE = "zjls_btn_end_date";

    /**
     * Besides two start/end pairs, this group has a lone date key (ZZRQ) and an ID key, all with
     * values equal to their names.
     */
    String JY_BJHG_CJCX_END_DATE = "JY_BJHG_CJCX_END_DATE";
    String JY_BJHG_CJCX_START_DATE = "JY_BJHG_CJCX_START_DATE";
    String JY_BJHG_ZZRQ_DATE = "JY_BJHG_ZZRQ_DATE";
    String JY_BJHG_WTCX_END_DATE = "JY_BJHG_WTCX_END_DATE";
    String JY_BJHG_WTCX_START_DATE = "JY_BJHG_WTCX_START_DATE";
    String JY_BJHG_Info_ID = "JY_BJHG_Info_ID";


    /**
     * The value is lowercase and differs from the constant's name. Renaming the constant leaves
     * the key unchanged, while editing the value changes it.
     */
    String FIRST_ACTIVITY = "first_activity_key";

    // 第一次(XX)启动通知栏服务的缓存key
    String FIRST_XX_BIND_NOTICE_KEY = "FIRST_XX_BIND_NOTICE_KEY";
    String FIRST_XX_BIND_NOTICE_VEL = "FIRST_XX_BIND_NOTICE_VEL";

    // 第一次(ZX)启动通知栏服务的缓存key
    String FIRST_ZX_BIND_NOTICE_KEY = "FIRST_ZX_BIND_NOTICE_KEY";
    String FIRST_ZX_BIND_NOTICE_VEL = "FIRST_ZX_BIND_NOTICE_VEL";

    //第一次绑定平台服务
    String IS_BIND_KEY = "IS_BIND_KEY";
    String IS_BIND_VEL = "IS_BIND_VEL";

    // 摇一摇跳转过来的标记值
    int FROM_YAOYIYAO = 0x3F;
    //分辨交易是从那个界面过来的
    String FROM = "FROM";
    String FROM_HOME_TO_HK = "FROM_HOME_TO_HK";
    String FROM_HOME_TO_QIHUO = "FROM_HOME_TO_QIHUO";
    String FROM_HOME_TO_DAPAN = "FROM_HOME_TO_DAPAN";
    String FROM_HOME_TO_QUANQIU = "FROM_HOME_TO_QUANQIU";
    String FROM_HOME_ZIXUN_TITLE = "FROM_HOME_ZIXUN_TITLE";
    String FROM_GPYJ_NEWS = "FROM_GPYJ_NEWS";
    String FROM_BROADCAST_XXTZ_TO_NEWS = "FROM_BROADCAST_XXTZ_TO_NEWS";
    String FROM_BROADCAST_YJXX_TO_NEWS = "FROM_BROADCAST_YJXX_TO_NEWS";
    String FROM_BROADCAST_WDZX_TO_NEWS = "FROM_BROADCAST_WDZX_TO_NEWS";
    String FROM_CJCXLIST_TO_CJCX = "FROM_CJCXLIST_TO_CJCX";
    String FROM_WTCXLIST_TO_WTCX = "FROM_WTCXLIST_TO_WTCX";

    // 港股通查询列表跳转
    String GGT_FROM_WTCXLIST_TO_WTCX = "GGT_FROM_WTCXLIST_TO_WTCX";
    String GGT_FROM_CJCXLIST_TO_CJCX = "GGT_FROM_CJCXLIST_TO_CJCX";
    String GGT_FROM_DZDLIST_TO_DZDCX = "GGT_FROM_DZDLIST_TO_DZDCX";
    String GGT_FROM_ZQZHFLIST_TO_ZQZHF = "GGT_FROM_ZQZHFLIST_TO_ZQZHF";
    String GGT_FROM_WJSMXLIST_TO_WJSMXCX = "GGT_FROM_WJSMXLIST_TO_WJSMXCX";
    String GGT_FROM_HZZJLIST_TO_HZZJ = "GGT_FROM_HZZJLIST_TO_HZZJ";
    String GGT_FROM_TZXXLIST_TO_TZXX = "GGT_FROM_TZXXLIST_TO_TZXX";
    String GGT_FROM_JGDLIST_TO_JGDCX = "GGT_FROM_JGDLIST_TO_JGDCX";
    String GGT_FROM_JYRLLIST_TO_JYRLCX = "GGT_FROM_JYRLLIST_TO_JYRLCX";

    // 港股通查询 开始日期/截止日期
    String JY_GGT_CJCX_END_DATE = "JY_GGT_CJCX_END_DATE";
    String JY_GGT_CJCX_START_DATE = "JY_GGT_CJCX_START_DATE";
    String JY_GGT_DZDCX_END_DATE = "JY_GGT_DZDCX_END_DATE";
    String JY_GGT_DZDCX_START_DATE = "JY_GGT_DZDCX_START_DATE";
    String JY_GGT_HZZJ_END_DATE = "JY_GGT_HZZJ_END_DATE";
    String JY_GGT_HZZJ_START_DATE = "JY_GGT_HZZJ_START_DATE";
    String JY_GGT_JGDCX_END_DATE = "JY_GGT_JGDCX_END_DATE";
    String JY_GGT_JGDCX_START_DATE = "JY_GGT_JGDCX_START_DATE";
    String JY_GGT_JYRLCX_END_DATE = "JY_GGT_JYRLCX_END_DATE";
    String JY_GGT_JYRLCX_START_DATE = "JY_GGT_JYRLCX_START_DATE";
    String JY_GGT_TZXX_END_DATE = "JY_GGT_TZXX_END_DATE";
    String JY_GGT_TZXX_START_DATE = "JY_GGT_TZXX_START_DATE";
    String JY_GGT_WJSMXCX_END_DATE = "JY_GGT_WJSMXCX_END_DATE";
    String JY_GGT_WJSMXCX_START_DATE = "JY_GGT_WJSMXCX_START_DATE";
    String JY_GGT_WTCX_END_DATE = "JY_GGT_WTCX_END_DATE";
    String JY_GGT_WTCX_START_DATE = "JY_GGT_WTCX_START_DATE";
    String JY_GGT_ZQZHF_END_DATE = "JY_GGT_ZQZHF_END_DATE";
    String JY_GGT_ZQZHF_START_DATE = "JY_GGT_ZQZHF_START_DATE";

    /**
     * 2 equals JY_WTCD and HQ_FROM_HOME, no, HQ_FROM_USERSTOCK, so this code can only be told
     * apart from those by context.
     */
    int JY_GGT_LGMC = 2;


    /**
     * 业务交易
     */
    String IACT_TRADE_LOGIN_SAVEACCOUNT_KEY = "IACT_LOGIN_SAVEACCOUNT_KEY";

    String IACT_LOGIN_ACCOUNT_PNAME = "IACT_LOGIN_ACCOUNT_PNAME";

    /**
     * 软件主界面
     */
    String HOME_AREA_SET_OPT_KEY = "HOME_AREA_SETS_OPT_KEY";
    String HOME_ITEM_CHANGE_POSITION = "HOME_ITEM_CHANGE_POSITION";
    String HOME_GG_KEY = "HOME_GG_KEY";

    String ITEM_ID = "ITEM_ID";

    String stock_holder = "stock_holder";
    // 跳转来源
    int JY_FROM_TRADE = 3;
    int JY_FROM_ZHPM = 4;

    // 交易登录的account和pwd
    String JY_LOGIN_ACCOUNT_PNAME = "JY_LOGIN_ACCOUNT_PNAME";
    String JY_LOGIN_ACCOUNT_KEY = "JY_LOGIN_ACCOUNT_KEY";
    String JY_MM = "JY_MM";
    /**
     * The value spells SAVEACCOUNT while the constant spells SAVEACOUNT. Only the value is
     * matched.
     */
    String JY_LOGIN_SAVEACOUNT_KEY = "JY_LOGIN_SAVEACCOUNT_KEY";

    String JY_LOGIN_ACCOUNTTYPE_PNAME = "JY_LOGIN_ACCOUNTTYPE_PNAME";
    String JY_LOGIN_ACCOUNTTYPE_KEY = "JY_LOGIN_ACCOUNTTYPE_KEY";

    String HOME_VIEW_NOW = "HOME_VIEW_NOW";

    //交易类型mode
    String MODE_ID_KEY = "MODE_ID_KEY";

    // 用户信息本地保存
    String USER_DB = "user_data";
    /**
     * Both this and USER_LOGIN_PWD_VEL hold the same string as USER_DB. Only their KEY partners
     * ("key_name", "key_pwd") differ.
     */
    String USER_LOGIN_TEL_VEL = USER_DB;
    String USER_LOGIN_TEL_KEY = "key_name";
    String USER_LOGIN_PWD_VEL = USER_DB;
    String USER_LOGIN_PWD_KEY = "key_pwd";
    String USER_LOGIN_FLAG_VEL = "USER_LOGIN_FLAG_VEL";
    String USER_LOGIN_FLAG_KEY = "USER_LOGIN_FLAG_KEY";
    String USER_LOGIN_NAME = "USER_LOGIN_NAME";
    /**
     * The value's letters differ from the constant's name. Code must use the constant, not a
     * string typed from the name.
     */
    String USER_LOGIN_PSW = "USER_LGOIN_PSW";

    // 断线自动重新登录标志
    String USER_LOGIN_AUTOLOGFLAG_VEL = "USER_LOGIN_AUTOLOGFLAG_VEL";
    String USER_LOGIN_AUTOLOGFLAG_KEY = "USER_LOGIN_AUTOLOGFLAG_KEY";

    // 产品引导需要用到的数据区
    String USERDB_SELECTSITE_ON_FIRST = "key_selectsite_on_first";
    String USERDB_HELP_ON_FIRST = "key_help_on_first";
    String USERDB_RISK_ON_FIRST = "key_risk_on_first";

    // 跳转资讯详情界面传数据的
    String NEWS_ZX = "NEWS_TSZX";// 资讯推表数据
    String NEWS_GG = "NEWS_GG";// 公告推表数据
    String NEWS_GPYJ = "NEWS_GPYJ";// 预警推表数据
    String CS_NEWS_KEY = "CS_NEWS_KEY";//新闻Key
    String CS_NEWS_TITLE = "CS_NEWS_TITLE";
    String CS_NEWS_TYPE = "CS_NEWS_TYPE";// 新闻推送类型
    String CS_NEWS_COLOR = "CS_NEWS_COLOR";// 新闻推送颜色
    String CS_NEWS_EXPAND = "CS_NEWS_EXPAND";

    //跳转过来的中转code
    String CODE = "CODE";
    String NAME = "NAME";
    String HQ_MARKETID = "HQ_MARKETID";
    String HQ_STOCKNAME = "HQ_STOCKNAME";
    String HQ_SHICHANG_MARKETID = "HQ_SHICHANG_MARKETID";
    String HQ_SHICHANG_TYPE = "HQ_SHICHANG_TYPE";

    String HQ_QIHUO_MARKETID = "HQ_QIHUO_MARKETID";
    String HQ_QIHUO_TYPE = "HQ_QIHUO_TYPE";
    String HYSX = "HYSX";
    /**
     * 301–304 form one run shared with JY_ZHG and JY_NHG below, though the 303 and 304 codes are
     * declared first.
     */
    int ZQHG_ZYRK = 303;
    int ZQHG_ZYCK = 304;
    int JY_ZHG = 301;
    int JY_NHG = 302;

    String REG_SMS_COMMAND = "reg_smscommand_key";

    String BANK_SH_KYFE = "BANK_SH_KYFE";

    /**
     * 资讯消息通知界面用到的bundle参数Key
     */
    String XX_RESOURCETYPE_KEY = "XX_RESCOURCE_TYPE";
    String XX_RESOURCE_KEY = "XX_RESOURCE_KEY";

    int POP = 0x05;

    String JY_HOME = "JY_HOME";
    String STOCKTYPE = "STOCKTYPE";
    String STOCKPTL = "STOCKPTL";
    String SUB_MODE = "submode";

    int JY_FROM_CHANGEPASS = 60;

    // 现货交易相关
    int JY_MR = 0;
    int JY_MC = 1;
    int JY_WTCD = 2;
    int JY_YXMR = 10; // 买入
    int JY_YXMC = 11; // 卖出
    int JY_CJMR = 12; // 成交买入
    int JY_CJMC = 13; // 成交卖出
    int JY_DJMR = 14; // 冻结买入
    int JY_DJMC = 15; // 冻结卖出

    int JY_CCCX = 62;
    /**
     * 3 equals JY_FROM_TRADE.
     */
    int JY_GGT = 3;
    int JY_GGT_MR = 0;
    int JY_GGT_MC = 1;

    /**
     * 融资融券
     */
    String JY_RZRQ_HYLB = "JY_RZRQ_HYLB";
    String JY_RZRQ_HYFX = "JY_RZRQ_HYFX";
    /**
     * Hex values: 0x10–0x15 are 16–21, not 10–15, so they do not overlap JY_YXMR through JY_DJMC
     * despite similar digits. RZMR (0x12) is listed first, but DBMR (0x10) is the lowest.
     */
    int RZRQ_RZMR = 0x12;
    int RZRQ_DBMR = 0x10;
    int RZRQ_DBMC = 0x11;
    int RZRQ_RQMC = 0x13;
    int RZRQ_MQHQ = 0x14;
    int RZRQ_SQHK = 0x15;


    // (自主申购)基金跳转过来的数据区
    int JY_HBJJSG = 201;

    String HQ_FROM = "HQ_FROM";
    /**
     * The run 0, 1, 2 then jumps to 61. The values also collide with the JY_MR and JY_GGT_MR
     * groups.
     */
    int HQ_FROM_HOME = 0;
    int HQ_FROM_HQLIST = 1;
    int HQ_FROM_USERSTOCK = 2;
    int HQ_FROM_HOME_ZIXUAN = 61;

    String USER_TO_LOGIN = "USER_TO_LOGIN";

    String GO = "GO";
    String GO_BACK = "GO_BACK";

    // 香港类型/市场类型/板块类型
    String HQ_HGT_TYPE = "HQ_HGT_TYPE";
    String HQ_BK_TYPE = "HQ_BK_TYPE";
    /**
     * The value ends in MARKET, not MARKETID.
     */
    String HQ_BK_MARKETID = "HQ_BK_MARKET";
    String HQ_BK_CODE = "HQ_BK_CODE";
    String HQ_BK_CODE_FOR_REQ_LEVEL2 = "HQ_BK_CODE_FOR_REQ_LEVEL2";
    String HQ_STOCKCODE = "HQ_STOCKCODE";
    String HQ_ISNEW = "HQ_ISNEW";

    // 港股类型
    String HQ_GANGGU_TYPE = "HQ_GANGGU_TYPE";
    String HQ_GUZHUAN_MARKETID = "HQ_GUZHUAN_MARKETID";
    String HQ_GUZHUAN_TYPE = "HQ_GUZHUAN_TYPE";

    String HQ_STOCKTYPE = "HQ_STOCKTYPE";

    String HQ_STOCKDATA = "HQ_STOCKDATA";
    String HQ_ZS_LIST_SELECTED_INDEX = "HQ_ZS_LIST_SELECTED_INDEX";

    String HQ_HQZS = "HQ_HQZS";


    /**
     * 0x64–0x6D is 100–109, one contiguous run that continues through EVENT_F10, FUND and
     * SELECT_OPERATOR. No other int here falls in it.
     */
    int EVENT_ZX_ADD = 0x64;
    int EVENT_ZX_DEL = 0x65;
    int EVENT_ZX_DELALL = 0x66;
    int EVENT_ZX_MOVEUP = 0x67;
    int EVENT_ZX_MOVEDOWN = 0x68;
    int EVENT_BUY = 0x69;
    int EVENT_SELL = 0x6A;
    int EVENT_F10 = 0x6B;

    int FUND = 0x6C;

    String FUND_DTSQ = "FUND_DTSQ";

    int SELECT_OPERATOR = 0x6D;

    // 基金
    String JJ_FECX = "JJ_FECX";
    String JJ_XJB_PZXXSZ_PROCODE = "JJ_XJB_PZXXSZ_PROCODE";
    String JJ_XJB_PZXXSZ_PRONAME = "JJ_XJB_PZXXSZ_PRONAME";

    String JJ_DMCX = "JJ_DMCX";
    String JJ_DQTZDM = "JJ_DQTZDM";

    String JJ_XJB_PZXXSZ_XYZT = "JJ_XJB_PZXXSZ_XYZT";
    String JJ_XJB_PZXXSZ_BLQX = "JJ_XJB_PZXXSZ_BLQX";
    String JJ_XJB_PZXXSZ_ZTQX = "JJ_XJB_PZXXSZ_ZTQX";
    String JJ_XJB_PZXXSZ_BLJE = "JJ_XJB_PZXXSZ_BLJE";

    String STOCKINDEX = "STOCKINDEX";

    String JY_SBJG = "JY_SBJG";


    String JY_ZRTCJ_CODE = "JY_ZRTCJ_CODE";
    String JY_ZRTCJ_KYJE = "JY_ZRTCJ_KYJE";
    String JY_ZRTCJ_KCRQ = "JY_ZRTCJ_KCRQ";
    String JY_ZRTCJ_HYNUM = "JY_ZRTCJ_HYNUM";
    String JY_ZRTCJ_MAXNUM = "JY_ZRTCJ_MAXNUM";
    String JY_ZRTCJ_HQKFS = "JY_ZRTCJ_HQKFS";
    String JY_ZRTCJ_HYBZ = "JY_ZRTCJ_HYBZ";
    String JY_ZRTCJ_HYBH = "JY_ZRTCJ_HYBH";
    String JY_ZRTCJ_JYDATE = "JY_ZRTCJ_JYDATE";
    String JY_ZRTCJ_CHMXHYBH = "JY_ZRTCJ_CHMXHYBH";


    String GGT_SIGN_URL = "GGT_SIGN_URL";
    String GGT_SIGN_MSG = "GGT_SIGN_MSG";
    String GGT_GSXW_YWLX = "GGT_GSXW_YWLX";
    String GGT_GSXW_SBLX = "GGT_GSXW_SBLX";
    String GGT_GSXW_XWDM = "GGT_GSXW_XWDM";

    String GGT_TPSB_ZCPS = "GGT_TPSB_ZCPS";//支持票数
    String GGT_TPSB_FDPS = "GGT_TPSB_FDPS";//反对票数
    String GGT_TPSB_QQPS = "GGT_TPSB_QQPS";//弃权票数
    String GGT_TPSB_GGBH = "GGT_TPSB_GGBH";
    String GGT_TPSB_YABH = "GGT_TPSB_YABH";//议案编号
    String GGT_TPSB_ISIN = "GGT_TPSB_ISIN";//ISIN


    String RZRQ_GDDM = "RZRQ_GDDM";
    String RZRQ_JYSDM = "RZRQ_JYSDM";
    /**
     * The constant ends in YHJK, but its value ends in YHJE, matching YHJE above except for the
     * prefix.
     */
    String RZRQ_YHJK = "RZRQ_YHJE";
    String RZRQ_YHSL = "RZRQ_YHSL";

    String RZRQ_LOGIN_ACCOUNT_PNAME = "RZRQ_LOGIN_ACCOUNT_PNAME";
    String RZRQ_LOGIN_ACCOUNT_KEY = "RZRQ_LOGIN_ACCOUNT_KEY";
    /**
     * As with JY_LOGIN_SAVEACOUNT_KEY, the value spells SAVEACCOUNT.
     */
    String RZRQ_LOGIN_SAVEACOUNT_KEY = "RZRQ_LOGIN_SAVEACCOUNT_KEY";
    String RZRQ_JY_LOGIN_ACCOUNTTYPE_PNAME = "RZRQ_JY_LOGIN_ACCOUNTTYPE_PNAME";
    String RZRQ_JY_LOGIN_ACCOUNTTYPE_KEY = "RZRQ_JY_LOGIN_ACCOUNTTYPE_KEY";

    String RZRQ_TPGN_YADM = "RZRQ_TPGN_YADM";

    String RZRQ_TPGN_TPDM = "RZRQ_TPGN_TPDM";

    String RZRQ_TPGN_TYPE = "RZRQ_TPGN_TYPE";

    String RZRQ_TPGN_AMOUNT = "RZRQ_TPGN_AMOUNT";

    String RZRQ_TPGN_TYPENAME = "RZRQ_TPGN_TYPENAME";

    String JY_FROM_HOME_TO_GHZH = "JY_FROM_HOME_TO_GHZH";

    int JY_GGZH = 22;

    String SGB_JUMP_ACCOUNT = "SGB_JUMP_ACCOUNT";



    /**
     * Unlike every other field, these three are not compile-time constants. Res.getString runs
     * once during interface initialization, and each reader gets the resulting string rather than
     * an inlined literal.
     */
    String GPYJ_ACTION = Res.getString(R.string.push_action_gpyj);
    String ZX_ACTION = Res.getString(R.string.push_action_zx);
    String GG_ACTION = Res.getString(R.string.push_action_gg);

    String SITE_SERVER_TYPE = "SITE_SERVER_TYPE";
}
