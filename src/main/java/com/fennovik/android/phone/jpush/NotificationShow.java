/*
 * Shows a JPush custom message as a system notification with a custom layout. showNotify reads the
 * message text and extras from the Bundle. It fills the layout with an icon, the current time, the
 * app name and the message. It then builds the notification with the default sound and vibration.
 * Tapping the notification sends a broadcast to ClickReceiver that carries the extras.
 */
package com.fennovik.android.phone.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.R;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;

import java.text.DateFormat;
import java.util.Date;

public class NotificationShow {

    private Context context;
    private NotificationCompat.Builder mBuilder;
    /**
     * Fetched once in the constructor and reused for every notify call.
     */
    public NotificationManager mNotificationManager;

    public NotificationShow(Context context) {
		this.context = context;
		  mNotificationManager = (NotificationManager) context.getSystemService(
				  Context.NOTIFICATION_SERVICE);
	}
    
    public void showNotify(Bundle bundle){
    	String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
    	Date date = new Date();
        DateFormat dateFormat = DateFormat.getTimeInstance();
        // Formats only the time of day, in the default locale's style.
        String time = dateFormat.format(date);
        //获取自定义布局
        RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.kds_tg_notification_custom);
        //设置自定义布局控件
        contentView.setImageViewResource(R.id.custom_icon,R.drawable.kds_gphone_original);
        contentView.setTextViewText(R.id.tv_custom_time,time);
        contentView.setTextViewText(R.id.tv_custom_title,Res.getString(R.string.app_name));
        contentView.setTextViewText(R.id.tv_custom_content,message);
        //实例化builder
        mBuilder = new NotificationCompat.Builder(context);
       
        //设置notification样式
        mBuilder.setContent(contentView)
                .setWhen(System.currentTimeMillis())
                .setTicker(message)
                .setOngoing(false)
                .setSmallIcon(R.drawable.kds_notification_icon)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        //点击Notification时发送广播给ClickReceiver
        Intent intent=new Intent();
        intent.setClass(context,ClickReceiver.class);
        // For a package p the action becomes "p.action.notification.opened", so the receiver can
        // match the broadcast by that string.
        intent.setAction(context.getPackageName() + "." + "action.notification.opened");
        // Extras are added only when non-empty, so the receiver must allow a missing "extras"
        // entry.
        if (!StringUtils.isEmpty(extras)){
            intent.putExtra("extras", extras);
        }
		// Uptime in milliseconds, truncated to int, gives each PendingIntent its own request code.
		// Because of this, FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier,
		// still-visible notification.
		int requestCode = (int) SystemClock.uptimeMillis();

        PendingIntent intent1=PendingIntent.getBroadcast(context,requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        //设置PendingIntent
        mBuilder.setContentIntent(intent1);

        //构建一个Notification对象

        Notification notify = mBuilder.build();

        //自定义View设置到Notification的contentView中
        notify.contentView = contentView;
        
        // The id comes from the wall-clock milliseconds cast to int, so each call normally posts a
        // new notification instead of replacing the previous one.
        mNotificationManager.notify((int)System.currentTimeMillis(), notify);
    }
}
