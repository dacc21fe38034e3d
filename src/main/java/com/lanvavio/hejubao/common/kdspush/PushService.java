package com.lanvavio.hejubao.common.kdspush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;

/**
 * 推送服务: keeps the push long connection (LongConnection) open on a thread of its own while the
 * service runs. PushServiceControler starts it; PushAlarmUtil's repeating alarm starts it again
 * with PushAlarmUtil.ACTION, and a connection that has ended is then opened anew.
 * <p>
 * The push server: the settings XT_URL (address) and XT_PORT of XT_SERVER, else
 * R.string.push_server_ip and R.integer.push_server_port.
 */
public class PushService extends Service {

	private static final String PNAME = "XT_SERVER";
	private static final String KEY_URL = "XT_URL";
	private static final String KEY_PORT = "XT_PORT";
	/** The app type, as the auth request sends it. */
	private static final String TYPE = "3";

	private Thread connection;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (connection == null || !connection.isAlive()) {
			String ip = SharedPreferenceUtils.getPreference(PNAME, KEY_URL, Res.getString(R.string.push_server_ip));
			int port = SharedPreferenceUtils.getPreference(PNAME, KEY_PORT, Res.getInteger(R.integer.push_server_port));
			LongConnection.setData(SysConfigs.ANDROID_ID, Res.getString(R.string.cpid), TYPE, ip, port,
					getApplicationContext());
			connection = new Thread(new Runnable() {
				@Override
				public void run() {
					LongConnection.run();
				}
			}, "PushService");
			connection.start();
		}
		if (intent == null || !PushAlarmUtil.ACTION.equals(intent.getAction())) {
			PushAlarmUtil.getInstance().setRepeating();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		PushAlarmUtil.getInstance().cancel();
		LongConnection.stop();
		super.onDestroy();
	}
}
