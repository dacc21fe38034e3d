/*
 * Handles two broadcasts whose action names are prefixed with this app's package name. The
 * set-alias action derives a push alias from the device IMEI, saves it in preferences and
 * registers it through JPushUtils. The notification-opened action parses the notification's JSON
 * extras into the static TgConstants.notificationBundle. It then opens UserMainActivity if the
 * main activity is not destroyed, or the package's launch activity otherwise.
 */
package com.fennovik.android.phone.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KActivityMgr.ActivityStatus;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.fennovik.android.phone.utils.MD5;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.KdsToast;

import kds.szkingdom.commons.android.tougu.TgConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播类，用于各种通知的点击捕获回调
 * 
 */
public class ClickReceiver extends BroadcastReceiver {
    
    private static final String DONG_GUAN_ZHENG_QUAN = "partnerone";
    private static final String HE_ZHANG_GUI = "partnertwo";
    
    /**
     * 获取AndroidManifest.xml中Application节点下的<meta-data>节点值
     * @param context :上下文，用于获取包管理器中程序信息
     * @return String ：app目标值key
     */
    private String getAppMetaData(Context context) {
        String key = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            key = appInfo.metaData.getString("JPUSH_SETALIAS");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return key;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        
        if (intent.getAction().equals(context.getPackageName() + "." + "action.kds.jpush.setalias")) { //别名设置
            JPushUtils jPushUtils = new JPushUtils(context); 
            
            // The alias is the MD5 of a fixed prefix plus the IMEI, so one device yields the same
            // alias each time; it is saved under user_data/name_ts_alias before registration.
            String alias = MD5.getInstance().getMD5("and_keeper" + SysConfigs.IMEI);
            SharedPreferenceUtils.setPreference("user_data", "name_ts_alias", alias);
            
            jPushUtils.setAlias(alias);
        } else if(intent.getAction().equals(context.getPackageName() + "." + "action.notification.opened")) {    //通知点击触发事件
            String json  = intent.getStringExtra("extras");
            String webUrl = null;
            // These defaults survive when the extras omit a key or fail to parse; webUrl stays
            // null in those cases.
            String type = "-1";
            String srcTitleVisibility = "KDS_WebPageNoHead";
            Logger.debug("tag", "getStringExtra getStringExtra:"+json);
            try {
                // Null or empty extras skip parsing entirely, leaving every default in place.
                if(!StringUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.has("webUrl")) {
                        webUrl = jsonObject.getString("webUrl");
                    }else{
                    	if(Logger.isDebugEnabled()) KdsToast.show(context, "[消息数据异常]: webUrl 不存在!");
                    }
                    if(jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                    }
                    if(jsonObject.has("src_TitleVisibility")) {
                    	srcTitleVisibility = jsonObject.getString("src_TitleVisibility");
                    }
                }	
            } catch (JSONException e) {
                // Malformed JSON keeps any fields read before the failure; the toast appears only
                // when debug logging is on.
                e.printStackTrace();
                if(Logger.isDebugEnabled()) KdsToast.show(context, "[消息数据异常]: " + json);
            }
            
            // The bundle is shared static state, so it is emptied on every click; otherwise a
            // notification without webUrl would reuse the previous URL.
            if(TgConstants.notificationBundle != null) {
                TgConstants.notificationBundle.clear();
            } else {
            	TgConstants.notificationBundle = new Bundle();
            }
            
            // All three keys are written only together and only when webUrl exists; without it the
            // bundle stays empty.
            if(webUrl != null) {
            	TgConstants.notificationBundle.putString("key_webUrl", webUrl);
            	TgConstants.notificationBundle.putString("key_type", type);
            	TgConstants.notificationBundle.putString("src_TitleVisibility", srcTitleVisibility);
            }

            // Any main-activity state other than ON_DESTROY is treated as a live process.
            if (KActivityMgr.mainActivityStatus != ActivityStatus.ON_DESTROY) { 
                Logger.info("NotificationReceiver", "the app process is Alive");				
				
				try {
					// The activity class is looked up by name; if it cannot be found, the trace is
					// printed and nothing is started.
					Class<?> clazz = Class.forName("kds.szkingdom.modemain.android.phone.UserMainActivity");
					Intent intent1 = new Intent(context, clazz);  
					// NEW_TASK is needed because a receiver's context is not an activity.
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1); 				}
				catch(ClassNotFoundException e) {
					e.printStackTrace();
				}
                                      
            } else {
                Logger.info("NotificationReceiver", "the app process is dead");
                Intent launch = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                // Combined with NEW_TASK, RESET_TASK_IF_NEEDED starts the app the way a launcher
                // tap would.
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launch);
            }
        }
        
    }
}
