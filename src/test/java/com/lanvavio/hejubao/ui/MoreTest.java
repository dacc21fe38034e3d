/*
 * Checks the More tab of MainActivity, tab index 3, and the separate MoreActivity: each row starts
 * its screen, web page or call, and the update row checks for, offers and starts a download. setUp
 * puts an AuthEntity into AuthConstant with a newer version, an update note, a service phone and
 * three web pages; the tests that go through AppStartTest.launch replace it with the server's
 * reply. checkUpdate returns the text of the dialog that answers a check, clicked returns the
 * intent a row starts, and loadedUrl returns the address a web screen loads.
 */
package com.lanvavio.hejubao.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.AuthConstant;
import com.lanvavio.hejubao.common.file.FileUtil;
import com.lanvavio.hejubao.common.util.AuthServerInfoUtils;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.service.UpdateService;
import com.lanvavio.standin.StandInServer;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The More tab and the More screen: each row opens its screen or page, or offers the update. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * The address is only compared, never fetched: the WebView shadow records the URL it is asked
	 * to load.
	 */
	private static final String BASE = "http://127.0.0.1:8686";

	@Before
	public void setUp() {
		AuthEntity entity = new AuthEntity();
		entity.setNewVersionCode("9.9.9");
		entity.setUpdateExplain("行情刷新更快");
		entity.setServicePhone("4008887777");
		// webType and webUrl are matched by index; in these tests the about row loads the first
		// URL and the feedback row the second.
		entity.setWebType(new String[] { "2", "3", "4" });
		entity.setWebUrl(new String[] { BASE + "/web/about.html", BASE + "/web/feedback.html",
				BASE + "/web/stock.html" });
		AuthConstant.setEntity(entity);
	}

	@Test
	public void moreTabRowsOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 3 selects the More tab.
		main.onTabItemClick(3);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(AboutActivity.class.getName(), clicked(main, R.id.more_about).getComponent().getClassName());
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
				clicked(main, R.id.more_feedback)).setup().get();
		// The tab's feedback screen loads a fixed path on the server address, not the entity's
		// feedback URL that MoreActivity uses.
		assertEquals(AuthServerInfoUtils.getServerAddress() + "/JP2P/managerBoss/feedBack.html",
				shadowOf((WebView) feedback.findViewById(R.id.feed_web)).getLastLoadedUrl());
		assertEquals(FirstOpenActivity.class.getName(), clicked(main, R.id.more_introduce).getComponent().getClassName());
	}

	@Test
	public void moreScreenOpensTheAuthPagesAndOffersTheUpdate() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

		Intent about = clicked(more, R.id.more_about);
		assertEquals(BASE + "/web/about.html", loadedUrl(about));
		assertEquals(BASE + "/web/feedback.html", loadedUrl(clicked(more, R.id.more_feedback)));
		// The service row dials the entity's phone through a tel: URI.
		assertEquals("tel:4008887777", clicked(more, R.id.more_service).getDataString());

		// Clears earlier starts so the next started service read is the one the update button
		// starts.
		shadowOf(more).clearStartedServices(); // the push service, started with the app
		more.findViewById(R.id.more_update).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("行情刷新更快", shadowOf(dialog).getMessage().toString());
		// Accepting the offer starts UpdateService.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UpdateService.class.getName(),
				shadowOf(more).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void moreTabOffersTheServersNewerVersionAndDownloadsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StandInServer server = new StandInServer().start();
		try {
			server.set("newVersionCode", "9.9.9");
			MainActivity main = AppStartTest.launch(server);
			main.onTabItemClick(3);
			shadowOf(Looper.getMainLooper()).idle();
			// The server reports 9.9.9, so the check offers that version.
			assertEquals("检测到新版本9.9.9,是否升级", checkUpdate(main));
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
			Intent download = shadowOf(main).getNextStartedService();
			// Skips any other service started with the app until the update service's intent is
			// found.
			while (!UpdateService.class.getName().equals(download.getComponent().getClassName())) {
				download = shadowOf(main).getNextStartedService(); // the push service, started with the app
			}
			// Robolectric only records started services, so the service is built and started
			// directly.
			Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
			byte[] served;
			try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + "/download/app.apk").openStream()) {
				served = in.readAllBytes();
			}
			// The looper is left alone: the install (UpdateServiceTest) would fix FileProvider's cached roots here.
			for (int i = 0; i < 200 && FileUtil.mFileName.length() < served.length; i++) {
				Thread.sleep(50);
			}
			// The loop stops once the file reaches the served length, up to about 10 s; the
			// contents are then compared byte for byte.
			assertArrayEquals(served, Files.readAllBytes(FileUtil.mFileName.toPath()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void moreTabSaysUpToDateOnTheSameVersionAndDialsTheServersNumber() throws Exception {
		StandInServer server = new StandInServer().start();
		try {
			server.set("servicePhone", "4006665555");
			MainActivity main = AppStartTest.launch(server);
			main.onTabItemClick(3);
			shadowOf(Looper.getMainLooper()).idle();
			// With no newer version set on the server, the check answers that the app is current.
			assertEquals("软件已是最新版本", checkUpdate(main));
			// Dials the server's number, since launch replaced the entity setUp put in place.
			assertEquals("tel:4006665555", clicked(main, R.id.more_service).getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void leavingBeforeTheUpdateCheckAnswersShowsNoAnswer() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().onTabItemClick(3);
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().findViewById(R.id.more_update).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Destroys the screen while the update check is still waiting for its reply.
		controller.pause().stop().destroy();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The latest dialog is still the progress one, so no answer dialog was shown after the
		// screen was destroyed.
		assertEquals(progress, ShadowDialog.getLatestDialog());
	}

	/** Taps 检查更新 and returns the message of the dialog that answers it. */
	private static String checkUpdate(MainActivity main) throws Exception {
		main.findViewById(R.id.more_update).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		// Polls up to 200 times at 10 ms until another dialog replaces the progress dialog.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == progress; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	private static Intent clicked(android.app.Activity activity, int row) {
		activity.findViewById(row).performClick();
		// getNextStartedActivity consumes the intent, so each click reads only the start it
		// caused.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the web screen of the intent and returns the address its page view loads. */
	private static String loadedUrl(Intent intent) {
		assertEquals(OpenWebViewActivity.class.getName(), intent.getComponent().getClassName());
		// Building the web screen from the row's intent makes it load the address that intent
		// carries.
		OpenWebViewActivity web = Robolectric.buildActivity(OpenWebViewActivity.class, intent).setup().get();
		return shadowOf((WebView) web.findViewById(R.id.open_web)).getLastLoadedUrl();
	}
}
