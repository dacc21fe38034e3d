/*
 * Keeps a singleton list of recently browsed stocks as two parallel comma-joined strings, one of
 * codes and one of market IDs, where position i in one belongs with position i in the other. The
 * constructor loads both strings from shared preferences under the DATA_USER store. Mutators
 * rewrite the in-memory strings and then call save, which writes both back. setCodes replaces both
 * lists without saving, so save must follow it for the change to be stored.
 */
package com.lanvavio.common.android.base.userstockcode;

import android.text.TextUtils;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

/**
 * @Description: 保存最新浏览的股票数据
 **/
public class UserNewBrowseMgrNew {
	private static final String DATA_SAVE_KEY = "DATA_USER";
	private static final String USER_STOCKET_CODES_NEW_BROWSE_NEW = "USER_STOCKET_CODES_NEW_BROWSE_NEW";
	private static final String USER_STOCK_MARKETIDS_NEW_BROWSE = "USER_STOCK_MARKETS_NEW_BROWSE";

	/**
	 * Created eagerly, so the preference read in the constructor runs when the class is first
	 * loaded.
	 */
	private static UserNewBrowseMgrNew instance = new UserNewBrowseMgrNew();

	private String userNewBrowseCode = "";

	/**
	 * 最新浏览股票的市场ID
	 */
	private String userNewBrowseMarketIds = "";

	/** 最大支持数量 */
	private int maxCount=50;

	private UserNewBrowseMgrNew() {
		initMyCodes();
	}

	public static UserNewBrowseMgrNew getInstance() {
		return instance;
	}

	private void initMyCodes() {
		if (StringUtils.isEmpty(userNewBrowseCode)) {
			userNewBrowseCode = SharedPreferenceUtils
					.getPreference(DATA_SAVE_KEY,
							USER_STOCKET_CODES_NEW_BROWSE_NEW, "");
			userNewBrowseMarketIds = SharedPreferenceUtils
					.getPreference(DATA_SAVE_KEY, USER_STOCK_MARKETIDS_NEW_BROWSE, "");
		}
	}

	public void addCode(String code, String marketId) {
		if (!StringUtils.isEmpty(code)) {
			boolean isExsit=false;
			if (!StringUtils.isEmpty(userNewBrowseCode)) {
				String[] codes=userNewBrowseCode.split(",");
				// The -1 limit keeps trailing empty market IDs, so a blank ID still holds its
				// position next to its code.
				String[] marketIds=userNewBrowseMarketIds.split(",", -1);
				for (int i = 0; i < codes.length; i++) {
					// An entry is a duplicate only when code and market ID match at the same
					// index; "600000" in market "1" and in market "2" are two entries.
					if (codes[i].equals(code) && marketIds[i].equals(marketId)) {
						isExsit=true;
						break;
					}
				}
			}
			if (!isExsit)
			{
				// A stored string of 5 characters or fewer is replaced rather than appended to, so
				// an empty list "" becomes "code" with no leading comma; "600000" plus "000001"
				// gives "600000,000001".
				if (userNewBrowseCode.length() > 5) {
					userNewBrowseCode = userNewBrowseCode + "," + code;
					userNewBrowseMarketIds =  userNewBrowseMarketIds + ","
							+ marketId;
				} else {
					userNewBrowseCode = code;
					userNewBrowseMarketIds = marketId;
				}
				save();
			}
		}
	}

	public int getUserCodeCount() {
		// TextUtils.split returns an empty array for "", so an empty list counts 0.
		return split(userNewBrowseCode, ",").length;
	}

	public String getUserCodes() {
		return userNewBrowseCode;
	}

	public String getMarketIds(){
		Logger.getLogger().i("", "----userNewBrowseMarketIds---" + userNewBrowseMarketIds);
		return userNewBrowseMarketIds;
	}

	public boolean isMaxCount() {
		// A string with no comma (zero or one entry) never counts as full; otherwise it is full at
		// 50 or more entries.
		if (userNewBrowseCode.indexOf(",") != -1) {
			if (userNewBrowseCode.split(",").length >= getInstance().maxCount) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Joins the arrays with commas, e.g. {"a","b"} gives "a,b"; marketIds must have at least
	 * codes.length elements.
	 */
	public void setCodes(String codes[], String marketIds[]) {
		String str_codes = "";
		String str_marketIds = "";

		for (int i = 0; i < codes.length; i++) {
			str_codes = str_codes + codes[i];
			str_marketIds = str_marketIds + marketIds[i];
			if (i < codes.length - 1) {
				str_codes = str_codes + ",";
				str_marketIds = str_marketIds + ",";
			}
		}
		userNewBrowseCode = str_codes;
		userNewBrowseMarketIds = str_marketIds;
	}

	/**
	 * 删除所有浏览股票信息
	 */
	public void delAllCode() {
		userNewBrowseCode = "";
		userNewBrowseMarketIds = "";
		save();
	}

	/**
	 * Writes codes and market IDs together so the two stored strings stay aligned.
	 */
	public void save() {
		SharedPreferenceUtils.setPreference(DATA_SAVE_KEY,
				USER_STOCKET_CODES_NEW_BROWSE_NEW, userNewBrowseCode);
		SharedPreferenceUtils.setPreference(DATA_SAVE_KEY,
				USER_STOCK_MARKETIDS_NEW_BROWSE, userNewBrowseMarketIds);
	}

	private String[] split(String text, String expression) {
		String[] list = TextUtils.split(text, expression);
		return list;
	}

}
