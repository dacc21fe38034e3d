/*
 * Static record of which app type was registered. It stays QS_APP_TYPE_DEFAULT (-1) until
 * registerAppQsType runs, and each is* predicate compares it with one constant.
 */
package com.lanvavio.hejubao.common.hq;

public class SupportedQS {
	public static int QS_APP_TYPE_DEFAULT = -1;
	public static int QS_APP_TYPE__HUALONG = 0;
	public static int QS_APP_TYPE_SHIJI = 1;

	private static int currentAppQsType = QS_APP_TYPE_DEFAULT;

	public static void registerAppQsType(int qsAppType){
		currentAppQsType = qsAppType;
	}
	
	public static boolean isQS_Default(){
		return currentAppQsType == QS_APP_TYPE_DEFAULT;
	}

	public static boolean isQS_HuaLong(){
		return currentAppQsType == QS_APP_TYPE__HUALONG;
	}
	
	public static boolean isQS_ShiJi(){
		return currentAppQsType == QS_APP_TYPE_SHIJI;
	}
}
