/*
 * Runs InitActivity, the splash, against a StandInServer and checks where it leads: a first open,
 * a saved gesture, the server down, and a forced update. setUp stores the server's base URL as the
 * login server address and reloads the server info before each test. runSplash advances the main
 * looper clock in steps until the splash starts a screen or shows a dialog; launch, which MoreTest
 * also uses, builds on it to reach a MainActivity.
 */
package com.lanvavio.hejubao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.AuthServerInfoUtils;
import com.lanvavio.hejubao.common.util.GesturePwdUtil;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start job: the launcher's splash authenticates against the server, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, SysConfigs.KEY_LOGINSERVER_ADDRESS,
				server.getBaseUrl());
		AuthServerInfoUtils.getServerInfoFromConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper, with the clock, until the splash starts a screen or shows a dialog. */
	static Intent runSplash(Activity splash) throws InterruptedException {
		// Up to 300 rounds, each 100 ms of looper time, so delayed posts fire, plus 10 ms of real
		// sleep, so the network reply can arrive; returns null when a dialog is the result or the
		// rounds run out.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(splash).peekNextStartedActivity();
			// && binds tighter than ||: the loop stops on a started screen, or on a dialog that is
			// showing.
			if (next != null || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
				return next;
			}
			Thread.sleep(10);
		}
		return null;
	}

	/** The launcher against the server, to the main screen it opens (an offered update put off). */
	static MainActivity launch(StandInServer server) throws Exception {
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, SysConfigs.KEY_LOGINSERVER_ADDRESS,
				server.getBaseUrl());
		AuthServerInfoUtils.getServerInfoFromConfig();
		InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		// A null result means a dialog, the update offer, so its negative button puts the update
		// off and the splash is run again.
		if (runSplash(splash) == null) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			runSplash(splash);
		}
		// Consumes the started screens in order, passing over the intro, until the main screen's
		// intent is found.
		for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null;) {
			if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
				return Robolectric.buildActivity(MainActivity.class, next).setup().get();
			}
		}
		throw new AssertionError("no main screen");
	}

	@Test
	public void splashAuthenticatesThenOpensTheMainScreen() throws Exception {
		InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		// Non-null means a screen was started rather than a dialog shown.
		assertNotNull("the splash moved on", runSplash(splash));
		// The intro, on the first open, is started last, on top of the main screen.
		assertEquals(FirstOpenActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper is drained the main screen has a fragment in its container.
		assertNotNull(main.getSupportFragmentManager().findFragmentById(com.lanvavio.hejubao.R.id.main_container));
	}

	@Test
	public void savedGestureUnlocksBeforeTheMainScreen() throws Exception {
		SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "mobilePhone", "13800000000");
		// A gesture saved for the stored phone makes the splash send the user to the gesture
		// unlock.
		GesturePwdUtil.setGesturePwdUserId("10001", "13800000000", "12369");
		InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		runSplash(splash);
		// Discards the first started screen; the unlock is the second.
		shadowOf(splash).getNextStartedActivity();
		assertEquals(GesturePwdLoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverDownShowsRetryAndClose() throws Exception {
		// With the server stopped the auth request fails, and the splash offers retry and close.
		server.stop();
		InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		runSplash(splash);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		Button close = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("重试", retry.getText().toString());
		assertEquals("关闭", close.getText().toString());
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void newerVersionOffersUpdateAndForcedCancelFinishes() throws Exception {
		server.set("newVersionCode", "9.9.9");
		server.set("isForced", "1");
		InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		// A null result means the update dialog appeared instead of a screen.
		assertEquals(null, runSplash(splash));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Declining a forced update finishes the splash without starting any screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
	}
}
