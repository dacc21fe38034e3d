/*
 * Stores and reads the user's session state as static key/value preferences through
 * SharedPreferenceUtils, so the class keeps no instance state. The login flag, username, sign
 * token and the old-prefixed username, password and stock values live in the user_data file. The
 * bound account lives in its own bind_account file. The RZRQ and PTJY account values go to a file
 * whose name is read from the localName string resource on each call. Each getter casts the stored
 * object and falls back to false or an empty string, so reading before any write is harmless.
 */
package com.fennovik.android.phone;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

public class KdsUserAccount {
	public static final String pName = "user_data";

	public static final String keyName = "key_name";
	public static final String keySignToken = "key_sign_token";

	public static final String pBindAccount = "bind_account";
	public static final String keyBindAccount = "key_bind_account";

	public static final String oldKeyName = "old_key_name";
	public static final String oldKeyPwd = "old_key_pwd";

	public static String signToken;

	/**
	 * These four key names are used in the localName-resource preference file, not in user_data,
	 * so a writer and its getter must use the same file.
	 */
	public static String oldRZRQAcount = "rzrqJZZH";
	public static String oldRZRQAcountList = "rzrqLszhList";
	public static String oldPTJYAcount = "ptjyJZZH";
	public static String oldPTJYAcountList = "ptjyLszhList";

	public static final String oldUserStockKeyName = "old_user_stock_key_name";


	public static void setIsLogin(boolean isLogin) {
		SharedPreferenceUtils.setPreference(pName, "kds_login_state",
				isLogin);
	}

	/**
	 * Returns false until setIsLogin has stored a value.
	 */
	public static boolean getIsLogin() {
		return (Boolean) SharedPreferenceUtils.getPreference(pName,
				"kds_login_state", false);
	}

	/**
	 * A stored username alone is not enough: the user counts as a guest when the name is empty or
	 * the login flag is false.
	 */
	public static boolean isGuest() {
		return StringUtils.isEmpty(getUsername()) || !getIsLogin();
	}

	public static void setSignToken(String token) {
		SharedPreferenceUtils.setPreference(pName, keySignToken, token);
	}

	public static String getSignToken() {
		return (String) SharedPreferenceUtils.getPreference(pName,
				keySignToken, "");
	}


	public static String getUsername() {
		return (String) SharedPreferenceUtils.getPreference(pName, keyName, "");
	}

	public static void setUsername(String userName) {
		SharedPreferenceUtils.setPreference(pName, keyName, userName);
	}


	/**
	 * Written to the separate bind_account file, so clearing user_data leaves the bound account in
	 * place.
	 */
	public static void setBindAccount(String bindAccount) {
		SharedPreferenceUtils.setPreference(pBindAccount, keyBindAccount,
				bindAccount);
	}

	public static String getBindAccount() {
		return (String) SharedPreferenceUtils.getPreference(pBindAccount,
				keyBindAccount, "");
	}

	public static void setOldUsername(String userName) {
		SharedPreferenceUtils.setPreference(pName, oldKeyName, userName);
	}

	public static void setOldUserPwd(String userPwd) {
		SharedPreferenceUtils.setPreference(pName, oldKeyPwd, userPwd);
	}

	public static String getOldUsername() {
		return (String) SharedPreferenceUtils.getPreference(pName, oldKeyName,
				"");
	}

	public static String getOldUserPwd() {
		return (String) SharedPreferenceUtils.getPreference(pName, oldKeyPwd,
				"");
	}

	public static void setOldUserStock(String userStock) {
		SharedPreferenceUtils.setPreference(pName, oldUserStockKeyName,
				userStock);
	}

	public static String getOldUserStock() {
		return (String) SharedPreferenceUtils.getPreference(pName,
				oldUserStockKeyName, "");
	}


	public static void setOldRZRQAcount(String rzrqAccount) {
		SharedPreferenceUtils.setPreference(Res.getString(R.string.localName),
				oldRZRQAcount, rzrqAccount);
	}

	public static void setOldRZRQAcountList(String[] rzrqAccountList) {
		// Joins the accounts as quoted, comma-separated items in brackets
		String string = "";
		for (int i = 0; i < rzrqAccountList.length; i++) {
			string = string + "\"" + rzrqAccountList[i] + "\"" + ",";
		}
		// Strips the trailing comma, so {"a","b"} builds "a","b", and stores ["a","b"]. For an
		// empty array, Math.max keeps substring(0,0) valid and stores [].
		String str = "[" + string.substring(0, Math.max(0, string.length() - 1)) + "]";
		Logger.debug("oldVerToNewVersion", "===old rzrq account list===" + str);
		// Resolves the file name from the string resource on every call, so getOldRZRQAcountList
		// must read from that same file.
		SharedPreferenceUtils.setPreference(Res.getString(R.string.localName),
				oldRZRQAcountList, str);
	}

	public static String getOldRZRQAcount() {
		return (String) SharedPreferenceUtils.getPreference(
				Res.getString(R.string.localName), oldRZRQAcount, "");
	}

	public static String getOldRZRQAcountList() {
		return (String) SharedPreferenceUtils.getPreference(
				Res.getString(R.string.localName), oldRZRQAcountList, "");
	}

	/**
	 * Stores the PTJY value despite the parameter name, under oldPTJYAcount in the
	 * localName-resource file.
	 */
	public static void setOldPTJYAcount(String rzrqAccount) {
		SharedPreferenceUtils.setPreference(Res.getString(R.string.localName),
				oldPTJYAcount, rzrqAccount);
	}

	public static void setOldPTJYAcountList(String[] ptjyAccountList) {
		// Joins the accounts as quoted, comma-separated items in brackets
		String string = "";
		for (int i = 0; i < ptjyAccountList.length; i++) {
			string = string + "\"" + ptjyAccountList[i] + "\"" + ",";
		}
		// Builds the same bracketed, quoted, comma-separated form as the RZRQ list, with [] for an
		// empty array.
		String str = "[" + string.substring(0, Math.max(0, string.length() - 1)) + "]";
		Logger.debug("", "===old ptjy account list===" + str);
		SharedPreferenceUtils.setPreference(Res.getString(R.string.localName),
				oldPTJYAcountList, str);
	}

	public static String getOldPTJYAcount() {
		return (String) SharedPreferenceUtils.getPreference(
				Res.getString(R.string.localName), oldPTJYAcount, "");
	}

	public static String getOldPTJYAcountList() {
		return (String) SharedPreferenceUtils.getPreference(
				Res.getString(R.string.localName), oldPTJYAcountList, "");
	}
}
