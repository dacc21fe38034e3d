/*
 * Drives registration, login, password recovery, gesture password and exit through the real
 * activities under Robolectric, with a StandInServer answering requests. setUp repeats the
 * splash's auth exchange: it stores the server's base URL as the login server address, sends an
 * AuthProtocol and waits for the reply, makes the server of type "16" the default, and saves the
 * reply as JSON in preferences, all before any screen is built. Replies come from another thread,
 * so waitFor, nextScreen and settle keep draining the main looper while they wait, and click and
 * draw drain it after each input. Verification codes come from AccountHandlers.verCode, the value
 * the server accepts for a phone.
 */
package com.lanvavio.hejubao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.AuthServerInfoUtils;
import com.lanvavio.hejubao.common.util.GesturePwdUtil;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;
import com.lanvavio.hejubao.common.view.LocusPassWordView;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.protocol.init.AuthProtocol;
import com.lanvavio.hejubao.protocol.init.AuthProtocolCoder;
import com.lanvavio.hejubao.server.ConnServer;
import com.lanvavio.standin.AccountHandlers;
import com.lanvavio.standin.StandInServer;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through their screens and the stand-in server: register, log in, find password,
 * gesture password, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private static final String PHONE = "13812345678";
	private static final String PWD = "abc123";

	private StandInServer server;

	/** Points the app at the stand-in and does what the splash does with its auth reply. */
	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, SysConfigs.KEY_LOGINSERVER_ADDRESS,
				server.getBaseUrl());
		// Called after the preference is written so the server info it loads holds the base URL
		// just stored.
		AuthServerInfoUtils.getServerInfoFromConfig();
		AuthProtocol auth = new AuthProtocol(1);
		auth.setAuthEntity(new AuthEntity());
		auth.getAuthEntity().setVersion("1.0");
		// The coder must be registered before sending, so ConnServer can encode the request and
		// decode its reply into the entity.
		ProtocolCoderMgr.getInstance().putCoder(AuthProtocol.class, new AuthProtocolCoder());
		final CountDownLatch done = new CountDownLatch(1);
		ConnServer.sendServer(auth, EMsgLevel.high, new INetReceiveListener() {
			@Override
			public void onReceive(ANetMsg msg) {
				done.countDown();
			}
		}, AuthServerInfoUtils.SERVER_TYPE_AUTH, false);
		// Fails setup after 10 s with no reply rather than running the tests against an empty
		// entity.
		assertTrue("no auth reply", done.await(10, TimeUnit.SECONDS));
		AuthEntity entity = auth.getAuthEntity();
		for (int i = 0; i < entity.getServerTypes().length; i++) {
			if ("16".equals(entity.getServerTypes()[i])) {
				ServerInfoMgr.getInstance().setDefaultServerInfo(new ServerInfo(i + 1, 16, "16", "16",
						"http://" + entity.getServerIp()[i] + ":" + entity.getServerPort()[i], false));
			}
		}
		// Stored under preference_name/auth_entity, the same preference file the exit test expects
		// to be emptied.
		SharedPreferenceUtils.setPreference("preference_name", "auth_entity", new Gson().toJson(entity));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registerNeedsTheCodeThenLeadsToGestureSetting() throws Exception {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fillRegister(screen, PHONE, AccountHandlers.verCode(PHONE), PWD);
		click(screen, R.id.register_button);
		// Even with the right code typed, registering before a code was requested is refused with
		// this toast.
		assertEquals("请点击获取验证码按钮！", ShadowToast.getTextOfLatestToast());

		click(screen, R.id.register_code_get);
		// The toast marks the server's reply to the code request; registering before it arrives
		// would be refused as above.
		waitFor("code id", () -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		click(screen, R.id.register_button);

		assertEquals(GesturePwdSettingActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
		// A successful registration leaves the phone and a non-empty user id in the account
		// preferences.
		assertEquals(PHONE, SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "mobilePhone", ""));
		assertTrue(SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "userId", "").length() > 0);
	}

	@Test
	public void loginStoresTheAccountAndAsksForAGestureOnlyWhenNoneIsSaved() throws Exception {
		register(PHONE, PWD);
		// Clears the account preferences left by register, so the login screen starts with no
		// saved phone and no gesture; commit writes before the screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences(LoginAndRegisterConstants.TAG,
				Context.MODE_PRIVATE).edit().clear().commit();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(screen, R.id.login_button);
		// After about 0.5 s, no dialog means the empty phone was refused before any request, and
		// its dialog, began.
		settle();
		assertNull("sent with an empty phone", ShadowDialog.getLatestDialog());

		Intent next = login(screen, PHONE, PWD);
		assertEquals(GesturePwdSettingActivity.class.getName(), next.getComponent().getClassName());
		String userId = SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "userId", "");
		assertTrue(userId.length() > 0);
		assertEquals(PHONE, SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "mobilePhone", ""));

		// With a gesture saved for this user, the next login goes to the main screen instead of
		// gesture setting.
		GesturePwdUtil.setGesturePwdUserId(userId, PHONE, "1236");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The new login screen shows the phone saved by the previous login.
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.login_account_no)).getText().toString());
		assertEquals(MainActivity.class.getName(), login(again, PHONE, PWD).getComponent().getClassName());
	}

	@Test
	public void refusedLoginShowsTheServersMessage() throws Exception {
		register(PHONE, PWD);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(screen, R.id.login_account_no, PHONE);
		type(screen, R.id.login_password, "wrong1");
		click(screen, R.id.login_button);
		// The refusal comes as a dialog once the server replies, so the test waits for it rather
		// than checking at once.
		waitFor("alert", () -> ShadowDialog.getLatestDialog() != null);

		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("密码错误，请重新输入", ((TextView) alert.findViewById(R.id.dialog_message)).getText().toString());
		// A refused login starts no screen.
		assertNull(shadowOf(screen).peekNextStartedActivity());
	}

	@Test
	public void findPasswordSetsTheNewPassword() throws Exception {
		register(PHONE, PWD);
		FindPwdActivity screen = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		type(screen, R.id.find_pwd_username, PHONE);
		click(screen, R.id.find_pwd_code_get);
		waitFor("code id", () -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.find_pwd_code_verification, AccountHandlers.verCode(PHONE));
		type(screen, R.id.find_pwd_password, "new456");
		type(screen, R.id.find_pwd_pwd_confirm, "new456");
		click(screen, R.id.find_pwd_button);
		assertEquals(GesturePwdSettingActivity.class.getName(), nextScreen(screen).getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The password set through recovery now logs in; no gesture is saved, so gesture setting
		// opens.
		assertEquals(GesturePwdSettingActivity.class.getName(), login(login, PHONE, "new456").getComponent().getClassName());
	}

	@Test
	public void gestureIsSetThenUnlocksAndTheFifthFailureGoesToLogin() throws Exception {
		SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "mobilePhone", PHONE);
		SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "userId", "10001");

		GesturePwdSettingActivity setting = Robolectric.buildActivity(GesturePwdSettingActivity.class).setup().get();
		// Points number the 3×3 grid row by row from 0 to 8; three points are below the four-point
		// minimum.
		draw(setting, 0, 1, 2);
		assertEquals("您设置的密码太短，请至少设置4位！", ShadowToast.getTextOfLatestToast());
		// The first four-point draw sets the pattern and the second, identical one confirms it.
		draw(setting, 0, 1, 2, 5);
		draw(setting, 0, 1, 2, 5);
		assertEquals(MainActivity.class.getName(), nextScreen(setting).getComponent().getClassName());

		GesturePwdLoginActivity unlock = Robolectric.buildActivity(GesturePwdLoginActivity.class).setup().get();
		draw(unlock, 0, 1, 2, 5);
		assertEquals(MainActivity.class.getName(), nextScreen(unlock).getComponent().getClassName());

		GesturePwdLoginActivity wrong = Robolectric.buildActivity(GesturePwdLoginActivity.class).setup().get();
		// Four wrong draws leave the screen in place with a count in the hint; the fifth sends the
		// user to login with FORGET_GE_PWD set.
		for (int i = 0; i < 4; i++) {
			draw(wrong, 0, 3, 6, 7);
		}
		assertEquals("手势密码错误，已连续输错4次，输错5次需重新登录",
				((TextView) wrong.findViewById(R.id.gesture_pwd_login_err_hint)).getText().toString());
		assertNull(shadowOf(wrong).peekNextStartedActivity());
		draw(wrong, 0, 3, 6, 7);
		Intent next = nextScreen(wrong);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(GesturePwdLoginActivity.FORGET_GE_PWD, false));
	}

	@Test
	public void aConfirmationInAnotherOrderIsRefused() throws Exception {
		SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "mobilePhone", PHONE);
		SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "userId", "10001");
		GesturePwdSettingActivity setting = Robolectric.buildActivity(GesturePwdSettingActivity.class).setup().get();
		draw(setting, 0, 1, 2, 5);
		// The same points in reverse order count as a different pattern and are refused.
		draw(setting, 5, 2, 1, 0);
		assertEquals("手势密码绘制错误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setting).peekNextStartedActivity());
	}

	@Test
	public void exitFinishesTheScreensAndClearsThePreferences() {
		GesturePwdSettingActivity screen = Robolectric.buildActivity(GesturePwdSettingActivity.class).setup().get();
		// Back on the gesture setting screen asks for confirmation, and its positive button starts
		// the exit.
		screen.onBackPressed();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Permits every permission check but turns System.exit into a SecurityException, so the
		// exit runs without ending the test JVM; the previous manager is put back in finally.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Draining the looper runs the exit steps the confirmation posted, ending in
			// System.exit.
			shadowOf(Looper.getMainLooper()).idle();
			fail("the app did not exit");
		} catch (SecurityException expected) {
			// System.exit(0), the last step of the exit
		} finally {
			System.setSecurityManager(previous);
		}
		assertTrue(screen.isFinishing());
		// The exit empties the preference file that setUp wrote the auth entity into.
		assertTrue(RuntimeEnvironment.getApplication()
				.getSharedPreferences("preference_name", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	/** Registers the account through the register screen. */
	private void register(String phone, String pwd) throws Exception {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Typing the code before requesting it is fine here: the register click comes only after
		// the code reply.
		fillRegister(screen, phone, AccountHandlers.verCode(phone), pwd);
		click(screen, R.id.register_code_get);
		waitFor("code id", () -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		click(screen, R.id.register_button);
		// Waits for the next screen and also takes its intent off the started list, so later
		// checks see only newer starts.
		nextScreen(screen);
	}

	private static void fillRegister(RegisterActivity screen, String phone, String code, String pwd) {
		type(screen, R.id.register_username, phone);
		type(screen, R.id.register_code_verification, code);
		type(screen, R.id.register_password, pwd);
		type(screen, R.id.register_pwd_confirm, pwd);
		((CheckBox) screen.findViewById(R.id.register_protocol_check)).setChecked(true);
	}

	private static Intent login(LoginActivity screen, String phone, String pwd) throws Exception {
		type(screen, R.id.login_account_no, phone);
		type(screen, R.id.login_password, pwd);
		click(screen, R.id.login_button);
		return nextScreen(screen);
	}

	private static Intent nextScreen(final Activity screen) throws Exception {
		// Peeking waits without consuming; the get afterwards consumes, so consecutive calls
		// return consecutive screens.
		waitFor("next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws through the points' centres, as a finger would. */
	private static void draw(Activity screen, int... points) {
		// Draining the looper first lets the pattern view be laid out so its size is known.
		shadowOf(Looper.getMainLooper()).idle();
		LocusPassWordView view = (LocusPassWordView) screen.findViewById(R.id.gesture_pwd_view);
		// The grid is square, a cell a third of the shorter side, centred in the view: for
		// 900×1200, cell 300, left 0, top 150, and point 5 (column 2, row 1) is touched at x 750,
		// y 600.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		assertTrue("pattern view not laid out", cell > 0);
		float left = (view.getWidth() - cell * 3) / 2f;
		float top = (view.getHeight() - cell * 3) / 2f;
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = left + cell * (points[i] % 3) + cell / 2f;
			float y = top + cell * (points[i] / 3) + cell / 2f;
			// The first point is a DOWN and the rest MOVEs, all at one timestamp; an UP at the
			// last point ends the gesture.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == points.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (replies come from the sender's thread). */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// A 10 s deadline; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Gives a reply that should not come time to arrive. */
	private static void settle() throws InterruptedException {
		// About 0.5 s of 10 ms sleeps, draining the looper each time.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
