/*
 * Covers the app's start screens against the server that setUp points the app at and tearDown
 * stops. Each test sets server values with set, such as the version offered, the notice text and
 * the pop picture path, before building the splash or main screen. It then polls the main looper
 * for dialogs with awaitDialog, which only looks at dialogs shown from a given index on, so
 * dialogs from earlier in the same test are skipped. The helpers search view trees by type or
 * exact text, join the texts under a view, and find the main screen's visible fragment.
 */
package kds.szkingdom.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.widget.KdsImgDialog;
import com.fennovik.android.phone.widget.KdsLargeDialog;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import kds.szkingdom.android.phone.h5.activity.KdsActiveSherlockFragmentActivity;
import kds.szkingdom.homepage.android.phone.HomePageSherlockFragmentNew;
import kds.szkingdom.licai.android.phone.LiCaiSherlockFragment;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import kds.szkingdom.wo.android.phone.WoSherlockFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The kds start job: the second launcher's splash opens the main screen, which shows the bottom bar
 * of the tab config and asks the config server for its init config (here: an upgrade); the bottom
 * bar switches the main screen's tabs. The init config's notice shows until the user hides it for
 * the day; its home pop-up advert opens the advert's page from the server under the advert's title.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsStartTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void splashOpensMainScreenWithBottomBarAndInitConfig() throws Exception {
		// The dialog check at the end expects this version in the upgrade text "新版本更新:9.9.9".
		server.set("newVersionCode", "9.9.9");
		KdsInitActivity splash = Robolectric.buildActivity(KdsInitActivity.class).setup().get();
		// The splash starts the main screen after a delay; 600 ms of looper time lets that happen
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash moved on", next);
		assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class, next).setup().get();
		KdsBottomBarWorkspace bar = (KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut);
		assertEquals(View.VISIBLE, bar.getVisibility());
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Each tab contributes its joined texts followed by a space, hence the trailing space
			// in the expected string.
			titles.append(texts(bar.getChildAt(i))).append(' ');
		}
		assertEquals("首页 行情 自选 理财 我的 ", titles.toString());
		assertEquals(0, bar.getCurrentItem());

		Dialog dialog = null;
		// Polls up to 300 rounds for the latest dialog and keeps it only while it is showing, so a
		// dismissed or missing dialog counts as none.
		for (int i = 0; i < 300 && dialog == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Dialog d = ShadowDialog.getLatestDialog();
			dialog = d != null && d.isShowing() ? d : null;
			Thread.sleep(10);
		}
		assertNotNull("the init config answer offers the upgrade", dialog);
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("新版本更新:9.9.9"));
	}

	@Test
	public void bottomBarSwitchesTabs() {
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		KdsBottomBarWorkspace bar = (KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut);
		Fragment home = shown(main);
		assertTrue(home instanceof HomePageSherlockFragmentNew);
		bar.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, bar.getCurrentItem());
		assertTrue(shown(main) instanceof LiCaiSherlockFragment);
		bar.getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof WoSherlockFragment);
		bar.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, bar.getCurrentItem());
		// assertSame checks that switching away and back keeps the same fragment instance for the
		// home tab.
		assertSame("a tab keeps its fragment", home, shown(main));
	}

	@Test
	public void mainScreenRecreatedOnWealthTab() {
		ActivityController<UserMainActivity> main = Robolectric.buildActivity(UserMainActivity.class).setup();
		((KdsBottomBarWorkspace) main.get().findViewById(R.id.kbbw_bottombarShortcut)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.recreate(); // e.g. the phone is turned
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("the main screen shows a tab again", shown(main.get()));
	}

	@Test
	public void noticeShowsUntilHiddenForToday() throws Exception {
		// The server reports the app's own client version, leaving the notice and the advert as
		// the dialogs under test.
		server.set("newVersionCode", KdsSysConfig.getClientVersion(RuntimeEnvironment.getApplication()));
		// The notice value joins a title and a body with "|"; the assertion below checks that both
		// parts are shown.
		server.set("notice", "停牌公告|600000 今日停牌");
		servePopPicture();
		Robolectric.buildActivity(UserMainActivity.class).setup();
		Dialog notice = awaitDialog(KdsLargeDialog.class, 0);
		String shownText = texts(notice.getWindow().getDecorView());
		assertTrue(shownText, shownText.contains("停牌公告") && shownText.contains("600000 今日停牌"));
		// The tap must store today's date as yyyyMMdd under keyGGDate in user_data, the value the
		// second launch is checked against.
		find(notice.getWindow().getDecorView(), "今日不再提示").performClick();
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
				SharedPreferenceUtils.getPreference("user_data", "keyGGDate", ""));
		awaitDialog(KdsImgDialog.class, 0).dismiss();

		// Counts the dialogs shown so far, so the second launch is judged only by dialogs that
		// appear after this point.
		int shown = ShadowDialog.getShownDialogs().size();
		KdsInitActivity splash = Robolectric.buildActivity(KdsInitActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Robolectric.buildActivity(UserMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		// Waiting for the advert of the second launch shows that its init config was handled
		// before the loop checks that no notice came with it.
		awaitDialog(KdsImgDialog.class, shown);
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
			assertFalse("no notice on the same day", d instanceof KdsLargeDialog);
		}
	}

	@Test
	public void homePopAdOpensItsLink() throws Exception {
		server.set("newVersionCode", KdsSysConfig.getClientVersion(RuntimeEnvironment.getApplication()));
		servePopPicture();
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		Dialog ad = awaitDialog(KdsImgDialog.class, 0);
		ad.findViewById(R.id.btn_sure).performClick();
		Intent active = shadowOf(main).getNextStartedActivity();
		assertEquals(KdsActiveSherlockFragmentActivity.class.getName(), active.getComponent().getClassName());
		assertFalse(ad.isShowing());
		KdsActiveSherlockFragmentActivity page = Robolectric.buildActivity(KdsActiveSherlockFragmentActivity.class, active)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("the bar shows the advert's title", find(page.getWindow().getDecorView(), "活动"));
		WebView web = (WebView) find(page.getWindow().getDecorView(), WebView.class);
		// The advert's page loads from the server's base URL plus the fixed home page path.
		assertEquals(server.getBaseUrl() + "/html/views/sy/home/home.html", shadowOf(web).getLastLoadedUrl());
	}

	private void servePopPicture() {
		// Registers a handler at /pic/pop.png that answers 200 with these decoded bytes, and
		// points homepopPic at that path so the init config offers the picture.
		final byte[] png = Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		server.addPath("/pic/pop.png", exchange -> StandInServer.send(exchange, 200, png));
		server.set("homepopPic", "/pic/pop.png");
	}

	/** Waits for a showing dialog of the type among those shown since the first "from". */
	private static Dialog awaitDialog(Class<? extends Dialog> type, int from) throws InterruptedException {
		// Each of up to 300 rounds advances 100 ms of looper time. It then throws an
		// AssertionError naming the type. from must not exceed the number of shown dialogs, or
		// subList throws.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (Dialog d : shown.subList(from, shown.size())) {
				if (type.isInstance(d) && d.isShowing()) {
					return d;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError(type.getSimpleName() + " did not show");
	}

	private static View find(View view, Class<?> type) {
		// Depth-first search that returns the first view of the type, the view itself included, or
		// null.
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(View view, String text) {
		// Needs exact equality of the whole text, unlike the pattern match in the market test.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Fragment shown(UserMainActivity main) {
		Fragment shown = null;
		// The last visible fragment in the manager's list wins. The method returns null when none
		// is visible, which the recreate test asserts against.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				shown = f;
			}
		}
		return shown;
	}

	private static String texts(View view) {
		// A TextView's own text is returned as is. A group's texts are joined without separators,
		// so "首页" and "行情" become "首页行情".
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
