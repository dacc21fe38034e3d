/*
 * Tests how the app handles JPush broadcasts and alias registration. Broadcasts are sent through
 * the application or the activity, and the main looper is idled so the receivers run. The results
 * are read from started-activity queues, preferences, view visibility and
 * TgConstants.notificationBundle. opened builds a notification-opened intent with a title, an
 * alert and notification id 7. assertShows builds the detail screen from the intent the app
 * started and compares its title and content texts.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.utils.MD5;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;

import cn.jpush.android.api.JPushInterface;

import kds.szkingdom.commons.android.tougu.TgConstants;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A push notification the user opens shows its title and text in the message detail screen: at
 * once while the main screen lives, after the start when the app was not running. A received
 * notification of type "1" raises the red dot of the 我的 tab; a tapped custom notification brings
 * the main screen up with its webUrl kept; the main screen registers the device's alias.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private static Intent opened(String title, String alert) {
		// setPackage limits the broadcast to receivers in the app's package.
		return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage("com.lanvavio.hejubao")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
	}

	/**
	 * Fails with "the message detail opened" when the app started nothing, before the class name
	 * is compared.
	 */
	private static void assertShows(Intent detail, String title, String text) {
		assertNotNull("the message detail opened", detail);
		assertEquals(MessageDetailFragmentActivity.class.getName(), detail.getComponent().getClassName());
		MessageDetailFragmentActivity screen = Robolectric.buildActivity(MessageDetailFragmentActivity.class, detail)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(title, ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(text, ((TextView) screen.findViewById(R.id.txt_content)).getText().toString());
	}

	@Test
	public void openedPushShowsTheMessage() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<UserMainActivity> main = Robolectric.buildActivity(UserMainActivity.class).setup();
		// While the main screen is alive, the opened broadcast must start the detail screen at
		// once, through the application.
		app.sendBroadcast(opened("停牌公告", "600000 今日停牌"));
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(shadowOf(app).getNextStartedActivity(), "停牌公告", "600000 今日停牌");

		// With the main screen destroyed, the broadcast must instead start the app and keep the
		// title under JPush_Click_Title in user_data. A newly built main screen then opens the
		// detail itself.
		main.pause().stop().destroy();
		app.sendBroadcast(opened("分红提醒", "每10股派3元"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertNotNull("the app is started", launch);
		assertEquals("分红提醒", SharedPreferenceUtils.getPreference("user_data", "JPush_Click_Title", ""));
		UserMainActivity started = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		assertShows(shadowOf(started).getNextStartedActivity(), "分红提醒", "每10股派3元");
	}

	@Test
	public void receivedNotificationRaisesTheMeRedDot() {
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		// Bar child 4 is the 我的 tab; child 1 of its first child is the red dot.
		ViewGroup me = (ViewGroup) ((KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut)).getChildAt(4);
		View redDot = ((ViewGroup) me.getChildAt(0)).getChildAt(1);
		assertEquals(View.GONE, redDot.getVisibility());
		// The extras JSON carries type "1"; the dot starts GONE and must be VISIBLE once the
		// looper has run the receiver.
		main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(main.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"webUrl\":\"/html/views/wo/msg.html\",\"type\":\"1\"}")
				.putExtra(JPushInterface.EXTRA_ALERT, "您有新的投顾消息"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, redDot.getVisibility());
	}

	@Test
	public void tappedNotificationOpensMainScreenWithItsWebUrl() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(UserMainActivity.class).setup();
		// This broadcast uses the package name + .action.notification.opened, with the JSON under
		// "extras" rather than under a JPush constant.
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.notification.opened").setPackage(app.getPackageName())
				.putExtra("extras", "{\"webUrl\":\"/html/views/wo/msg.html\",\"type\":\"2\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
		// webUrl and type from the JSON must end up in the static notificationBundle under
		// key_webUrl and key_type.
		assertEquals("/html/views/wo/msg.html", TgConstants.notificationBundle.getString("key_webUrl"));
		assertEquals("2", TgConstants.notificationBundle.getString("key_type"));
	}

	@Test
	public void mainScreenRegistersTheDeviceAlias() {
		Robolectric.buildActivity(UserMainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The expected alias is the MD5 of "and_keeper" followed by SysConfigs.IMEI; it must be
		// both stored under name_ts_alias and set on JPushInterface.
		String alias = MD5.getInstance().getMD5("and_keeper" + SysConfigs.IMEI);
		assertEquals(alias, SharedPreferenceUtils.getPreference("user_data", "name_ts_alias", ""));
		assertEquals(alias, JPushInterface.getAlias());
	}
}
