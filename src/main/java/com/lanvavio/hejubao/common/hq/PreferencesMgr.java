/*
 * Process-wide holder of the private SharedPreferences file named UserStockGroup. newInstance
 * creates it once from a Context, and later calls keep the first instance. getInstance throws a
 * RuntimeException until newInstance has run.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesMgr {
	public final static String SelectedItemKey = "selectedItemKey";
	private SharedPreferences preferences;
	private static PreferencesMgr mInstance;

	public static void newInstance(Context c){
		if(mInstance == null){
			mInstance = new PreferencesMgr(c);
		}
	}
	
	public static synchronized PreferencesMgr getInstance(){
		if(mInstance == null){
			throw new RuntimeException("该类实例为空，请先创建实例！");
		}
		return mInstance;
	}

	public PreferencesMgr(Context c) {
		preferences = c.getSharedPreferences("UserStockGroup", Context.MODE_PRIVATE);
	}
	
	public SharedPreferences getPreferences(){
		return preferences;
	}
}
