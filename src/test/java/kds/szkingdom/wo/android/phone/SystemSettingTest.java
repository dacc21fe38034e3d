/*
 * Tests SystemSettingSherlockFragmentActivity. The slider test drives the seek bar's listener
 * through start-touch, setProgress and stop-touch. It checks the label, SysConfigs.getRefreshTime
 * in milliseconds, and that a newly built screen shows the stored value. The update test points
 * the server address at a StandInServer with a set newVersionCode, then clicks the check-update
 * row and waits for a showing dialog. It clicks the dialog's 升级 text and searches the started
 * services for DownloadService.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.service.DownloadService;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * System settings: the quote refresh slider sets the time the quote polling waits between requests;
 * "检查更新" asks the config server and offers a newer version, whose upgrade starts the download.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

	@Test
	public void refreshSliderSetsThePollingTime() {
		// The refresh time is initialised first, so the slider's starting position has a stored
		// value to reflect.
		KdsSysConfig.initRefreshTime(); // as the splash does
		SystemSettingSherlockFragmentActivity settings = Robolectric
				.buildActivity(SystemSettingSherlockFragmentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SeekBar slider = (SeekBar) settings.findViewById(R.id.sb_hqsx);
		// The slider counts seconds and the stored time is in milliseconds: 12000 ms appears as
		// progress 12.
		assertEquals("shows the stored time", SysConfigs.getRefreshTime() / 1000, slider.getProgress());

		slide(slider, 12);
		assertEquals("12秒", ((TextView) settings.findViewById(R.id.txt_time)).getText().toString());
		assertEquals(12000L, SysConfigs.getRefreshTime());

		// Progress 0 stores 0 ms and shows 手动刷新 instead of a seconds label.
		slide(slider, 0);
		assertEquals("手动刷新", ((TextView) settings.findViewById(R.id.txt_time)).getText().toString());
		assertEquals(0L, SysConfigs.getRefreshTime());

		// One screen sets 30, and a third, freshly built screen must start at 30, so the value has
		// to be stored rather than held by one screen.
		SystemSettingSherlockFragmentActivity again = Robolectric
				.buildActivity(SystemSettingSherlockFragmentActivity.class).setup().get();
		slide((SeekBar) again.findViewById(R.id.sb_hqsx), 30);
		SeekBar shown = (SeekBar) Robolectric.buildActivity(SystemSettingSherlockFragmentActivity.class).setup().get()
				.findViewById(R.id.sb_hqsx);
		assertEquals("kept for the next visit", 30, shown.getProgress());
	}

	@Test
	public void updateCheckOffersTheNewVersion() throws Exception {
		StandInServer server = new StandInServer().start();
		try {
			SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
					server.getBaseUrl());
			KdsServerInfoUtils.getServerInfoFromConfig();
			// Sets the newVersionCode the server answers with, so the check finds a version to
			// offer.
			server.set("newVersionCode", "9.9.9");
			SystemSettingSherlockFragmentActivity settings = Robolectric
					.buildActivity(SystemSettingSherlockFragmentActivity.class).setup().get();
			settings.findViewById(R.id.rl_setting_jcgx).performClick();
			Dialog dialog = null;
			// Up to 200 rounds of 50 ms looper time, each with a 10 ms sleep, wait for the answer
			// from another thread; the loop stops at the first showing dialog.
			for (int i = 0; i < 200 && dialog == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				dialog = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						? ShadowDialog.getLatestDialog() : null;
				Thread.sleep(10);
			}
			assertNotNull("the answer offers the upgrade", dialog);
			assertTrue(click(dialog.getWindow().getDecorView(), "升级"));
			Intent download;
			// Started services are taken off the queue until a DownloadService intent turns up or
			// the queue is empty; other services started along the way are skipped.
			do {
				download = shadowOf(settings).getNextStartedService();
			} while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName()));
			assertNotNull("the download started", download);
			assertEquals("release", download.getStringExtra("KDS_UPGRADE_TYPE"));
		} finally {
			server.stop();
		}
	}

	/**
	 * Depth-first search for the first TextView whose text equals text. Its performClick result is
	 * returned, so a match with no click listener also yields false.
	 */
	private static boolean click(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (click(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A drag of the slider to the value, ending with the finger lifted. */
	private static void slide(SeekBar slider, int seconds) {
		// setProgress alone does not call the touch callbacks a finger drag would, so the listener
		// taken from the shadow is called around it.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(slider);
		slider.setProgress(seconds);
		listener.onStopTrackingTouch(slider);
	}
}
