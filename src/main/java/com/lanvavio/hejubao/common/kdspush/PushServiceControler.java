/*
 * Starts and stops PushService according to the push switches, and decides whether the current
 * hour lies inside the chosen reminder window.
 */
package com.lanvavio.hejubao.common.kdspush;

import android.content.Context;
import android.content.Intent;

import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.servicestatus.ServiceStatus;
import com.lanvavio.hejubao.common.hq.KConfigs;

import java.util.Calendar;

public class PushServiceControler {

    private static String pName = "XT_SERVER";
    private static String key_url = "XT_URL";
    private static String key_port = "XT_PORT";


    public static void start(Context context) {
        // Does nothing unless push is built in and switched on in PushStateMgr.
        if (KConfigs.hasPushService && PushStateMgr.getInstance().getIsPushOpen()) {
            Intent intent = new Intent(context, PushService.class);
            //如果服务存在，想重新读取数据库
            if (ServiceStatus.getInstance().isServiceRunning(context, PushService.class.getName()))
                context.stopService(intent);
            System.out.println("fffff22222start");
            BaseLogger.getLogger().d("Push","context.startService(intent)");
            context.startService(intent);

            creatUnreadMsgCountDB(context);
        }
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, PushService.class);
        if (ServiceStatus.getInstance().isServiceRunning(context, PushService.class.getName()))
            context.stopService(intent);
    }

    private static void creatUnreadMsgCountDB(Context context) {
    }

    // 计算此刻是否处于提醒时间段内
    public static boolean isAlarmTime() {
        // Mode 0 allows hours 9 through 12 inclusive (12:59 passes, 13:00 fails) and mode 1 allows
        // hours 13 through 15. Any other mode, including the default 2, allows all hours. With
        // push switched off the result is false.
        if (PushStateMgr.getInstance().getIsPushOpen()) {
            Calendar currTime = Calendar.getInstance();
            int currHour = currTime.get(Calendar.HOUR_OF_DAY);

            int tri = PushStateMgr.getInstance().getAlarmTimeMode();
            switch (tri) {
                case 0:
                    return currHour >= 9 && currHour <= 12 ? true : false;
                case 1:
                    return currHour >= 13 && currHour <= 15 ? true : false;
                default:
                    return true;
            }

        }
        return false;
    }

}
