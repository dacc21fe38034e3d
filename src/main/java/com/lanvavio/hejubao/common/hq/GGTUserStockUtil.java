/*
 * Static helpers for this group's version strings. They parse a version out of a server response,
 * keep the server's version in a static field for the life of the process, and store the local
 * version in shared preferences under a fixed file and key. An empty value or "0" means no data
 * yet on either side.
 */
package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;

/**
 * 港股通自选股操作帮助类
 */
public class GGTUserStockUtil {
	// 自选股上传，下载，合并
	public static final String ReqTYPE_DOWNLOAD = "0";// 下载
	public static final String ReqTYPE_UPLOAD = "1";// 上传
	public static final String ReqType_MERGER = "2";// 合并
	public static final String ReqType_check = "3";// 仅仅检查是否需要同步
	public static final String ReqType_delete = "4";// 删除

	// 自选股日期版本
	private static final String pName = "PNAME_GGT_USERSTOCK_DATE_VERSION";
	private static final String KEY_GGT_MYSTOCK_LOCALVERSION = "KEY_GGT_MYSTOCK_LOCALVERSION";

	// 服务器版本号缓存
	public static String SERVER_DATEVERSION = "";

	/**
	 * An empty response yields "0", and "0" is returned unchanged. Any other response yields the
	 * text after "=" in its first comma-separated pair; for example, "v=123,n=5" gives "123".
	 */
	public static String praseVersion(String response) {
		String c = "";
		if (isFirstTimeSync(response)) { // 表示服务端远程不存在数据
			if (StringUtils.isEmpty(response)) {
				c = "0";
			} else {
				c = response;
			}
		} else {
			if (response.contains(",")) {
				String[] pair1 = response.split(",")[0].split("=");
				c = (pair1[1]);
			} else {
				String[] pair1 = response.split("=");
				c = (pair1[1]);
			}

		}
		return c;
	}

	/**
	 * 
	 * 保存本地日期版本
	 */
	public static void saveLocalDateVersion(String dateVer) {
		SharedPreferenceUtils.setPreference(pName, KEY_GGT_MYSTOCK_LOCALVERSION,
				dateVer);
	}

	/**
	 * 
	 * 把服务器的日期版本保存
	 */
	public static void saveServerDateVersion(String dateVersiion) {
		SERVER_DATEVERSION = dateVersiion;
	}

	public static String getServerDateVersion() {
		return SERVER_DATEVERSION;
	}

	public static String getLocalDateVersion() {
		// Defaults to "0" when nothing has been saved, which isFirstTimeToLog treats as first use.
		return SharedPreferenceUtils.getPreference(pName,
				KEY_GGT_MYSTOCK_LOCALVERSION, "0");
	}

	/**
	 * 
	 * 是否是第一次同步数据
	 */

	public static boolean isFirstTimeSync(String response) {
		return (StringUtils.isEmpty(response) || response.equals("0"));
	}

	/**
	 * 
	 * 是否为第一次使用本系统
	 * 
	 */
	public static boolean isFirstTimeToLog() {
		String tmpVersion = getLocalDateVersion();
		return (StringUtils.isEmpty(tmpVersion) || tmpVersion.equals("0"));
	}
}
