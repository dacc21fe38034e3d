package com.lanvavio.hejubao.common.kdspush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.BundleKeyValue;
import com.lanvavio.hejubao.ui.MessageInfoActivity;
import com.lanvavio.hejubao.ui.MessageListActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 推送消息: receives LongConnection's broadcasts (预警, 资讯, 公告, the text under NEWS_GPYJ,
 * NEWS_TSZX, NEWS_GG), shows each as a notification that opens MessageInfoActivity, and adds it
 * to the list of the open MessageListActivity.
 */
public class PushReceiver extends BroadcastReceiver {

    private static int notificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = Arrays.asList(BundleKeyValue.GPYJ_ACTION, BundleKeyValue.ZX_ACTION, BundleKeyValue.GG_ACTION)
                .indexOf(intent.getAction());
        // LongConnection's bundle keeps the texts of earlier pushes: the action picks the key
        String message = intent.getStringExtra(new String[] { BundleKeyValue.NEWS_GPYJ, BundleKeyValue.NEWS_ZX,
                BundleKeyValue.NEWS_GG }[type]);
        String title = Res.getStringArray(R.array.push_titles)[type];
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        Intent info = new Intent(context, MessageInfoActivity.class);
        info.putExtra(MessageInfoActivity.IntentKey.TITLE, title);
        info.putExtra(MessageInfoActivity.IntentKey.TIME, time);
        info.putExtra(MessageInfoActivity.IntentKey.MESSAGE, message);
        info.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = notificationId++;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, info,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.kds_notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());

        MessageListActivity messages = MessageListActivity.getInstance();
        if (messages != null) {
            messages.addMessage(info.getExtras());
        }
    }
}
