/*
 * Holds the user's watchlist of stock codes as one comma-joined string in a singleton, loaded at
 * construction from shared preferences and written back by save. When nothing is stored, the list
 * defaults to "399001,999999". containCode, isExistCode and addCode test membership by substring
 * search on the whole string, so "600" matches inside "600000". hbCode and mergeCode compare whole
 * split entries when appending codes from another list. moveCodeList swaps neighbouring entries
 * and rejoins the list; setCodes replaces the list without saving, whereas setUserCodes saves.
 */
package com.lanvavio.common.android.base.userstockcode;

import android.text.TextUtils;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

public class UserStockCodesMgr {

	private static final String DATA_SAVE_KEY = "DATA_USER";
	private static final String USER_STOCKET_CODES = "USER_STOCKET_CODES";
	private static UserStockCodesMgr instance = new UserStockCodesMgr();
	private String userCodes = "";
	/** 最大支持数量 */
	private int maxCount=100;

	private UserStockCodesMgr() {
		initMyCodes();
	}

	public static UserStockCodesMgr getInstance() {
		return instance;
	}

	private void initMyCodes() {
		if (StringUtils.isEmpty(userCodes)) {
			userCodes = SharedPreferenceUtils.getPreference(
					DATA_SAVE_KEY, USER_STOCKET_CODES, "399001,999999");
		}
	}
	
	public boolean containCode(String code){
		if(StringUtils.isEmpty(code)){
			return false;
		}
		if(!StringUtils.isEmpty(userCodes)){
			return userCodes.indexOf(code)>=0;
		}
		return false;
	}
	
	public String getUserCodes(){
		return userCodes;
	}

	public int getUserCodeCount(){
		return split(userCodes,",").length;
	}

	public boolean isExistCode(String code){
		   return userCodes.indexOf(code)>=0;
	}

	public boolean hbCode(String downloadCodeList){
		// String.split on an empty userCodes yields one empty entry, which matches no non-empty
		// downloaded code.
		String[] list = downloadCodeList.split(",");
		String[] locallist = userCodes.split(",");
		// locallist is fixed before the loop, so a code repeated in the download is appended each
		// time it appears; local order stays first and new codes follow in download order.
		for (int i = 0; i < list.length; i++) {
			boolean has = false;
			for (int j = 0; j < locallist.length; j++) {
				if (list[i].equals(locallist[j])) {
					has = true;
					break;
				}
			}

			if (!has) {
				if (userCodes == null || userCodes.length() == 0) {
					userCodes = list[i];
				} else {
					userCodes = userCodes + "," + list[i];
				}
			}

		}
         save();
		// Always returns true, after saving.
		return true;
	}

	public boolean addCode(String code,boolean isSave) {
		boolean result = true;
		// Substring test: the add is refused and false is returned when code appears anywhere in
		// the string.
		boolean isExsit =userCodes.indexOf(code)>=0;
		if (!isExsit) {
			// Same rule as the browse list: a string of 5 characters or fewer is replaced by the
			// new code instead of getting a comma prefix.
			if (userCodes.length() > 5) {
				userCodes = userCodes + "," + code;
			} else {
				userCodes = code;
			}
			save();
		} else {
			result = false;
		}
		return result;
	}

	public void setCodes(String codes[]) {
		String str_codes = "";
		// Joins with commas, e.g. {"a","b"} gives "a,b", and does not save.
		for (int i = 0; i < codes.length; i++) {
			str_codes = str_codes + codes[i];
			if (i < codes.length - 1) str_codes = str_codes + ",";
		}
		userCodes = str_codes;
	}

	public void delAllCode(){
		userCodes="";
		save();
	}

	public boolean delCode(String code,boolean isSave,boolean showmsg) {

		boolean result = false;
		if(code==null || "".equals(code)) return result;
		// The forms are tried in order "code,", then ",code", then the bare code, and replace
		// removes every occurrence of the first form found. Deleting "b" from "a,b,c" removes "b,"
		// to give "a,c"; deleting "c" finds no "c," and removes ",c" to give "a,b".
		int index = userCodes.indexOf(code);
		if (index > -1) {
			String code_comma = code + ",";// aa,
			String comma_code = "," + code;// ,aa
			if (userCodes.indexOf(code_comma) > -1) {
				userCodes = userCodes.replace(code_comma, "");
			} else if (userCodes.indexOf(comma_code) > -1) {
				userCodes = userCodes.replace(comma_code, "");
			} else {
				userCodes = userCodes.replace(code, "");
			}
			if(isSave)save();
			result = true;
		}
		return result;
	}

	public int moveCodeList(int s,final boolean isUp){
          // Uses the current entry count as the item total.
          return   moveCodeList(s, isUp, getUserCodeCount());
	}

	/**
	 * 移动自选股
	 * @param s 当前位置
	 * @param isUp 移动方向 true表示向上移 false表示向下移
	 * @param itemCount 条目总数
	 */
	public int moveCodeList(int s,final boolean isUp,final int itemCount) {
		Logger.getLogger().i("Zixuan", String.format("移动自选股::移动前：[%s]", userCodes));
		Logger.getLogger().i("Zixuan", String.format("移动自选股::.当期位置-[%s],移动方向:[%s]",s,isUp?"上移":"下移"));
		Logger.getLogger().i("Zixuan", String.format("移动自选股::移动前：[%s]", userCodes));
		Logger.getLogger().i("Zixuan", String.format("移动自选股::.当期位置-[%s],移动方向:[%s]",s,isUp?"上移":"下移"));
		// No swap when moving the first entry up or the last entry down; s is returned unchanged.
		if (isUp && s == 0)
		{
			System.out.println("不换");
		}
		else if(!isUp && s==itemCount-1){
			System.out.println("不换");
		}else {
			String sp = ",";
			String[] codes = split(userCodes, sp);
			// The target index is clamped into 0 to itemCount-1.
			int toIndex = isUp ? s - 1 : s + 1;
			if (toIndex >= itemCount) {
				toIndex = itemCount - 1;
			}
			if (toIndex < 0) {
				toIndex = 0;
			}
			String tmp = codes[s];
			codes[s] = codes[toIndex];
			codes[toIndex] = tmp;

			// Rejoins the swapped array. For "a,b,c" with s=2 moving up, toIndex is 1, the list
			// becomes "a,c,b" and 1 is returned.
			userCodes = codes[0];
			for (int i = 1; i < codes.length; i++) {
				userCodes += (sp + codes[i]);
			}
			save();
			Logger.getLogger().d("Zixuan", String.format("移动自选股::移动后：[%s]", userCodes));
			Logger.getLogger().i("Zixuan", String.format("移动自选股::移动后：[%s]", userCodes));
			s = toIndex;
		}
		return s;
	}

	/**
	 * 合并自选
	 * @param stockCodes 新的股票代码数据
	 */
	public void mergeCode(String stockCodes) {
		// Same whole-entry merge as hbCode, but TextUtils.split gives an empty local list for "",
		// and the result is saved.
		String[] list = split(stockCodes, ",");
		String[] locallist = split(userCodes, ",");

		for (int i = 0; i < list.length; i++) {
			boolean has = false;
			for (int j = 0; j < locallist.length; j++) {
				if (list[i].equals(locallist[j])) {
					has = true;
					break;
				}
			}

			if (!has) {
				if (userCodes == null || userCodes.length() == 0) {
					userCodes = list[i];
				} else {
					userCodes = userCodes + "," + list[i];
				}
			}

		}
		save();
	}

	public void setUserCodes(String codes){
		userCodes=codes;
		save();
	}

	public void save() {
		SharedPreferenceUtils.setPreference(DATA_SAVE_KEY, USER_STOCKET_CODES, userCodes);
	}

	/**
	 * Reads the stored value directly, returning the argument as the default when nothing is
	 * stored.
	 */
	public String  searchString(String userCode) {
		String result = SharedPreferenceUtils.getPreference(
				DATA_SAVE_KEY, USER_STOCKET_CODES, userCode);
		return result;
	}


	public boolean isMaxCount(){
		if(userCodes.indexOf(",")!=-1){
			// Full at 100 or more entries; a string with no comma never counts as full.
			if (userCodes.split(",").length>=getInstance().maxCount){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
     
	private String[] split(String text, String expression) {
		String[] list = TextUtils.split(text, expression);
		return list;
	}

}
