/*
 * Tracks the sync version of the user stock list. The local version is stored in shared
 * preferences under a fixed preference name and key, while the server version lives only in a
 * static field for the life of the process. praseVersion pulls a version out of a server string.
 * The first-sync checks treat an empty version or "0" as never synced. The request-type constants
 * are string codes sent with sync requests.
 */
package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;

public class UserStockUtil {

	private static final String pName = "PNAME_USERSTOCK_DATE_VERSION";
	private static final String KEY_MYSTOCK_LOCALVERSION = "KEY_MYSTOCK_LOCALVERSION";
	public static String SERVER_DATEVERSION = "";

	public static final String ReqTYPE_DOWNLOAD = "0";
	public static final String ReqTYPE_UPLOAD = "1";
	public static final String ReqType_MERGER = "2";
	public static final String ReqType_check = "3";
	public static final String ReqType_delete = "4";

	/**
	 * An empty or "0" input gives "0". Otherwise it returns the text after "=" in the first
	 * comma-separated item, so "a=5,b=7" gives "5" and "v=9" gives "9".
	 */
	public static String praseVersion(String serverVersion) {
		String server = "";
		if(isFirstTimeSync(serverVersion)) {
			if(StringUtils.isEmpty(serverVersion)) {
				server = "0";
			}else {
				server = serverVersion;
			}
		}else {
			if(serverVersion.contains(",")) {
				String[] splitStrings = serverVersion.split(",");
				String[] split = splitStrings[0].split("=");
				server = split[1];
			}else {
				String[] split = serverVersion.split("=");
				server = split[1];
			}
		}
		return server;
	}

	public static void saveLocalDateVersion(String date_version) {
		SharedPreferenceUtils.setPreference(pName, KEY_MYSTOCK_LOCALVERSION, date_version);
	}
	public static void saveServerDateVersion(String date_version) {
		SERVER_DATEVERSION = date_version;

	}

	public static String getServerDateVersion() {
		return SERVER_DATEVERSION;
	}
	public static String getLocalDateVersion() {
		String defValue = "0";
		return SharedPreferenceUtils.getPreference(pName, KEY_MYSTOCK_LOCALVERSION, defValue);
	}

	public static boolean isFirstTimeSync(String localVersion) {
		if(StringUtils.isEmpty(localVersion)) {
			return true;
		}
		if(localVersion.equals("0")) {
			return true;
		}
		return false;
	}
	public static boolean isFirstTimeToLog() {
		String localVersion = getLocalDateVersion();
		if(StringUtils.isEmpty(localVersion)) {
			return true;
		}
		if(localVersion.equals("0")) {
			return true;
		}
		return false;
	}
}
