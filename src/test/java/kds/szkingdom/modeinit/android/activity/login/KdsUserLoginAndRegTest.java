/*
 * Checks the SMS sign-in screen end to end against the server started for each test. setUp points
 * both the address and the HTTPS port preferences at that server and reloads the server info. It
 * also swaps the JVM-wide default SSL socket factory for the server's client factory; tearDown
 * restores the saved factory before stopping the server. The test types a phone number and
 * requests a code, then reads the code the server stored under "smsCode." plus the number. It
 * sends a wrong code and then the right one, polling the main looper for the toasts and for the
 * screen to finish.
 */
package kds.szkingdom.modeinit.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fennovik.android.phone.KdsUserAccount;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import kds.szkingdom.modeinit.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The native SMS sign-in: the phone asks the auth server (HTTPS) for a code, a wrong code is
 * refused, the code the server sent signs the phone in and the screen closes with OK.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsUserLoginAndRegTest {

	private static final String PHONE = "13800138000";

	private StandInServer server;
	private SSLSocketFactory defaultFactory;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_HTTPS_PORT,
				server.getHttpsPort());
		KdsServerInfoUtils.getServerInfoFromConfig();
		// The default factory is static and outlives this test, so it is saved before the swap for
		// tearDown to put back.
		defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
	}

	@After
	public void tearDown() {
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
		server.stop();
	}

	@Test
	public void smsCodeSignsThePhoneIn() throws Exception {
		final Activity screen = Robolectric.buildActivity(UserLoginFragmentActivity.class,
				new Intent().putExtra("from", "wo")).setup().get();
		EditText phone = (EditText) screen.findViewById(R.id.edt_phone);
		final EditText code = (EditText) screen.findViewById(R.id.edt_register_verify_code);
		phone.setText(PHONE);
		screen.findViewById(R.id.txt_register_getcode).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// The server keeps the code it sent; the null default makes a missing code fail the next
		// assertion instead of passing silently.
		String sent = server.get("smsCode." + PHONE, null);
		assertNotNull("the server made a code", sent);
		assertFalse(screen.findViewById(R.id.txt_register_getcode).isEnabled());

		// The wrong code always differs from the sent one: if the server sent 111111 the test
		// types 222222, otherwise 111111.
		code.setText("111111".equals(sent) ? "222222" : "111111");
		screen.findViewById(R.id.btn_register).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// The refused code must leave the user signed out and the screen open, so the later
		// sign-in can only come from the right code.
		assertFalse(KdsUserAccount.getIsLogin());
		assertFalse(screen.isFinishing());

		code.setText(sent);
		// Typing the sent code must leave the button enabled; otherwise the click below would do
		// nothing.
		assertTrue(screen.findViewById(R.id.btn_register).isEnabled());
		screen.findViewById(R.id.btn_register).performClick();
		assertTrue("the screen closes", waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		}));
		// RESULT_OK is read from the shadow only after the screen has finished.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(KdsUserAccount.getIsLogin());
		assertEquals(PHONE, KdsUserAccount.getUsername());
	}

	/** Runs the main looper until the condition holds (the requests answer on other threads). */
	private static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// Each of up to 300 rounds advances 100 ms of looper time and sleeps 10 ms of real time.
		// It returns false instead of failing, so each caller's assertTrue can carry its own
		// message.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}
}
