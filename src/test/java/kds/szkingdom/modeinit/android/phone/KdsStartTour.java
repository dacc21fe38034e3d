/*
 * Prints a walk through the app under Robolectric and asserts nothing. It stores a freshly started
 * StandInServer's base URL as the server address and loads it before any activity is built. It
 * then brings up KdsInitActivity and follows the activity it starts to UserMainActivity. It prints
 * any dialog showing there, then clicks each bottom-bar child and prints the fragment it shows. A
 * tab that throws or shows no fragment is reported and skipped, so the tour goes on to the next
 * one.
 */
package kds.szkingdom.modeinit.android.phone;

import static com.lanvavio.hejubao.StartTour.collect;
import static com.lanvavio.hejubao.StartTour.print;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's second start command: under Robolectric (the app's host here) the second launcher,
 * KdsInitActivity, runs against the stand-in server; prints the splash, the main screen with its
 * bottom bar, what the init config brings up, and each tab in turn.
 * Run with: mvn test -Dtest=KdsStartTour
 */
@RunWith(RobolectricTestRunner.class)
public class KdsStartTour {

	@Test
	public void tour() throws Exception {
		// The server is stopped on the early return below and in the finally around the tab walk.
		StandInServer server = new StandInServer().start();
		System.out.println("== stand-in server at " + server.getBaseUrl());
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();

		KdsInitActivity splash = Robolectric.buildActivity(KdsInitActivity.class).setup().get();
		print("KdsInitActivity", splash.getWindow().getDecorView());
		// 600 ms of main-looper time lets the splash's delayed work run; if it has started no
		// activity by then, the tour ends here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next == null) {
			System.out.println("-- the splash stayed");
			server.stop();
			return;
		}
		// The main screen is built from the splash's own intent, so whatever extras the splash put
		// on it reach UserMainActivity.
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class, next).setup().get();
		// 30 rounds of 100 ms looper time, each with a 10 ms real sleep: the looper advance runs
		// posted work, and the sleep gives work on other threads time to post its results.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		print("UserMainActivity", main.getWindow().getDecorView());
		// Only the most recent dialog is looked at; it is dismissed after printing so it does not
		// sit over the tabs.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			print("dialog on UserMainActivity", dialog.getWindow().getDecorView());
			dialog.dismiss();
		}
		KdsBottomBarWorkspace bar = (KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut);
		try {
			tabs(main, bar);
		} finally {
			server.stop();
		}
	}

	/**
	 * For each child of the bar, in order, this clicks it, gives it 15 rounds of looper time, and
	 * prints the visible fragment. A RuntimeException from the click or the waiting is printed
	 * with its top stack frame, and that tab is skipped.
	 */
	private static void tabs(UserMainActivity main, KdsBottomBarWorkspace bar) throws InterruptedException {
		for (int i = 0; i < bar.getChildCount(); i++) {
			List<String> title = new ArrayList<String>();
			// title is whatever StartTour.collect gathers from the tab's view; it is used only in
			// the printed lines.
			collect(bar.getChildAt(i), title);
			try {
				bar.getChildAt(i).performClick();
				for (int t = 0; t < 15; t++) { // the tab's first answers
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(10);
				}
			} catch (RuntimeException e) {
				System.out.println("-- tab " + title + " fails: " + e + " at " + e.getStackTrace()[0]);
				continue;
			}
			Fragment shown = null;
			List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
			// A null fragment list is treated as empty; if several fragments are visible, the last
			// one in the list is the one printed.
			for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
				if (f != null && f.isVisible()) {
					shown = f;
				}
			}
			if (shown == null || shown.getView() == null) {
				System.out.println("-- tab " + title + ": no fragment (its class is not in the build)");
			} else {
				print("tab " + title + " " + shown.getClass().getSimpleName(), shown.getView());
			}
		}
	}
}
