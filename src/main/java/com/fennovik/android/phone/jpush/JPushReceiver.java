package com.fennovik.android.phone.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KActivityMgr.ActivityStatus;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.ActivityUtils;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.log.Logger;
import com.lanvavio.common.util.lang.StringUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

//*************************对象说明**************************
//1.广播接受者，接受极光推送下来的消息；
//2.收到预警通知后，存储预警信息，发送广播显示小红点；
//3.在点击推送的通知消息后，打开消息详情界面，应用已被杀时重新拉起应用；
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Reads the JPUSH_SETALIAS meta-data value from the manifest; returns "" only when the package
     * lookup fails.
     */
    private String getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String jPushStr = bundle.getString("JPUSH_SETALIAS");
            return jPushStr;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取未读的预警数
     */
    private int getUnreadInfos() {
        // Counts stored alert times whose "<time>name_yj_isread" flag is not true. A missing flag
        // counts as unread, and a null or empty set gives 0.
        int realNotReadCount = 0;
        Set<String> infos = KdsSysConfig.GetStringSet("yuJingName_data", "name_yj_info_counts_times");
        if (infos != null && infos.size() > 0) {
            //判断是否已读
            for (String yj_info_times : infos) {
                Boolean isRead = (Boolean) SharedPreferenceUtils.getPreference("yuJingName_data", yj_info_times + "name_yj_isread", false);
                if (!isRead) {
                    realNotReadCount++;
                }
            }
        }
        return realNotReadCount;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification ID and the connection flag are read with their own types; every other
        // key is read as a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Dispatches on the JPush action. Only alerts and opened notifications write preferences or
     * start screens.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.debug(TAG, "[JPushReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.debug(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extrads = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            //1.处理预警
            if (!StringUtils.isEmpty(extrads)) {
                try {
                    JSONObject jsonObjects = new JSONObject(extrads);
                    // Only newsType "1" is an alert. A missing newsTime, stockName, stockCode or
                    // marketId makes getString throw, and the catch lets the notification fall
                    // through to the generic path below.
                    if(jsonObjects.has("newsType") && jsonObjects.getString("newsType").equals("1") ){
                        //如果时预警通知
                        //1.存储预警时间
                        Set<String> infos = KdsSysConfig.GetStringSet("yuJingName_data", "name_yj_info_counts_times");
                        if (infos == null) {
                            infos = new HashSet<String>();
                        }
                        // newsTime is both the set entry and the key prefix for this alert's
                        // details. Two alerts with the same newsTime count once in getUnreadInfos,
                        // and the later one overwrites the earlier details.
                        infos.add(jsonObjects.getString("newsTime"));
                        KdsSysConfig.setStringSet("yuJingName_data", infos, "name_yj_info_counts_times");
                        //2.存储本次预警
                        String currentYJTime = jsonObjects.getString("newsTime");
                        SharedPreferenceUtils.setPreference("yuJingName_data", "currentYJTime", currentYJTime);
                        SharedPreferenceUtils.setPreference("yuJingName_data", "currentYJType", "预警提醒");
                        SharedPreferenceUtils.setPreference("yuJingName_data", "currentYJStockName", jsonObjects.getString("stockName"));
                        SharedPreferenceUtils.setPreference("yuJingName_data", "currentYJMSG", alert);
                        //3. 存储历史预警
                        int yj_ts_counts = (int) SharedPreferenceUtils.getPreference("user_data", "name_ts_info_counts", 0);
                        SharedPreferenceUtils.setPreference("user_data", "name_ts_info_counts",yj_ts_counts+1);
                        SharedPreferenceUtils.setPreference("yuJingName_data", currentYJTime + "name_yj_stockName", jsonObjects.getString("stockName"));
                        SharedPreferenceUtils.setPreference("yuJingName_data", currentYJTime + "name_yj_stockCode", jsonObjects.getString("stockCode"));
                        SharedPreferenceUtils.setPreference("yuJingName_data", currentYJTime + "name_yj_marketId", jsonObjects.getString("marketId"));
                        SharedPreferenceUtils.setPreference("yuJingName_data", currentYJTime + "name_yj_stockMSG", alert);
                        //4.发送显示小红点广播；
                        Intent resfreshToolBarintent = new Intent("action.notification.REDPOINT_VISIBLE");
                        context.sendBroadcast(resfreshToolBarintent);
                        // Alerts return here, so they never send the action.notification.received
                        // broadcast below.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug(TAG, "[JPushReceiver] 接收到推送下来的通知");
            Logger.debug(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            Logger.debug(TAG, "[JPushReceiver] 接收到推送下来的通知的extras: " + extrads);
           try {
                JSONObject jsonObjects = new JSONObject(extrads);
                // The type is stored only when both webUrl and type are present; otherwise the
                // earlier key_message_type stays.
                if (jsonObjects.has("webUrl") && jsonObjects.has("type")) {
                    String type = jsonObjects.getString("type");
                    SharedPreferenceUtils.setPreference("jPushName", "key_message_type", type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //通知客户端收到新的通知
            {
                // The action is "<package>.action.notification.received", and extras are attached
                // only when non-empty.
                Intent msgIntent = new Intent(context.getPackageName() + "." + "action.notification.received");
                if (!StringUtils.isEmpty(extrads)) {
                    msgIntent.putExtra("extras", extrads);
                }
                context.sendBroadcast(msgIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extrads = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String NOTIFICATION_CONTENT_TITLE = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String NOTIFICATION_CONTENT = bundle.getString(JPushInterface.EXTRA_ALERT);
            Logger.debug(TAG, "[JPushReceiver] 用户点击打开了通知" + " message:" + message + ",extras:" + extrads);
            // Any status other than ON_DESTROY is treated as a live app.
            if (KActivityMgr.mainActivityStatus != ActivityStatus.ON_DESTROY) {
                //应用没有被杀
                Logger.info("NotificationReceiver","the app process is Alive");
                try {
                    Intent intent2 = new Intent();
                    intent2.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, NOTIFICATION_CONTENT_TITLE);
                    intent2.putExtra(JPushInterface.EXTRA_ALERT, NOTIFICATION_CONTENT);
                    intent2.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notifactionId);
                    // If the detail screen is the running activity, it is asked to refresh by
                    // broadcast instead of a second instance being started.
                    if ("kds.szkingdom.wo.android.phone.MessageDetailFragmentActivity".equals(ActivityUtils.getRunningActivityName(context))) {
                        //应用消息详情界面正在运行，发送广播让其刷新；
                        Logger.debug("JPushReceiver","MessageDetailFragmentActivity is Running");
                        intent2.setAction("action.showMsg.onNew");
                        context.sendBroadcast(intent2);
                    } else {
                        //应用消息详情界面没有运行，启动之；
                        intent2.setClass(context, Class.forName("kds.szkingdom.wo.android.phone.MessageDetailFragmentActivity"));
                        // Required because the activity is started from a receiver context, not
                        // from an activity.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    SharedPreferenceUtils.setPreference("jPushName", "key_message_type", "-1");
                    //通知客户端通知已被打开
                    Intent msgIntent1 = new Intent(context.getPackageName() + "." + "action.notification.opened");
                    if (!StringUtils.isEmpty(extrads)) {
                        msgIntent1.putExtra("extras", extrads);
                    }
                    context.sendBroadcast(msgIntent1);
                    //通知取消小红点。
                    Intent refreshIntent = new Intent(context.getPackageName() + "." + "action.notification.REDPOINT_CANCEL");
                    context.sendBroadcast(refreshIntent);
                }
            } else {
                //应用已经被杀，需要重新拉起应用
                //保存通知的标题和内容
                Logger.info("NotificationReceiver","the app process is dead");
                // The launch intent carries no extras, so the clicked title and content are handed
                // over through the user_data preferences.
                SharedPreferenceUtils.setPreference("user_data", "JPush_Click_Title", NOTIFICATION_CONTENT_TITLE);
                SharedPreferenceUtils.setPreference("user_data", "JPush_Click_Content", NOTIFICATION_CONTENT);
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // Brings the app's existing task forward from its launcher entry instead of
                // stacking a new copy.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntent);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.debug(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.warn(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.debug(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
