/*
 * Saves and restores the settings of five day-line moving averages in one shared-preference store
 * named by kName. Line n has a shown flag under Key_n and a period string under et_n, and each
 * getter falls back to a default when nothing is saved. getData copies all ten values into the
 * public arrays DayLine and DayET, while the setters write single values straight to the store.
 */
package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;

/**
 * 
 * K线均线设置的保存与读取
 *
 */
public class KlineStateMgr {
	/**
	 * The constructor is public, so other instances can exist. They all read and write the same
	 * store; only their arrays differ.
	 */
	public KlineStateMgr(){}
	
	private static KlineStateMgr instance;
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static KlineStateMgr getInstance(){
		if(instance==null){
			instance = new KlineStateMgr();
		}
		return instance;
	}
	
	/**
	 * These strings are the stored keys. Renaming any of them loses the saved settings, and the
	 * getters return their defaults again.
	 */
	private final String kName = "KNAME_KLINE_MGR";
	private final String Key_1 = "KEY_1";
	private final String Key_2 = "KEY_2";
	private final String Key_3 = "KEY_3";
	private final String Key_4 = "KEY_4";
	private final String Key_5 = "KEY_5";
	
	private final String et_1 = "ET_1";
	private final String et_2 = "ET_2";
	private final String et_3 = "ET_3";
	private final String et_4 = "ET_4";
	private final String et_5 = "ET_5";
	
	/**
	 * The five day-line periods and shown flags as the settings screen edits them, filled from the
	 * store by getData(); the screen writes its changes to the store under the same keys.
	 */
	public String[] DayET = new String[5];
	public boolean[] DayLine = new boolean[5];

	/** Reads the five shown flags and periods from the store into DayLine and DayET. */
	public void getData() {
		// Array index i holds line i+1; for example, DayLine[3] comes from Key_4.
		DayLine[0] = getDayLineState_1();
		DayLine[1] = getDayLineState_2();
		DayLine[2] = getDayLineState_3();
		DayLine[3] = getDayLineState_4();
		DayLine[4] = getDayLineState_5();
		DayET[0] = get_et_1();
		DayET[1] = get_et_2();
		DayET[2] = get_et_3();
		DayET[3] = get_et_4();
		DayET[4] = get_et_5();
	}

	/**
	 * 日线第一条均线的显示状态
	 */
	public void setDayLineState_1(boolean val){
		SharedPreferenceUtils.setPreference(kName, Key_1, val);
	}
	public boolean getDayLineState_1(){
		return SharedPreferenceUtils.getPreference(kName, Key_1, true);
	}
	
	/**
	 * 日线第二条均线的显示状态
	 */
	public void setDayLineState_2(boolean val){
		SharedPreferenceUtils.setPreference(kName, Key_2, val);
	}
	public boolean getDayLineState_2(){
		return SharedPreferenceUtils.getPreference(kName, Key_2, true);
	}
	
	/**
	 * 日线第三条均线的显示状态
	 */
	public void setDayLineState_3(boolean val){
		SharedPreferenceUtils.setPreference(kName, Key_3, val);
	}
	public boolean getDayLineState_3(){
		return SharedPreferenceUtils.getPreference(kName, Key_3, true);
	}
	
	/**
	 * 日线第四条均线的显示状态
	 */
	public void setDayLineState_4(boolean val){
		SharedPreferenceUtils.setPreference(kName, Key_4, val);
	}
	public boolean getDayLineState_4(){
		return SharedPreferenceUtils.getPreference(kName, Key_4, false);
	}
	
	/**
	 * 日线第五条均线的显示状态
	 */
	public void setDayLineState_5(boolean val){
		SharedPreferenceUtils.setPreference(kName, Key_5, val);
	}
	public boolean getDayLineState_5(){
		return SharedPreferenceUtils.getPreference(kName, Key_5, false);
	}
	
	/**
	 * 日线第一条均线的周期数值
	 */
	public void set_et_1(String val){
		SharedPreferenceUtils.setPreference(kName, et_1, val);
	}
	public String get_et_1(){
		// Periods are kept as strings, and the setters store any text without checking it. The
		// defaults are 5, 10, 30, 60 and 120.
		return SharedPreferenceUtils.getPreference(kName, et_1, "5");
	}
	/**
	 * 日线第二条均线的周期数值
	 */
	public void set_et_2(String val){
		SharedPreferenceUtils.setPreference(kName, et_2, val);
	}
	public String get_et_2(){
		return SharedPreferenceUtils.getPreference(kName, et_2, "10");
	}
	/**
	 * 日线第三条均线的周期数值
	 */
	public void set_et_3(String val){
		SharedPreferenceUtils.setPreference(kName, et_3, val);
	}
	public String get_et_3(){
		return SharedPreferenceUtils.getPreference(kName, et_3, "30");
	}
	/**
	 * 日线第四条均线的周期数值
	 */
	public void set_et_4(String val){
		SharedPreferenceUtils.setPreference(kName, et_4, val);
	}
	public String get_et_4(){
		return SharedPreferenceUtils.getPreference(kName, et_4, "60");
	}
	/**
	 * 日线第五条均线的周期数值
	 */
	public void set_et_5(String val){
		SharedPreferenceUtils.setPreference(kName, et_5, val);
	}
	public String get_et_5(){
		return SharedPreferenceUtils.getPreference(kName, et_5, "120");
	}
}
