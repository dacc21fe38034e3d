/*
 * Keeps gesture-lock state in shared preferences under the GESTURE_LOCK group, and holds two
 * callback listeners in one process-wide instance. The password is keyed by the current account's
 * username, so it is read and written only while a username is set. The login flag and jump value
 * use fixed keys that all users share. The login flag counts as on only while the current user
 * also has a password.
 */
package com.fennovik.android.phone.config;

import com.fennovik.android.phone.KdsUserAccount;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;

public class GestureLockDataMgr {

	public static String GESTURE_LOCK="GESTURE_LOCK";
	public static String GESTURE_LOCK_PASSWORD="GESTURE_LOCK_PASSWORD用户名";
	public static String GESTURE_LOCK_LOGIN="GESTURE_LOCK_LOGIN";
	public static String GESTURE_LOCK_JUMP="GESTURE_LOCK_JUMP";
	private static GestureLockDataMgr gestureLockDataMgr=new GestureLockDataMgr();
	/**
	 * Only one listener of each kind is kept; setting a new one replaces the old.
	 */
	private GestureLoginListener mGestureLoginListener;
	private GestureSettingFinishListener mGestureSettingFinishListener;
	
	private GestureLockDataMgr(){}
	public static GestureLockDataMgr getInstance(){
		return gestureLockDataMgr;
	}
	
	/**
	 * 设置手势密码
	 */
	public void setGesturePassword(String pwd){
		// With no username nothing is written, so a password set before an account exists is
		// dropped.
		if(!StringUtils.isEmpty(KdsUserAccount.getUsername())){
			SharedPreferenceUtils.setPreference(GESTURE_LOCK, KdsUserAccount.getUsername(), pwd);
		}
	}
	
	/**
	 * 获取手势密码
	 * @return 
	 */
	public String getGesturePassword(){
		if(!StringUtils.isEmpty(KdsUserAccount.getUsername())){
			// Each username has its own entry; a missing entry gives the default empty string.
			return (String) SharedPreferenceUtils.getPreference(GESTURE_LOCK, KdsUserAccount.getUsername(),"") ;
		}
		return "";
	}
	
	public boolean hasGestureLock(){
		// A cleared password is stored as an empty string, so it reads as no lock.
		return !StringUtils.isEmpty(getGesturePassword());
	}

	/**
	 * 设置手势登录标记
	 */
	public void setGestureLogin(boolean pwd){
		SharedPreferenceUtils.setPreference(this.GESTURE_LOCK, GESTURE_LOCK_LOGIN, pwd);
	}
	
	/**
	 * 获得手势登录标记
	 * @return 
	 */
	public boolean isGestureLogin(){
		// Defaults to false; even when the stored flag is true, this returns false once the
		// current user's password is empty, for example after clearPassword.
		return (Boolean) SharedPreferenceUtils.getPreference(GESTURE_LOCK, GESTURE_LOCK_LOGIN,Boolean.valueOf(false))&&hasGestureLock();
	}
	
	/**
	 * 逻辑上跳转
	 */
	public void setGestureJump(String flag){
		SharedPreferenceUtils.setPreference(GESTURE_LOCK, GESTURE_LOCK_JUMP, flag);
	}
	
	public String getGestureJump(){
		return (String) SharedPreferenceUtils.getPreference(GESTURE_LOCK, GESTURE_LOCK_JUMP,"");
	}
	
	public void clearPassword(){
		// Writes an empty string rather than removing the key, which hasGestureLock treats as no
		// lock.
		setGesturePassword("");
	}
	
	public void setGestureLoginListener(GestureLoginListener gestureLoginListener){
		mGestureLoginListener = gestureLoginListener;
	}
	
	public GestureLoginListener getGestureLoginListener(){
		return mGestureLoginListener;
	}
	
	public void setGestureSettingFinishListener(GestureSettingFinishListener gestureSettingFinishListener){
		mGestureSettingFinishListener = gestureSettingFinishListener;
	}
	
	public GestureSettingFinishListener getGestureSettingFinishListener(){
		return mGestureSettingFinishListener;
	}

	public interface GestureLoginListener {
		public void onGestureLoginSucceedListener();
		public void onGestureLoginFailedListener();
	}

	public interface GestureSettingFinishListener {
		public void onGestureSettingFinishListener();
	}
}
