package com.fennovik.android.phone.config;

import android.content.Context;

import com.lanvavio.common.util.OriginalContext;
import com.lanvavio.hejubao.common.hq.SysConfigs;

import java.util.HashSet;
import java.util.Set;

/**
 * 系统配置: the settings the init-config answer brings (notices, upgrade, adverts, H5 package), the
 * default user stocks and the quote refresh time.
 */
public class KdsSysConfig {

	/** 行情刷新时间 (ms) */
	public static int hqRefreshTimes;

	public static String serviceHotline = "";
	/** Version of the page configuration on the server; null while unknown. */
	public static String onlineVersionNo;

	public static String[] defaultStockCode = new String[0];
	public static String[] defaultMarketCode = new String[0];
	/** Codes kept by an older client, still to be moved to the user-stock table; null when none. */
	public static String[] oldVersionUserStockCode;

	// 公告
	public static int noticeCount;
	public static String[] noticeTitle;
	public static String[] noticeContent;
	public static String[] noticeValidTime;

	// 升级
	public static String upgradeClientName_release;
	public static String upgradeClientCode_release;
	public static String upgradeCategory_release;
	public static String upgradeMode_release = "";
	public static String upgradeDownloadUrl_release;
	public static String upgradeVersion_release;
	public static String upgradeMsg_release;
	public static String upgradeClientName_beta;
	public static String upgradeClientCode_beta;
	public static String upgradeCategory_beta;
	public static String upgradeMode_beta = "";
	public static String upgradeDownloadUrl_beta;
	public static String upgradeVersion_beta;
	public static String upgradeMsg_beta;

	// 广告
	public static int advtCount;
	public static String[] advtTitle;
	public static String[] advtPosition;
	public static int[] advtOrderNum;
	public static int[] advtType;
	public static String[] advtContent;
	public static String[] advtPicUrl;
	public static String[] advtLinked;
	public static String[] advtMemo;
	public static String[] advSrcTitleVisibility;
	public static String[] advWebViewLoginFlag;

	// H5包
	public static String h5_fileName_release;
	public static String h5_downloadAddr_release;
	public static String h5_fileName_beta;
	public static String h5_downloadAddr_beta;
	public static String h5_versionNum_beta;

	// F10 参数
	public static String[] resp_paramsName;
	public static String[] resp_paramsValue;

	/** 自选股同步方式：按手机号同步 */
	public static final int USER_STOCK_SYN_PHONENUM = 1;
	/** 自选股同步方式：绑定资金账号同步 */
	public static final int USER_STOCK_ZJZH = 2;

	/**
	 * 自选股同步方式，取自服务端参数 userStockSyncType (USER_STOCK_SYN_PHONENUM 或 USER_STOCK_ZJZH)；
	 * 没有该参数或不是数字时为0（不同步）。
	 */
	public static int getUserStockSyncType() {
		if (resp_paramsName != null && resp_paramsValue != null) {
			for (int i = 0; i < resp_paramsName.length && i < resp_paramsValue.length; i++) {
				if ("userStockSyncType".equals(resp_paramsName[i])) {
					try {
						return Integer.parseInt(resp_paramsValue[i].trim());
					} catch (RuntimeException e) {
						return 0;
					}
				}
			}
		}
		return 0;
	}

	/** Reads the stored quote refresh time. */
	public static void initRefreshTime() {
		hqRefreshTimes = (int) SysConfigs.getRefreshTime();
	}

	/** Sets and stores the quote refresh time (ms). */
	public static void setHqRefreshTimes(int millis) {
		hqRefreshTimes = millis;
		SysConfigs.setRefreshTime(millis);
	}

	public static String getClientVersion(Context context) {
		return SysConfigs.getClientVersion();
	}

	/** The string set stored under key in the preference file, empty when none. */
	public static Set<String> GetStringSet(String file, String key) {
		return new HashSet<String>(OriginalContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE)
				.getStringSet(key, new HashSet<String>()));
	}

	public static void setStringSet(String file, Set<String> values, String key) {
		OriginalContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
				.putStringSet(key, new HashSet<String>(values)).commit();
	}
}
