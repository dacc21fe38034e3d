/*
 * Downloads a new APK of the app in the background, shows its progress in a status-bar
 * notification, and then offers the file for installation. onStartCommand creates the target file
 * and starts an UpdateApp task with the download URL and the file path. The task's onPreExecute
 * builds the notification, doInBackground streams the response into the file and publishes whole
 * percentages, and onProgressUpdate redraws the notification. The service and the task share the
 * notification, its manager and the pending intent as fields, so createNotification has to run
 * before any progress or result callback uses them.
 */
package com.lanvavio.hejubao.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.AuthConstant;
import com.lanvavio.hejubao.common.file.FileUtil;
import com.lanvavio.hejubao.ui.MainActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: UpdateService
 * @Description:应用更新服务
 */
public class UpdateService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		
		// The service is only started, never bound, so binding returns no interface.
		return null;
	}

	//通知
	private Notification notification;
	//Manager
	private NotificationManager notificationManager;
	//启动Activity
	private PendingIntent pendingIntent;
	/**
	 * Every notify call uses this one ID, so progress, success and failure updates replace the
	 * same notification instead of stacking new ones.
	 */
	private static final int NOTIFICATION_ID = 0;
	private static final String CHANNEL_ID = "update";
	private String app_name;
	/**
	 * Kept so onPostExecute can stop the service with the same intent; createNotification fills it
	 * in when it is null.
	 */
	private Intent updateIntent;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try{
			updateIntent = intent;
			// The app name becomes the APK's base name; for example, a name "X" gives the file
			// "X.apk".
			app_name = Res.getString(R.string.app_name);

			// With a null or empty name, no file is created and no download starts.
			if(app_name != null && !"".equals(app_name)){
				//创建下载文件
				FileUtil.createFile("com.lanvavio.hezhanggui",app_name+".apk");

				//下载
				String downloadUrl = AuthConstant.getEntity().getAppDownloadUrl();
				// FileUtil.mFileName is passed here as the output path and later handed to
				// FileProvider, so the written file and the shared URI are the same file.
				new UpdateApp().execute(downloadUrl,FileUtil.mFileName.toString());
			}

		}catch(Exception e){
			// Setup failures are only logged, and no notification appears in that case.
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 创建通知栏
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public  void createNotification(){
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) { // 8.0 起通知须属于一个渠道
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, Res.getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_LOW));
			// Builds an empty notification; the legacy icon and view fields set below fill it on
			// every API level.
			notification = new Notification.Builder(this, CHANNEL_ID).build();
		} else {
			notification = new Notification();
		}
		//设置下载中的图标
		notification.icon = android.R.drawable.stat_sys_download;
		// A custom layout with a title, percentage text and progress bar, which the task later
		// updates in place.
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;

		//指定点击后的操作
		if(updateIntent == null) {
			// Fallback explicit intent for this service, so stopService still has a target after a
			// start without an intent.
			updateIntent = new Intent(this, UpdateService.class);
		}
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// During the download, a tap brings MainActivity forward, and SINGLE_TOP reuses it when it
		// is already on top.
		pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pendingIntent;

		//将notification交予NotificationManager
		notificationManager.notify(NOTIFICATION_ID,notification);
	}

	//下载相关配置

	private class UpdateApp extends AsyncTask<String, Integer, Boolean> {

		/**
		 * The last percentage drawn; it starts at 1, so published values of 0 and 1 never cause a
		 * redraw.
		 */
		private int down_step = 1;

		private static final   int CONN_TIME_OUT = 20000;

		private static final int READ_TIME_OUT = 20000;

		@Override
		protected void onPreExecute() {
			createNotification();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				URL url=new URL(params[0]);
				HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();

				//设置超时
				httpURLConnection.setConnectTimeout(CONN_TIME_OUT);
				httpURLConnection.setReadTimeout(READ_TIME_OUT);

				// The byte count from the Content-Length header, used as the denominator for the
				// percentage.
				int totalSize = httpURLConnection.getContentLength();

				// A 404 is turned into an exception, so the outer catch returns false and the
				// failure notification is shown.
				if (httpURLConnection.getResponseCode() == 404) {

					throw new Exception("fail!");
				}

				InputStream is = null;
				OutputStream os = null;
				try {
					is = httpURLConnection.getInputStream();
					// false makes the stream overwrite the file from the start rather than append
					// to it.
					os = new FileOutputStream(params[1], false);  //文件名
					int temp = 0;
					byte[] buffer = new byte[1024];
					int size = 0;

					while((temp = is.read(buffer)) != -1){
						os.write(buffer, 0, temp);
						size += temp;
						// The multiplication is done in long so size * 100 cannot overflow int;
						// for example, 1,024,000 bytes of 2,048,000 gives 50.
						int unit = (int) (size * 100L / totalSize);

						// Published after every chunk of up to 1 KB; onProgressUpdate drops values
						// that are not higher than the last one drawn.
						publishProgress(unit);

					}
				} finally {
					// The nested finally blocks close the input stream and disconnect even if
					// closing the output stream throws.
					try {
						if (os != null) {
							os.close();
						}
					} finally {
						try {
							if (is != null) {
								is.close();
							}
						} finally {
							httpURLConnection.disconnect();
						}
					}
				}

				// Reached only after the input stream reports end of data.
				return true;

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		@Override
		protected void  onProgressUpdate (Integer... values) {

			//在这里更新Notification
			if(down_step < values[0]){
				// Only a strictly higher percentage redraws, so the many chunks within one percent
				// cost a single notify.
				down_step = values[0];
				notification.contentView.setTextViewText(R.id.notificationPercent, values[0] + "%");
				notification.contentView.setProgressBar(R.id.notificationProgress, 100, values[0], false);
				notificationManager.notify(NOTIFICATION_ID, notification);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if(result){
				//下载完成点击安装
				// 7.0 起不能向其他应用给出 file:// 地址: 经 FileProvider 给出并授权读取
				Uri uri = FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".kds.fileprovider", FileUtil.mFileName);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The tap intent carries the read-permission flag, so the installer can open the
				// URI later from the notification.
				pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				notification.icon = android.R.drawable.stat_sys_download_done;
				notification.contentView.setTextViewText(R.id.notificationTitle, "下载成功，点击安装");
				notification.contentIntent = pendingIntent;
				notificationManager.notify(NOTIFICATION_ID, notification);

				//停止服务
				stopService(updateIntent);

				// startActivity is called from a service, not an activity, so a new task is
				// required.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // keeps the read grant
				startActivity(intent);
			}else {
				// On failure, only the title changes; the download icon and the last progress stay
				// as they were.
				notification.contentView.setTextViewText(R.id.notificationTitle, "下载失败，网络异常");
				notificationManager.notify(NOTIFICATION_ID, notification);
			}
		}
	}

}
