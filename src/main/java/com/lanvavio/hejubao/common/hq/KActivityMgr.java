/*
 * Defines integer IDs for the app's screens and modes, and sorts them into groups with static
 * predicates such as isTrade, isRZRQTrade, isHangqing and isStockInfo. Each predicate compares its
 * argument by equality against a fixed set of constants, so an ID belongs to a group only when it
 * is named there, never because of its numeric range. The class also keeps one global stock list,
 * StockData, with rows of name, code, type and market ID, plus a cursor, index. Callers fill the
 * list with setStockData, walk it through getLastStockList and getLastStockIndex or setIndex, and
 * drop it with clearStockData.
 */
package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQQHPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQZXProtocol;

import java.lang.reflect.Array;
import java.util.Calendar;

/**
 * Every member that does work is static, so the constants, the stock list and the cursor are
 * shared by all callers in the process.
 */
public class KActivityMgr {
	/**
	 * Reads the private loginStatus flag, which starts as false.
	 */
	public static boolean isLogined() {
		return loginStatus;
	}

	public static final int SUPER_ANDIM = 888;

	/**
	 * IDs are plain ints matched with ==, so two constants with the same value cannot be told
	 * apart by any predicate or switch here.
	 */
	public static final int HOME_DEFAULT = 10,
			HOME_NAVIGATION = 11,
			HOME_MYSTOCK = 12,
			HOME_ZIXUN = 13,
			HOME_SETTING = 21,
			HOME_EDITTAB = 22,
			HOME_ITEMLIST = 23,
			SITE_SELECT = 40;

	public static final int LOGIN_FLASH = 5000, LOGIN_NORMAL = 5008;

	public static final int REG_SELECT_SMSPROVIDER = 5001, REG_SMS_INDEX = 5002, REG_SMS_WAITTIME = 5003,
			REG_SMS_RESULT = 5004, REG_SMS_HANDWORK = 5005, REG_SMS_REGFAIL = 5006, REG_NORMAL = 5009,
			REG_MOBILE_LOGIN = 5010, REG_RJJS = 5011, USER_CENTER = 5012, REG_RZ_JJRTJ = 5013;

	public static final int ZIXUN_WEB = 4000, ZIXUN_WEBSITE = 4001, ZIXUN_GUANLIAN = 4002,
			ZIXUN_JCRS = 4003,
			ZIXUN_JCRS_CPZS = 4004,
			ZIXUN_JCRS_WDDZ = 4005,
			ZIXUN_JCRS_ZZFW = 4006,
			ZIXUN_JCRS_XX = 4007, ZIXUN_SUBSCRIBEOPENACCOUNT = 4008, ZIXUN_TOUBAOFUWU = 4009,
			ZIXUN_WEB_WANHE = 4010,
			CUSTOMER_SERVICE_HOTLINE = 4032,
			MY_NVESTMENT_ADVISER = 4033,
			FINANCIAL_PRODUCTS = 4029,
			RISK_DISCLAIMERS = 4028,
			SALES_INFORMATION = 4031,
			GUOYUAN_VIEWPOINT = 4030;
	public static final int ZIXUN_SHENGOUBAO_HOME = 4020, ZIXUN_SHENGOUXINGU_CHAXUN = 4021,
			ZIXUN_SHENGOUXINGU_SHENGOU = 4022, ZIXUN_SHENGOUBAO_WTCX = 4023, ZIXUN_SHENGOUBAO_WTCX_LIST = 4024,
			ZIXUN_SHENGOUBAO_PHCX = 4025, ZIXUN_SHENGOUBAO_ZHIXUN = 4026;

	/**
	 * TRADE_BUY_SALE is an alias with the same value as TRADE_BUY_SALE_ENTRANCE, 1002.
	 * TZGW_DEFAULT shares 5100 with IACT_LOGIN, so code that checks one of them also matches the
	 * other.
	 */
	public static final int TRADE_LOGIN = 1001, TRADE_BUY_SALE_ENTRANCE = 1002,
			TRADE_BUY_SALE = TRADE_BUY_SALE_ENTRANCE, TRADE_ZCCX = 1010, TRADE_CCCX = 1020,
			TRADE_TUTN_BACK_TO_SALE = 1005, TRADE_YAOYUE_BACK_TO_SALE = 1006, TRADE_WTCD = 1030, TRADE_WTCX = 1040,
			TRADE_WTCX_LIST = 1041, TRADE_EDCX = 1075, TRADE_CJCX = 1050, TRADE_CJCX_LIST = 1051,
			TRADE_LSCJCX_LIST = 1052, TRADE_ZJLS = 1060, TRADE_DZD = 1082, TRADE_DZD_LIST = 1083,
			TRADE_CHANGE_ACCOUNT = 1080, TRADE_SET_ACCOUNT = 1081, TRADE_CHANGE_PWD = 1090,
			TRADE_HOME = 1000, TRADE_XGPH = 1070, TRADE_ZQCX = 1072, TRADE_FXJSS = 1073, TRADE_DZHT = 1074,
			CAN_NOT_TRADE_BUY_SALE = 1003, IACT_LOGIN = 5100, IACT_HOME = 5101, IACT_CHAT = 5102,
			IACT_HOME_LIST = 5103, CALL_CENTER_LIST = 5104, TZGW_DEFAULT = 5100,
			SETTING_PUSH = 5299, SETTING_KLINE_DEFINE = 5230, SETTING_ACCOUNT_BIND = 5231,
			SETTING_ACCOUNT_UNBIND = 5232;
	public static final int NEWS_GPYJ = 5200, NEWS_WDZX = 5201, NEWS_XXTZ = 5202,
			SW_TJYJ = 5300, SW_GPYJ = 5301;
	/**
	 * TRADE_YZZZ_homelist (1199) sits just below TRADE_YZZZ (1200), and isBankTransfer accepts
	 * both, so isTrade accepts them as well.
	 */
	public static final int TRADE_YZZZ_homelist = 1199, TRADE_YZZZ = 1200, BANK_YH2ZQ = 1201, BANK_ZQ2YH = 1202,
			BANK_YHYE = 1211, BANK_ZZCX = 1210;
	/**
	 * BANK_DKHDYH and its sub-IDs 1212 to 1218 are listed one by one in isTrade and are not part
	 * of isBankTransfer.
	 */
	public static final int BANK_DKHDYH = 1401,
			BANK_DKHDYH_YZZ = 1212,
			BANK_DKHDYH_ZJYE = 1215,
			BANK_DKHDYH_ZZCX = 1214,
			BANK_DKHDYH_ZZY = 1213,
			BANK_DKHDYH_ZJGJ = 1216,
			BANK_DKHDYH_ZJHZ = 1217,
			BANK_DKHDYH_HZCX = 1218;

	/**
	 * JY_DZQY, JY_DZHTQS and JY_DZHTCD are among the IDs that isTrade accepts.
	 */
	public static final int JHZCGLJHHT = 1403, JY_DZQY = 1400,JY_DZHTQS=2061,JY_DZHTCD=2062;
	/**
	 * HQ_MYSTOCK and HQ_GGT_MYSTOCK form the isZixuan group, and 700 to 705 form isHQPaiming. IDs
	 * 110 to 115 form isStockInfo, which isHangqing also includes. HQ_LIST2014 (706) lies next to
	 * the ranking IDs but isHQPaiming does not list it.
	 */
	public static final int HQ_MYSTOCK = 100, HQ_MYSTOCK_EDIT = 101, HQ_NEW_BROWSE = 102,
			HQ_MYSTOCK_CLOUD = 103, HQ_HQZS = 106, HQ_HQZS_SHICHANG = 107, HQ_HQZS_SHICHANG_ZZZQ = 108,
			HQ_HK = 201,
			HQ_BANKUAI = 501, HQ_BANKUAI_LIST = 502,


			HQ_GGT_MYSTOCK = 203,
			HQ_GGT_MYSTOCK_EDIT = 204,
			HQ_GGT= 202,
			HQ_STOCKINFO=110,
			HQ_HQZS_GUZHUAN = 109,
			HQ_QIHUO = 301,
			HQ_WAIHUI = 601,
			HQ_QQGZ = 401,
			HQ_PAIMING = 700, HQ_PAIMING_SHANG_A = 701, HQ_PAIMING_SHEN_A = 702,
			HQ_PAIMING_HS_A = 703, HQ_PAIMING_ZXB = 704, HQ_PAIMING_CYB = 705,
			HQ_LIST2014 = 706,
			HQ_FENSHI = 111,
			HQ_F10 = 113,
			HQ_KLINE = 112, HQ_FENBI = 114, HQ_BAOJIA = 115;

	public static final int JHZCGL_XYNR_QS = 2054;
	/**
	 * Only some of these fund IDs count as trade pages. For example, all of 4200 to 4207 are in
	 * isTrade, while FUNDS_CHAXUN_JZCX, FUNDS_CHAXUN_ZC, FUNDS_CHAXUN_ZHCX and the FUNDS_HB_* IDs
	 * are not listed there and return false.
	 */
	public static final int FUNDS_USERFUNDS = 2013, FUNDS_OPENACCOUNT = 2012, FUNDS_KAIHU = 2015,
			FUND_SGB_HOME = 4019,
			FUND_YYWT_HOME = 4200, FUND_YY_RG = 4201, FUND_YY_SG = 4202, FUND_YY_SH = 4203, FUND_YY_CD = 4204,
			FUND_YY_JJXX = 4205, FUND_YY_WTCX = 4206, FUND_YY_FECX = 4207,

			FUNDS_CHAXUN_JZCX = 2150, FUNDS_CHAXUN_ZC = 2151,
			FUNDS_CHAXUN_ZHCX = 2152,
			FUND_ZCCX_NEW = 2053,
			FUNDS_HB_DEFAULT = 2100, FUNDS_HB_SENGOU = 2101, FUNDS_HB_SENGOUCONFIRM = 2102,
			FUNDS_HB_SHUHUI = 2103, FUNDS_HB_SHUHUICONFIRM = 2104;


	/**
	 * This declaration mixes several families in one statement: funds, the JY_RZRQ IDs checked by
	 * isRZRQTrade, repo and transfer IDs checked by isTrade, and JY_GGT_HVCX, which fills the 4416
	 * gap in the JY_GGT block below. JY_RZRQ_LOGIN (1229) counts in isRZRQTrade only when
	 * isFilterLogin is true. RZRQ_CHANGE_PWD and RZRQ_DEFAULT are not in that predicate.
	 */
	public static final int FUNDS_XJB = 2043, FUNDS_XJB_QS = 2044, FUNDS_XJB_CX = 2045, FUNDS_XJB_YYQKCX = 2046,
			FUNDS_XJB_CPCXSZ = 2047, FUNDS_XJB_YYQKSZ = 2048,
			FUNDS_DSDE = 2051, FUNDS_DS_CX = 2049, FUNDS_DS_SQ = 2050,
			FUNDS_DT_DS = 2025,
			FUNDS_DT_CX = 2026,
			FUNDS_DT_SQ = 2027,

			FUNDS_DEFAULT = 2000, FUNDS_RENGOU = 2001, FUNDS_RENGOUCONFIRM = 2002, FUNDS_SENGOU = 2003,
			FUNDS_SENGOUCONFIRM = 2004, FUNDS_SHUHUI = 2005, FUNDS_SHUHUICONFIRM = 2006, FUNDS_CHEDAN = 2007,
			FUNDS_CHEDANCONFIRM = 2008, FUNDS_ZHUANHUAN = 2009, FUNDS_ZHUANHUANCONFIRM = 2010,
			FUNDS_FXCP_DT = 2011, FUNDS_FHSZ = 2016, FUNDS_FHSZCONFIRM = 2017, FUNDS_RISK = 2014,

			FUNDS_CHAXUN = 2018, FUNDS_CHAXUN_FE = 2019,
			FUNDS_TRADE_LOGING = 2028,
			FUNDS_CHAXUN_JJGS = 2024,
			FUNDS_CHAXUN_DMCX = 2023,
			FUNDS_CHAXUN_WT = 2020, FUNDS_CHAXUN_WTLIST = 2021, FUNDS_CHAXUN_CJ = 2022, FUNDS_CHAXUN_CJCX = 2029,
			FUNDS_CHAXUN_CJLIST = 2030,

			FUNDS_CHAXUN_DQLCMXCX = 2060,
			FUNDS_CHAXUN_FXXX = 2052,
			FUNDS_ETF = 2037, FUNDS_ETF_XJRG = 2038, FUNDS_ETF_GPRG = 2039, FUNDS_ETF_RGCX = 2042,
			FUNDS_ETF_SG = 2040, FUNDS_ETF_SH = 2041,
			FUNDS_LOF = 2031, FUNDS_LOF_FC = 2033, FUNDS_LOF_HB = 2032, FUNDS_LOF_RG = 2034, FUNDS_LOF_SG = 2035,
			FUNDS_LOF_SH = 2036,
			FUNDS_LICAI = 5302, FUNDS_CHANGNEI = 5303,
			JY_RZRQ_LOGIN = 1229,
			JY_RZRQ_ZHCX = 1231,
			JY_RZRQ_HOME = 1230,
			JY_RZRQ_ZHCX_WTCX = 1232, JY_RZRQ_ZHCX_WTLIST = 1233, JY_RZRQ_ZHCX_CJCX = 1234,
			JY_RZRQ_ZHCX_CJLIST = 1235, JY_RZRQ_ZHCX_FZCX = 1236, JY_RZRQ_ZHCX_RQQYCX = 1237,
			JY_RZRQ_ZHCX_BDZQCX = 1238, JY_RZRQ_ZHCX_DBCX = 1239, JY_RZRQ_ZHCX_ZJLS = 1240,
			JY_RZRQ_ZHCX_HYCX = 1241, JY_RZRQ_ZHCX_HYLIST = 1242, JY_RZRQ_ZHCX_CCCX = 1243,
			JY_RZRQ_TRADE_BUY_SALE = 1244,
			JY_RZRQ_HQHK_TRADE_BUY_SALE = 1245, JY_RZRQ_HQHK_ZJHK = 1246, JY_RZRQ_HQHK_ZJHQ = 1247,
			QUESTION_SURVEY = 5400, JY_RZRQ_WTCD = 1248, JY_RZRQ_DBHZ = 1249, JY_RZRQ_YZZZ_ZZY = 1250,
			JY_RZRQ_YZZZ_YZZ = 1251, JY_RZRQ_YZZZ_ZZCX = 1252, JY_RZRQ_YZZZ_YHYE = 1253,
			JY_RZRQ_TRADE_MQHQ = 1254, JY_RZRQ_TPCX = 1255, JY_RZRQ_TPSR = 1256, JY_RZRQ_TPCXJG = 1257,
			JY_RZRQ_HQHK_GHRQFY = 1261, JY_RZRQ_ZCCX = 1258,
			JY_RZRQ_XYZHGFCX = 2243,
			JY_RZRQ_YZZZ = 1402,
			COLLATERAL_TRANSFER_CHECKOUT = 1259,
			RZRQ_CHANGE_PWD = 1228,
			RZRQ_DEFAULT = 3000, RZRQ_EDCX = 1262, RZRQ_XGPH = 1263, RZRQ_ZQCX = 1264,
			JY_RZRQ_HYSX = 1260,
			GFZR_TRADE = 1701, GFZR_HOME = 1700, GFZR_YXDCX = 1708,
			JY_ZQHG = 1500, JY_ZQHG_NHG = 1502,
			JY_ZQHG_ZHG = 1501, GZ_WTCD = 1702, GZ_WTCX = 1703, GZ_WTCX_LIST = 1704, GZ_CJCX = 1705,
			GZ_CJCX_LIST = 1706, GZ_LSCJCX_LIST = 1707, JYRZRQ_RQXX = 1320,
			JY_ZRTCJ = 1270,
			JY_ZRTCJ_TQSH = 1269, JY_ZRTCJ_FYDCJ = 1271, JY_ZRTCJ_PTCCCX = 1272, JY_ZRTCJ_TYZQ = 1273,
			JY_ZRTCJ_SQCD = 1274, JY_ZRTCJ_WTCX = 1275, JY_ZRTCJ_WTCX_LIST = 1276, JY_ZRTCJ_HYCX = 1277,
			JY_ZRTCJ_QXFLCX = 1278, JY_ZRTCJ_HYCX_LIST = 1279, JY_ZRTCJ_WLJCX = 1280,
			JY_BJHG_HOME = 1101,
			JY_BJHG_HGXXCX = 1102,
			JY_BJHG_YYBZXZ = 1114,
			JY_BJHG_HGCD = 1103,
			JY_BJHG_XZBG = 1105,
			JY_BJHG_TQGH = 1104,
			JY_BJHG_WTCX = 1106, JY_BJHG_CJCX = 1107, JY_BJHG_WTCX_LIST = 1108, JY_BJHG_CJCX_LIST = 1109,
			JY_BJHG_WDQHGCX = 1110, JY_BJHG_DYZYWCX = 1111, JY_BJHG_MR = 1112, JY_BJHG_YYTQGH = 1113,
			JY_BJHG_YYTQZZCX = 1115, JY_BJHG_YYTQZZCX_LIST = 1116,
			JY_BJHGDZXY = 1450,
			JY_BJZR_HOME = 1091,
			JY_BJZR_YXD = 1219,
			JY_SZBJHG_HOME = 1140,
			JY_SZBJHG_MR = 1141, JY_SZBJHG_WDQCX = 1142, JY_SZBJHG_HGZZ = 1143, JY_SZBJHG_WTCX = 1144,
			JY_SZBJHG_WTCX_LIST = 1145, JY_SZBJHG_CJCX = 1146, JY_SZBJHG_CJCX_LIST = 1147,
			JY_SZBJHG_ZYWCX = 1148, JY_SZBJHG_CPCX = 1149, JY_SZBJHG_TQGH = 1151, JY_SZBJHG_XZSLSZ = 1152,
			JY_QZXQ = 1150,
			JY_SIMPLE_MORE = 1100,
			JY_BANKPRO_HOME = 4100, JY_BANK_PRORG = 4101, JY_BANK_PROSG = 4102, JY_BANK_PROSH = 4103,
			JY_BANK_CDCX = 4104, JY_BANK_FECX = 4105,
			JY_BANK_PROCX = 4106, JY_BANK_WTCX = 4107, JY_BANK_CJCX = 4108,
			ZQHG_DEFAULT = 1600, ZQHG_ZYRK = 1601, ZQHG_ZYCK = 1602, ZQHG_BZQHZCX = 1603, ZQHG_WDQHGCX = 1604,
			JY_YDGH_HOME = 1121, JY_YDGH_DGHHYCX = 1122, JY_YDGH_DGHHYCX_LIST = 1123, JY_YDGH_BDZQXXCX = 1124,
			JY_YDGH_PZXXCX = 1125, JY_YDGH_PZXXCX_LIST = 1126, JY_YDGH_GHHYCX = 1127,
			JY_YDGH_GHHYCX_LIST = 1128, JY_YDGH_YQHYCX = 1129, JY_YDGH_YQHYCX_LIST = 1130,
			JY_YDGH_CWJSHYCX = 1131, JY_YDGH_CWJSHYCX_LIST = 1132,
			JYRZRQ_ZRTJR = 1281, JYRZRQ_ZRTJR_YDJRYW = 1282, JYRZRQ_YDRZ_JRSQ = 1283, JYRZRQ_YDRQ_JRSQ = 1284,
			JYRZRQ_YDZQ_SQ = 1285, JYRZRQ_YDTQ_GH = 1286, JYRZRQ_ZRTJR_WZZCX = 1287, JYRZRQ_ZRTJR_WTCD = 1288,
			JYRZRQ_ZRTJR_DRWTCX = 1289, JYRZRQ_ZRTJR_YDHYCX = 1290, JYRZRQ_ZRTJR_YZZHYCX = 1291,
			JYRZRQ_ZXTJR_TCCCCX = 1292, JYRZRQ_ZTRJR_BDCX = 1293, JYRZRQ_ZRTJR_ZXRZRQ = 1300,
			JYRZRQ_ZRTJR_BUY_SALE = 1301, JYRZRQ_ZRTJR_WZZYDHYCX = 1302, JYRZRQ_ZRTJR_HYCX = 1304,
			JYRZRQ_ZRTJR_YDMQHQHK = 1305, JYRZRQ_ZRTJR_ZJHK = 1306, JYRZRQ_ZRTJR_ZJHQ = 1307,
			JYRZRQ_ZRTJR_WTCDCX = 1308, JYRZRQ_ZRTJR_WTCX = 1309, JYRZRQ_ZRTJR_WTCX_LIST = 1310,
			JYRZRQ_ZRTJR_CJCX = 1311, JYRZRQ_ZRTJR_CJCX_LIST = 1312, JYRZRQ_ZRTJR_YZZYDHYCX = 1313,
			JYRZRQ_ZRTJR_ZYTCZJCX = 1316, JYRZRQ_ZRTJR_CHMXCX = 1317, JYRZRQ_ZRTJR_FZHYCX = 1318,
			JYRZRQ_RZXX = 1321,JY_GGT_HVCX=4416;
	/**
	 * This constant has no public modifier, so only code in this package can name it. isRZRQTrade
	 * still accepts its value, 1303, from any caller.
	 */
	static final int JYRZRQ_ZRTJR_YDMQHQ = 1303;
	/**
	 * isTrade lists most of the 4400 to 4439 block, but JY_GGT_LSWTCX_LIST, JY_GGT_BDZQCX and
	 * JY_GGT_WJSMXCX are not among its comparisons. A new ID here has to be added to isTrade
	 * explicitly before it counts as a trade page.
	 */
	public static final int JY_GGT_HOME = 4400, JY_GGT_CCCX = 4401, JY_GGT_TRADE = 4402, JY_GGT_WTCD = 4403,
			JY_GGT_WTCX = 4404, JY_GGT_WTCX_LIST = 4405, JY_GGT_LSWTCX_LIST = 4406, JY_GGT_CJCX = 4407,
			JY_GGT_CJCX_LIST = 4408, JY_GGT_ZCCX = 4409, JY_GGT_HZZJ_LIST = 4411, JY_GGT_FZCX = 4412,
			JY_GGT_JCCX = 4413, JY_GGT_ZQZHF = 4414, JY_GGT_ZQZHF_LIST = 4415, JY_GGT_QUERY = 4417,
			JY_GGT_DZDCX = 4418, JY_GGT_DZDCX_LIST = 4419, JY_GGT_JGDCX = 4420, JY_GGT_JGDCX_LIST = 4421,
			JY_GGT_EDCX = 4422, JY_GGT_BDZQCX = 4423, JY_GGT_WJSMXCX = 4424, JY_GGT_WJSMXCX_LIST = 4425,
			JY_GGT_TZXXCX = 4426, JY_GGT_TZXXCX_LIST = 4427, JY_GGT_XXWJTZ = 4428, JY_GGT_JYRLCX = 4429,
			JY_GGT_JYRLCX_LIST = 4430, JY_GGT_GSXWCX = 4431, JY_GGT_TPSB = 4432, JY_GGT_TPCX = 4433,
			JY_GGT_SIGN = 4434,
			JY_GGT_GSXW = 4439;

	/**
	 * isTrade accepts these IDs except JY_QTJY_PHCX (4303), which it does not compare against.
	 */
	public static final int JY_QTJY_HOME = 4299, JY_QTJY_XGSG_HOME = 4300, JY_QTJY_XGSG = 4301, JY_QTJY_SQQYCX = 4302,
			JY_QTJY_PHCX = 4303, JY_QTJY_ZQCX = 4304;

	public static final int JY_SJML_JCBD = 1094, JY_SJML_HOME = 1092, JY_SJML_BD = 1093;
	/**
	 * JY_MORE is one of the IDs that isTrade accepts.
	 */
	public static final int JY_MORE = 1220;

	/**
	 * 4027 fills the gap between ZIXUN_SHENGOUBAO_ZHIXUN (4026) and RISK_DISCLAIMERS (4028).
	 */
	public static final int ZIXUN_GYWM = 4027
	;
	// Each row holds name, code, type and market id of one stock
	public static String[][] StockData;
	/**
	 * Cursor into StockData. Only the five-argument setStockData resets it to 0, and only when
	 * temp > 0. The four-argument overload leaves it as it was, because its own index parameter
	 * shadows this field, so after a reload the cursor can still point past the end of a shorter
	 * list.
	 */
	public static int index = 0;
	/**
	 * Private and set to false here. isLogined is the only reader in this class.
	 */
	private static boolean loginStatus = false;

	/**
	 * Exactly two IDs match: HQ_MYSTOCK (100) and HQ_GGT_MYSTOCK (203). The edit screens 101 and
	 * 204 return false.
	 */
	public static final boolean isZixuan(int modeID) {
		return modeID == KActivityMgr.HQ_MYSTOCK || modeID == KActivityMgr.HQ_GGT_MYSTOCK;
	}

	/**
	 * The group is the listed market IDs plus everything isStockInfo accepts. For example,
	 * HQ_KLINE (112) returns true through isStockInfo, while HQ_MYSTOCK (100) and HQ_PAIMING (700)
	 * return false because they have predicates of their own.
	 */
	public static final boolean isHangqing(int modeID) {
		if (modeID == KActivityMgr.HQ_HK || modeID == KActivityMgr.HQ_HQZS || modeID == KActivityMgr.HQ_HQZS_SHICHANG
				|| modeID == KActivityMgr.HQ_HQZS_SHICHANG_ZZZQ || modeID == KActivityMgr.HQ_QIHUO
				|| modeID == KActivityMgr.HQ_QQGZ || modeID == KActivityMgr.HQ_WAIHUI || modeID == KActivityMgr.HQ_BANKUAI
				|| modeID == KActivityMgr.HQ_BANKUAI_LIST || modeID == KActivityMgr.HQ_HQZS_GUZHUAN
				|| isStockInfo(modeID) || modeID == KActivityMgr.HQ_GGT) {
			return true;
		}
		return false;
	}

	/**
	 * Matches exactly 700 to 705. The neighbouring HQ_LIST2014 (706) is not included.
	 */
	public static final boolean isHQPaiming(int modeID) {
		if (modeID == KActivityMgr.HQ_PAIMING || modeID == KActivityMgr.HQ_PAIMING_CYB
				|| modeID == KActivityMgr.HQ_PAIMING_HS_A || modeID == KActivityMgr.HQ_PAIMING_SHANG_A
				|| modeID == KActivityMgr.HQ_PAIMING_SHEN_A || modeID == KActivityMgr.HQ_PAIMING_ZXB) {
			return true;
		}
		return false;
	}

	/**
	 * Matches the six contiguous IDs 110 to 115, each tested by equality, so 116 and above return
	 * false.
	 */
	public static final boolean isStockInfo(int modeID) {
		if (modeID == KActivityMgr.HQ_STOCKINFO || modeID == KActivityMgr.HQ_FENSHI || modeID == KActivityMgr.HQ_F10
				|| modeID == KActivityMgr.HQ_KLINE || modeID == KActivityMgr.HQ_FENBI || modeID == KActivityMgr.HQ_BAOJIA) {
			return true;
		}
		return false;
	}

	/**
	 * The || chain stops at the first match, and repeated comparisons in it do not change the
	 * result. isFilterLogin affects only TRADE_LOGIN: isTrade(1001, false) is false and
	 * isTrade(1001, true) is true. Bank transfer IDs come in through isBankTransfer, so
	 * isTrade(1200, false) is true. The only JY_RZRQ ID accepted here is JY_RZRQ_HYSX;
	 * JY_RZRQ_HOME (1230) returns false.
	 */
	public static final boolean isTrade(int modeID, boolean isFilterLogin) {
		if (modeID == KActivityMgr.TRADE_BUY_SALE_ENTRANCE || modeID == KActivityMgr.TRADE_CCCX
				|| modeID == KActivityMgr.TRADE_CHANGE_ACCOUNT || modeID == KActivityMgr.TRADE_CHANGE_PWD
				|| modeID == KActivityMgr.TRADE_CJCX || modeID == KActivityMgr.TRADE_DZD
				|| modeID == KActivityMgr.TRADE_DZD_LIST || modeID == KActivityMgr.TRADE_CJCX_LIST
				|| modeID == KActivityMgr.TRADE_LSCJCX_LIST || modeID == KActivityMgr.TRADE_HOME
				|| modeID == KActivityMgr.TRADE_BUY_SALE_ENTRANCE || modeID == KActivityMgr.TRADE_BUY_SALE_ENTRANCE
				|| (isFilterLogin && modeID == KActivityMgr.TRADE_LOGIN) || modeID == KActivityMgr.TRADE_SET_ACCOUNT
				|| modeID == KActivityMgr.TRADE_WTCD || modeID == KActivityMgr.TRADE_WTCX
				|| modeID == KActivityMgr.TRADE_WTCX_LIST || modeID == KActivityMgr.TRADE_XGPH
				|| modeID == TRADE_ZCCX || modeID == KActivityMgr.TRADE_TUTN_BACK_TO_SALE
				|| modeID == KActivityMgr.TRADE_ZJLS || modeID == KActivityMgr.TRADE_ZQCX || isBankTransfer(modeID)
				|| modeID == KActivityMgr.FUNDS_DEFAULT || modeID == KActivityMgr.FUNDS_RENGOU
				|| modeID == KActivityMgr.FUNDS_SHUHUI || modeID == KActivityMgr.FUNDS_SENGOU
				|| modeID == KActivityMgr.FUNDS_CHEDAN || modeID == KActivityMgr.FUNDS_ZHUANHUAN
				|| modeID == KActivityMgr.FUNDS_FXCP_DT
				|| modeID == KActivityMgr.FUNDS_OPENACCOUNT || modeID == KActivityMgr.FUNDS_CHAXUN
				|| modeID == KActivityMgr.FUNDS_CHAXUN_FE || modeID == KActivityMgr.FUNDS_CHAXUN_WT
				|| modeID == KActivityMgr.FUNDS_CHAXUN_WTLIST || modeID == KActivityMgr.FUNDS_CHAXUN_CJ
				|| modeID == KActivityMgr.FUNDS_CHAXUN_DMCX || modeID == KActivityMgr.FUNDS_FHSZ
				|| modeID == KActivityMgr.JY_RZRQ_HYSX || modeID == KActivityMgr.FUNDS_CHAXUN_JJGS
				|| modeID == KActivityMgr.FUNDS_DT_CX || modeID == KActivityMgr.FUNDS_DT_SQ
				|| modeID == KActivityMgr.FUNDS_FXCP_DT || modeID == KActivityMgr.FUNDS_OPENACCOUNT
				|| modeID == KActivityMgr.FUNDS_XJB || modeID == KActivityMgr.FUNDS_XJB_QS
				|| modeID == KActivityMgr.FUNDS_XJB_CX || modeID == KActivityMgr.FUNDS_XJB_YYQKCX
				|| modeID == KActivityMgr.FUNDS_XJB_CPCXSZ || modeID == KActivityMgr.FUNDS_XJB_YYQKSZ
				|| modeID == KActivityMgr.FUNDS_LOF || modeID == KActivityMgr.FUNDS_LOF_FC
				|| modeID == KActivityMgr.FUNDS_LOF_HB || modeID == KActivityMgr.FUNDS_LOF_RG
				|| modeID == KActivityMgr.FUNDS_LOF_SG || modeID == KActivityMgr.FUNDS_LOF_SH
				|| modeID == KActivityMgr.FUNDS_ETF || modeID == KActivityMgr.FUNDS_ETF_GPRG
				|| modeID == KActivityMgr.FUNDS_ETF_RGCX || modeID == KActivityMgr.FUNDS_ETF_SG
				|| modeID == KActivityMgr.FUNDS_ETF_SH || modeID == KActivityMgr.FUNDS_ETF_XJRG
				|| modeID == KActivityMgr.BANK_DKHDYH || modeID == KActivityMgr.BANK_DKHDYH_YZZ
				|| modeID == KActivityMgr.BANK_DKHDYH_ZZY || modeID == KActivityMgr.BANK_DKHDYH_ZJGJ
				|| modeID == KActivityMgr.BANK_DKHDYH_ZJHZ || modeID == KActivityMgr.BANK_DKHDYH_ZJYE
				|| modeID == KActivityMgr.BANK_DKHDYH_ZZCX || modeID == KActivityMgr.BANK_DKHDYH_HZCX
				|| modeID == KActivityMgr.JY_BJZR_HOME || modeID == KActivityMgr.JY_BJZR_YXD
				|| modeID == KActivityMgr.JY_MORE || modeID == KActivityMgr.FUNDS_CHAXUN_CJCX
				|| modeID == KActivityMgr.FUNDS_CHAXUN_CJLIST || modeID == KActivityMgr.JY_SIMPLE_MORE
				|| modeID == KActivityMgr.FUNDS_LICAI || modeID == KActivityMgr.FUNDS_CHANGNEI
				|| modeID == KActivityMgr.JY_BJHG_HOME || modeID == KActivityMgr.JY_BJHG_HGXXCX
				|| modeID == KActivityMgr.JY_BJHG_HGCD || modeID == KActivityMgr.JY_BJHG_TQGH
				|| modeID == KActivityMgr.JY_BJHG_XZBG || modeID == KActivityMgr.JY_BJHG_WTCX
				|| modeID == KActivityMgr.JY_BJHG_CJCX || modeID == KActivityMgr.JY_BJHG_WTCX_LIST
				|| modeID == KActivityMgr.JY_BJHG_CJCX_LIST || modeID == KActivityMgr.JY_BJHG_DYZYWCX
				|| modeID == KActivityMgr.JY_BJHG_WDQHGCX || modeID == KActivityMgr.JY_BJHG_MR
				|| modeID == KActivityMgr.JY_BJHG_YYTQGH || modeID == KActivityMgr.JY_BJHG_YYBZXZ
				|| modeID == KActivityMgr.JY_BJHG_YYTQZZCX || modeID == KActivityMgr.JY_BJHG_YYTQZZCX_LIST
				|| modeID == KActivityMgr.JY_SZBJHG_HOME || modeID == KActivityMgr.JY_SZBJHG_MR
				|| modeID == KActivityMgr.JY_SZBJHG_WDQCX || modeID == KActivityMgr.JY_SZBJHG_HGZZ
				|| modeID == KActivityMgr.JY_SZBJHG_WTCX || modeID == KActivityMgr.JY_SZBJHG_WTCX_LIST
				|| modeID == KActivityMgr.JY_SZBJHG_CJCX || modeID == KActivityMgr.JY_SZBJHG_CJCX_LIST
				|| modeID == KActivityMgr.JY_SZBJHG_ZYWCX || modeID == KActivityMgr.JY_SZBJHG_CPCX
				|| modeID == KActivityMgr.JY_YDGH_HOME
				|| modeID == KActivityMgr.TRADE_YZZZ_homelist || modeID == KActivityMgr.JY_YDGH_DGHHYCX
				|| modeID == KActivityMgr.JY_YDGH_DGHHYCX_LIST || modeID == KActivityMgr.JY_YDGH_BDZQXXCX
				|| modeID == KActivityMgr.JY_YDGH_PZXXCX || modeID == KActivityMgr.JY_YDGH_PZXXCX_LIST
				|| modeID == KActivityMgr.JY_YDGH_GHHYCX || modeID == KActivityMgr.JY_YDGH_GHHYCX_LIST
				|| modeID == KActivityMgr.JY_YDGH_YQHYCX || modeID == KActivityMgr.JY_YDGH_YQHYCX_LIST
				|| modeID == KActivityMgr.JY_YDGH_CWJSHYCX || modeID == KActivityMgr.JY_YDGH_CWJSHYCX_LIST
				|| modeID == KActivityMgr.JY_QZXQ || modeID == KActivityMgr.JY_DZQY || modeID == KActivityMgr.JY_BJHGDZXY
				|| modeID == KActivityMgr.TRADE_YZZZ_homelist || modeID == KActivityMgr.TRADE_TUTN_BACK_TO_SALE
				|| modeID == KActivityMgr.TRADE_YZZZ_homelist || modeID == KActivityMgr.JY_DZHTQS
				|| modeID == KActivityMgr.JY_DZHTCD || modeID == KActivityMgr.JY_ZRTCJ
				|| modeID == KActivityMgr.JY_ZRTCJ_TQSH || modeID == KActivityMgr.JY_ZRTCJ_FYDCJ
				|| modeID == KActivityMgr.JY_ZRTCJ_HYCX || modeID == KActivityMgr.JY_ZRTCJ_HYCX_LIST
				|| modeID == KActivityMgr.JY_ZRTCJ_WLJCX || modeID == KActivityMgr.JY_ZRTCJ_PTCCCX
				|| modeID == KActivityMgr.JY_ZRTCJ_QXFLCX || modeID == KActivityMgr.JY_ZRTCJ_SQCD
				|| modeID == KActivityMgr.JY_ZRTCJ_TYZQ || modeID == KActivityMgr.JY_ZRTCJ_WTCX
				|| modeID == KActivityMgr.JY_ZRTCJ_WTCX_LIST || modeID == KActivityMgr.TRADE_FXJSS
				|| modeID == KActivityMgr.TRADE_DZHT || modeID == KActivityMgr.FUNDS_CHAXUN_FXXX
				|| modeID == KActivityMgr.ZQHG_DEFAULT || modeID == KActivityMgr.JY_BANKPRO_HOME
				|| modeID == KActivityMgr.JY_BANK_PRORG || modeID == KActivityMgr.JY_BANK_PROSG
				|| modeID == KActivityMgr.JY_BANK_PROSH || modeID == KActivityMgr.JY_BANK_CDCX
				|| modeID == KActivityMgr.JY_BANK_CJCX || modeID == KActivityMgr.JY_BANK_FECX
				|| modeID == KActivityMgr.JY_BANK_PROCX || modeID == KActivityMgr.JY_BANK_WTCX
				|| modeID == KActivityMgr.FUND_YYWT_HOME || modeID == KActivityMgr.FUND_YY_CD
				|| modeID == KActivityMgr.FUND_YY_FECX || modeID == KActivityMgr.FUND_YY_JJXX
				|| modeID == KActivityMgr.FUND_YY_RG || modeID == KActivityMgr.FUND_YY_SG
				|| modeID == KActivityMgr.FUND_YY_SH || modeID == KActivityMgr.FUND_YY_WTCX
				|| modeID == KActivityMgr.JY_QTJY_XGSG_HOME || modeID == KActivityMgr.JY_QTJY_XGSG
				|| modeID == KActivityMgr.JY_QTJY_HOME || modeID == KActivityMgr.JY_QTJY_ZQCX
				|| modeID == KActivityMgr.JY_QTJY_SQQYCX || modeID == KActivityMgr.JY_QTJY_HOME
				|| modeID == KActivityMgr.FUND_SGB_HOME || modeID == KActivityMgr.GFZR_HOME
				|| modeID == KActivityMgr.GFZR_TRADE || modeID == KActivityMgr.GFZR_YXDCX
				|| modeID == KActivityMgr.JY_GGT_HOME || modeID == KActivityMgr.JY_GGT_CCCX
				|| modeID == KActivityMgr.JY_GGT_TRADE || modeID == KActivityMgr.JY_GGT_WTCD
				|| modeID == KActivityMgr.JY_GGT_WTCX || modeID == KActivityMgr.JY_GGT_WTCX_LIST
				|| modeID == KActivityMgr.JY_GGT_CJCX || modeID == KActivityMgr.JY_GGT_CJCX_LIST
				|| modeID == KActivityMgr.JY_GGT_ZCCX || modeID == KActivityMgr.JY_GGT_HZZJ_LIST
				|| modeID == KActivityMgr.JY_GGT_FZCX || modeID == KActivityMgr.JY_GGT_JCCX
				|| modeID == KActivityMgr.JY_GGT_ZQZHF || modeID == KActivityMgr.JY_GGT_ZQZHF_LIST
				|| modeID == KActivityMgr.JY_GGT_HVCX || modeID == KActivityMgr.JY_GGT_DZDCX
				|| modeID == KActivityMgr.JY_GGT_DZDCX_LIST || modeID == KActivityMgr.JY_GGT_EDCX
				|| modeID == KActivityMgr.JY_GGT_GSXW || modeID == KActivityMgr.JY_GGT_GSXWCX
				|| modeID == KActivityMgr.JY_GGT_JGDCX || modeID == KActivityMgr.JY_GGT_JGDCX_LIST
				|| modeID == KActivityMgr.JY_GGT_JYRLCX || modeID == KActivityMgr.JY_GGT_JYRLCX_LIST
				|| modeID == KActivityMgr.JY_GGT_QUERY || modeID == KActivityMgr.JY_GGT_SIGN
				|| modeID == KActivityMgr.JY_GGT_TPCX || modeID == KActivityMgr.JY_GGT_TPSB
				|| modeID == KActivityMgr.JY_GGT_TZXXCX || modeID == KActivityMgr.JY_GGT_TZXXCX_LIST
				|| modeID == KActivityMgr.JY_GGT_WJSMXCX_LIST || modeID == KActivityMgr.JY_GGT_XXWJTZ) {
			return true;
		}
		return false;
	}

	/**
	 * isFilterLogin only decides whether JY_RZRQ_LOGIN counts as a margin trade page. Every other
	 * ID gives the same result either way.
	 */
	public static final boolean isRZRQTrade(int modeID, boolean isFilterLogin) {
		// Apart from JY_RZRQ_HYSX (1260), which isTrade also accepts, none of these IDs are
		// accepted by isTrade, so callers can test both predicates without double counting. Some
		// IDs in the same families are not listed, for example JY_RZRQ_HQHK_GHRQFY, JY_RZRQ_YZZZ,
		// JYRZRQ_YDRZ_JRSQ and JYRZRQ_ZXTJR_TCCCCX.
		if ((modeID == KActivityMgr.JY_RZRQ_HOME)
				|| (isFilterLogin && modeID == KActivityMgr.JY_RZRQ_LOGIN)
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_WTCX
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_WTLIST
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_FZCX
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_RQQYCX
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_BDZQCX
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_DBCX
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_ZJLS
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_HYCX
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_HYLIST
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_CJCX
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_CJLIST
				|| modeID == KActivityMgr.JY_RZRQ_HQHK_ZJHK
				|| modeID == KActivityMgr.JY_RZRQ_ZHCX_CCCX
				|| modeID == KActivityMgr.JY_RZRQ_XYZHGFCX
				|| modeID == KActivityMgr.JY_RZRQ_TRADE_BUY_SALE
				|| modeID == KActivityMgr.JY_RZRQ_HQHK_TRADE_BUY_SALE
				|| modeID == KActivityMgr.JY_RZRQ_HQHK_ZJHQ
				|| modeID == KActivityMgr.JY_RZRQ_WTCD
				|| modeID == KActivityMgr.JY_RZRQ_DBHZ
				|| modeID == KActivityMgr.JY_RZRQ_YZZZ_ZZY
				|| modeID == KActivityMgr.JY_RZRQ_YZZZ_YZZ
				|| modeID == KActivityMgr.JY_RZRQ_YZZZ_ZZCX
				|| modeID == KActivityMgr.JY_RZRQ_YZZZ_YHYE
				|| modeID == KActivityMgr.JY_RZRQ_TRADE_MQHQ
				|| modeID == KActivityMgr.JY_RZRQ_TPCX
				|| modeID == KActivityMgr.JY_RZRQ_TPSR
				|| modeID == KActivityMgr.JY_RZRQ_TPCXJG
				|| modeID == KActivityMgr.COLLATERAL_TRANSFER_CHECKOUT
				||modeID == KActivityMgr.JY_RZRQ_HYSX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_CJCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_CJCX_LIST
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_DRWTCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_ZJHK
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_ZJHQ
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_WTCD
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_WTCDCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_WTCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_WTCX_LIST
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_WZZCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_HYCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_ZYTCZJCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_ZXRZRQ
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_YZZHYCX
				||modeID == KActivityMgr.JYRZRQ_ZTRJR_BDCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_BUY_SALE
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_YDMQHQ
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_YDMQHQHK
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_YDJRYW
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_YDHYCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_WZZYDHYCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_YZZYDHYCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_CHMXCX
				||modeID == KActivityMgr.JYRZRQ_ZRTJR_FZHYCX
				||modeID == KActivityMgr.JYRZRQ_RQXX
				||modeID == KActivityMgr.JYRZRQ_RZXX
				|| modeID == KActivityMgr.JY_RZRQ_ZCCX) {
			return true;
		}
		return false;
	}

	/**
	 * Six IDs match: 1199, 1200, 1201, 1202, 1210 and 1211. isTrade calls this method, so adding
	 * an ID here also makes it a trade page.
	 */
	public static final boolean isBankTransfer(int modeID) {
		if (modeID == KActivityMgr.TRADE_YZZZ || modeID == KActivityMgr.BANK_YH2ZQ || modeID == KActivityMgr.BANK_YHYE
				|| modeID == KActivityMgr.BANK_ZQ2YH || modeID == KActivityMgr.BANK_ZZCX
				|| modeID == KActivityMgr.TRADE_YZZZ_homelist)
			return true;
		return false;
	}

	/**
	 * Matches 2037 to 2042. Each of these is also listed in isTrade.
	 */
	public static final boolean isETF(int modeID) {
		if (modeID == KActivityMgr.FUNDS_ETF || modeID == KActivityMgr.FUNDS_ETF_GPRG
				|| modeID == KActivityMgr.FUNDS_ETF_RGCX || modeID == KActivityMgr.FUNDS_ETF_SG
				|| modeID == KActivityMgr.FUNDS_ETF_SH || modeID == KActivityMgr.FUNDS_ETF_XJRG) {
			return true;
		}
		return false;
	}

	/**
	 * Matches 2031 to 2036. Each of these is also listed in isTrade.
	 */
	public static final boolean isLOF(int modeID) {
		if (modeID == KActivityMgr.FUNDS_LOF || modeID == KActivityMgr.FUNDS_LOF_FC
				|| modeID == KActivityMgr.FUNDS_LOF_HB || modeID == KActivityMgr.FUNDS_LOF_RG
				|| modeID == KActivityMgr.FUNDS_LOF_SG || modeID == KActivityMgr.FUNDS_LOF_SH) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the shared array itself, so a caller sees any later writes by setStockData. The
	 * result is null before the first fill, after clearStockData, or after the five-argument
	 * setStockData is called with temp <= 0.
	 */
	public static String[][] getLastStockList() {
		return StockData;
	}

	/**
	 * Returns the shared cursor. Nothing here checks it against the length of getLastStockList().
	 */
	public static int getLastStockIndex() {
		return index;
	}

	/**
	 * Of its arguments, only temp is read. The method discards the current list and, when temp >
	 * 0, allocates an empty list and moves the cursor back to the first row. For example, temp = 3
	 * gives three rows of four null entries and index 0. With temp <= 0 the list stays null and
	 * index keeps its old value.
	 */
	public static void setStockData(String stockname, String stockcode, String wtype, String marketID, int temp) {
		// Clearing first means a call with temp <= 0 leaves no stale list behind.
		StockData = null;
		if (temp > 0) {
			index = 0;
			StockData = (String[][]) Array.newInstance(String.class, new int[] { temp, 4 });
		}
	}

	/**
	 * Stores the cursor as given, with no range check, so a negative or too large value is kept
	 * until a reader uses it.
	 */
	public static void setIndex(int inde) {
		index = inde;
	}

	/**
	 * Rebuilds the list from a quote protocol response; tag chooses the cast. ZIXUAN and DH_ZIXUAN
	 * read HQZXProtocol, QIHUO reads HQQHPXProtocol, and the other six tags read HQPXProtocol.
	 * Tags are compared case-sensitively, and an unknown tag leaves temp rows of nulls. A null tag
	 * throws a NullPointerException. The field index is not changed.
	 */
	public static void setStockData(AProtocol pbase, int temp, String tag, int index) {
		// StockData is set to null before the allocation, so if the allocation throws, for example
		// with a negative temp, the old list is gone rather than left in place.
		StockData = null;
		// Array.newInstance with dimensions {temp, 4} builds the same String[temp][4] as new
		// String[temp][4]. With temp = 0 the result is an empty array, not null.
		StockData = (String[][]) Array.newInstance(String.class, new int[] { temp, 4 });
		// Each row is filled from the same position i of four parallel response arrays. If temp is
		// larger than those arrays, an ArrayIndexOutOfBoundsException stops the loop and leaves
		// earlier rows filled and later rows null.
		if (tag.equals("ZIXUAN")) {
			for (int i = 0; i < temp; i++) {
				// The cast runs inside the loop, so with temp = 0 a response of the wrong class
				// does not throw. With temp > 0 it throws a ClassCastException on the first row.
				HQZXProtocol dt = (HQZXProtocol) pbase;
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				// Type and market ID are stored as text through String.valueOf. Readers of the
				// list must parse them back to numbers.
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		} else if (tag.equals("DAPAN")) {
			for (int i = 0; i < temp; i++) {
				HQPXProtocol dt = (HQPXProtocol) pbase;
				// This check exists only for DAPAN. An empty name array ends the method with all
				// temp rows still null; for example, temp = 5 leaves five null rows. The length
				// cannot change between iterations, so only the first pass can return here.
				if (dt.resp_pszName_s.length == 0) {
					return;
				}
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		} else if (tag.equals("DH_ZIXUAN")) {
			for (int i = 0; i < temp; i++) {
				HQZXProtocol dt = (HQZXProtocol) pbase;
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		} else if (tag.equals("SHICHANG")) {
			for (int i = 0; i < temp; i++) {
				HQPXProtocol dt = (HQPXProtocol) pbase;
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		} else if (tag.equals("BANKUAI")) {
			for (int i = 0; i < temp; i++) {
				HQPXProtocol dt = (HQPXProtocol) pbase;
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		} else if (tag.equals("GangGu")) {
			for (int i = 0; i < temp; i++) {
				HQPXProtocol dt = (HQPXProtocol) pbase;
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		} else if (tag.equals("QIHUO")) {
			for (int i = 0; i < temp; i++) {
				// Futures responses use HQQHPXProtocol, but the row layout of name, code, type and
				// market ID is the same as in the other branches.
				HQQHPXProtocol dt = (HQQHPXProtocol) pbase;
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		} else if (tag.equals("ZHPM")) {
			for (int i = 0; i < temp; i++) {
				HQPXProtocol dt = (HQPXProtocol) pbase;
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		} else if (tag.equals("GUZHUAN")) {
			for (int i = 0; i < temp; i++) {
				HQPXProtocol dt = (HQPXProtocol) pbase;
				StockData[i][0] = dt.resp_pszName_s[i];
				StockData[i][1] = dt.resp_pszCode_s[i];
				StockData[i][2] = String.valueOf(dt.resp_wType_s[i]);
				StockData[i][3] = String.valueOf(dt.resp_wMarketID_s[i]);
			}
		}
	}

	/**
	 * Drops the list but not the cursor, so getLastStockIndex can still return a position after
	 * this call.
	 */
	public static void clearStockData() {
		StockData = null;
	}

	// False only when both dates are today's date (yyyyMMdd)
	public static boolean isLSCX(String brxm, String yybdh) {
		// Today's date comes from Calendar.getInstance, which uses the default time zone and
		// locale. Near midnight the result can therefore differ from the server's day.
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added: January is read as 0 and becomes 1.
		int monthOfYear = ca.get(Calendar.MONTH) + 1;
		int dayOfMonth = ca.get(Calendar.DAY_OF_MONTH);
		String[] getTime = new String[3];
		getTime[0] = String.valueOf(year);
		// Month and day are padded to two digits, so month 3 becomes "03" and 12 stays "12". The
		// year is not padded.
		getTime[1] = String.valueOf(monthOfYear >= 10 ? "" + monthOfYear : "0" + monthOfYear);
		getTime[2] = String.valueOf(dayOfMonth >= 10 ? "" + dayOfMonth : "0" + dayOfMonth);
		// The three parts are joined with no separators. An input written with dashes, slashes or
		// spaces never matches and makes the method return true.
		String time = getTime[0] + "" + getTime[1] + "" + getTime[2];
		// brxm.equals is called first, so a null brxm throws a NullPointerException. A null yybdh
		// only makes equals return false, and the result is true. Both strings must be exactly
		// today's eight digits for the result to be false.
		if (brxm.equals(yybdh) && brxm.equals(time)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Starts as null. Every other member is static, so nothing in this class needs an instance.
	 */
	public static KActivityMgr instance = null;
}
