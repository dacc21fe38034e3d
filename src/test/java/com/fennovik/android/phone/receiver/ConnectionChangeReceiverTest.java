/*
 * Sends the connectivity broadcast twice while the main app screen is reported as the top task.
 * The first time a connected Wi-Fi network is active, and the second time there is none. After
 * each broadcast the test checks the latest toast text. The main looper is idled after each send,
 * so the receiver has run before the toast is read.
 */
package com.fennovik.android.phone.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A connectivity change, while the app is in front, says whether the network is there. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

	@Test
	public void connectivityChangeToastsConnectedOrNot() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(app, "kds.szkingdom.modemain.android.phone.UserMainActivity");
		// Reports the main screen as the running top task, which is the in-front condition under
		// which the receiver toasts.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络连接成功", ShadowToast.getTextOfLatestToast());

		// A null active network is the case in which no network is available.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的当前网络不可用", ShadowToast.getTextOfLatestToast());
	}
}
