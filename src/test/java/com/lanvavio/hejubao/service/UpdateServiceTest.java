/*
 * Tests the update download against a local StandInServer: each test puts an AuthEntity naming a
 * download URL into AuthConstant, starts UpdateService through Robolectric, then checks the bytes
 * written to FileUtil.mFileName and the progress notification. setUp marks external storage as
 * mounted and sets the server's newer version and app size before every test, and tearDown stops
 * the server. The download does not finish inside the start call, so the tests poll with real
 * sleeps and drain the main looper so that work the service posts there reaches the notification.
 * Notification text is read by inflating the first posted notification's RemoteViews.
 */
package com.lanvavio.hejubao.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.AuthConstant;
import com.lanvavio.hejubao.common.file.FileUtil;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.standin.StandInServer;

import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app update: the file the auth reply names is stored, with its progress in a notification. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StandInServer().start();
		server.set("newVersionCode", "9.9.9");
		server.set("appSize", "100000");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadStoresTheServedFileThenOffersTheInstall() throws Exception {
		startDownload("/download/app.apk");
		Intent install = null;
		// Polls up to 200 times at 50 ms, about 10 s, idling the main looper each round so the
		// service's main-thread steps run, until an activity start is recorded.
		for (int i = 0; i < 200 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("installer not opened", install);
		// The expected bytes are fetched again from the same URL, so the test holds whatever the
		// server serves at that path.
		assertArrayEquals(readAllFrom(server.getBaseUrl() + "/download/app.apk"),
				Files.readAllBytes(FileUtil.mFileName.toPath()));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		// Masking keeps only the read-grant bit, so other flags on the intent do not affect the
		// check.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		assertEquals("100%", shown(R.id.notificationPercent));
		assertEquals("下载成功，点击安装", shown(R.id.notificationTitle));
	}

	/** The percentage is the share of the Content-Length received so far. */
	@Test
	public void progressIsTheShareOfTheAnnouncedLength() throws Exception {
		// The handler blocks on this latch after the first 1000 bytes, freezing the download part
		// way through the body.
		final CountDownLatch rest = new CountDownLatch(1);
		server.addPath("/half", exchange -> {
			// Announces 4000 bytes as the Content-Length; with 1000 sent the expected share is
			// 1000 / 4000 = 25%.
			exchange.sendResponseHeaders(200, 4000);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[1000]);
			out.flush();
			try {
				// Bounded at 10 s so the handler thread ends even if the test fails before
				// releasing it.
				rest.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			out.write(new byte[3000]);
			out.close();
		});
		startDownload("/half");
		// Waits, up to about 10 s, until the first 1000 bytes are on disk.
		for (int i = 0; i < 200 && FileUtil.mFileName.length() < 1000; i++) {
			Thread.sleep(50);
		}
		// The extra pause and idle let the progress update that follows the write reach the
		// notification before it is read.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("25%", shown(R.id.notificationPercent));
		assertEquals(25, ((ProgressBar) notificationView().findViewById(R.id.notificationProgress)).getProgress());
		// Lets the handler write the remaining 3000 bytes and close the response.
		rest.countDown();
	}

	private void startDownload(String path) {
		AuthEntity entity = new AuthEntity();
		entity.setAppDownloadUrl(server.getBaseUrl() + path);
		AuthConstant.setEntity(entity);
		Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class)).create().startCommand(0, 1);
	}

	private String shown(int id) {
		return ((TextView) notificationView().findViewById(id)).getText().toString();
	}

	private View notificationView() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Inflates the notification's RemoteViews under a throwaway parent so its TextViews and
		// ProgressBar can be read.
		return n.contentView.apply(app, new FrameLayout(app));
	}

	private static byte[] readAllFrom(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
