/*
 * Schedules a repeating wake-up alarm that starts PushService with ACTION. One instance, created
 * when the class loads, builds the AlarmManager and PendingIntent from OriginalContext.
 * setRepeating arms the alarm only when KConfigs.hasPushService is set, and cancel removes it
 * through that same PendingIntent.
 */
package com.lanvavio.hejubao.common.kdspush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.OriginalContext;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.KConfigs;

public class PushAlarmUtil {

    // ~ Static fields/initializers
    // =====================================================================================

    private static final int ID = 1;
    public static final String ACTION = "ACTION_PushAlarmManager";

    // ~ Instance fields
    // ========================================================================================

    private Context context;
    private AlarmManager alarm;
    private PendingIntent pendingIntent;

    // ~ Constructors
    // =========================================================================================

    public static PushAlarmUtil getInstance() {
        return instance;
    }

    private static PushAlarmUtil instance = new PushAlarmUtil();

    public PushAlarmUtil() {
        init();
    }

    /** The alarm starts PushService with ACTION (the application's context: set at app start). */
    private void init() {
        context = OriginalContext.getContext();
        alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PushService.class).setAction(ACTION);
        // Request code ID together with this intent identifies the PendingIntent, so the one kept
        // here is what cancel() matches.
        pendingIntent = PendingIntent.getService(context, ID, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    // ~ Methods
    // ================================================================================================

    /** 开始轮询 */
    public void setRepeating() {
        if (KConfigs.hasPushService) {
            // Starting at the current elapsed time makes the first alarm fire right away.
            long firstime = SystemClock.elapsedRealtime(); // 开机之后到现在的运行时间(包括睡眠时间)
            // The resource value is in seconds; for example 60 gives a 60000 ms interval.
            long intervalTime = Res.getInteger(R.integer.push_check_interval_time) * 1000;

            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, intervalTime, pendingIntent);
        }
    }

    /** 取消轮询 */
    public void cancel() {
        alarm.cancel(pendingIntent);
    }

}
