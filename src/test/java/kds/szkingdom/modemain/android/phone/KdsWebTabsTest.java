/*
 * Tests the web tabs of UserMainActivity against a StandInServer. setUp stores the server's base
 * URL as the address, loads it, and only then builds the main screen, so every test starts from a
 * set-up activity whose pages point at this server. A page is checked by comparing the URL a
 * WebView loaded with baseUrl + /html/views/ + path, then fetching that URL and looking for the
 * JavaScript functions the tab calls. Bridge calls go through fromPage, which reflects over the
 * object registered as KDS_Native. Their effects are read from the started-activity queues, the
 * stored preferences or the view state.
 */
package kds.szkingdom.modemain.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fennovik.android.phone.config.GestureLockDataMgr;
import com.fennovik.android.phone.zxing.CaptureActivity;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.wo.android.phone.MessageCenterFragmentActivity;
import kds.szkingdom.wo.android.phone.SystemSettingSherlockFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The web tabs of the main screen (home, wealth, "Me"): each loads its page from the H5 server
 * setting, the page there defines the functions the tab calls, and the bridge "KDS_Native" does
 * what the page asks (only methods a page can see, i.e. annotated ones, are called); a code scanned
 * from the "Me" page comes back to that page.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsWebTabsTest {

	/**
	 * Started in setUp and stopped in tearDown for every test.
	 */
	private StandInServer server;
	private UserMainActivity main;
	/**
	 * Kept so a test can drive the main screen's lifecycle (pause, stop, restart) after setup.
	 */
	private ActivityController<UserMainActivity> controller;
	private KdsBottomBarWorkspace bar;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		// Runs after the preference write and before the activity is built; the URL assertions
		// below expect every page to come from this server's base URL.
		KdsServerInfoUtils.getServerInfoFromConfig();
		controller = Robolectric.buildActivity(UserMainActivity.class).setup();
		main = controller.get();
		bar = (KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void eachWebTabLoadsItsPageFromTheServer() throws Exception {
		// The home page WebView is part of the main layout, so no tab click is needed; the tabs at
		// positions 3 and 4 are selected through tab().
		WebView home = (WebView) main.findViewById(R.id.homepage_webview);
		assertPage(home.getUrl(), "sy/home/home.html", "function refreshSY(", "function setClientInfo(");
		assertPage(tab(3).getUrl(), "lc/home/lczq.html", "function refreshLCZQ(", "function loadMoreLCZQ(");
		assertPage(tab(4).getUrl(), "wd/home/home.html", "function refreshWD(", "function setIsGestureLock(");
	}

	@Test
	public void bridgeCallsReachNativeCode() throws Exception {
		Object home = shadowOf((WebView) main.findViewById(R.id.homepage_webview)).getJavascriptInterface("KDS_Native");
		// switchWebView from the home page must start KdsH5ContentSherlockFragmentActivity
		// carrying the page path as the url extra. Each getNextStartedActivity call takes one
		// intent off the queue, so the assertions consume the intents in order.
		fromPage(home, "switchWebView", "lc/lcjy/lcjy.html", 0, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(KdsH5ContentSherlockFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lc/lcjy/lcjy.html", next.getStringExtra("url"));

		WebkitSherlockFragment licai = tab(3);
		fromPage(shadowOf(licai.getKdsWebView()).getJavascriptInterface("KDS_Native"), "switchWebView",
				"lc/gmcg/gmcg.html", 1, 1);
		assertEquals("lc/gmcg/gmcg.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

		WebkitSherlockFragment wo = tab(4);
		Object bridge = shadowOf(wo.getKdsWebView()).getJavascriptInterface("KDS_Native");
		// On the Me tab the same bridge method sends the settings page and the message page to
		// their own native activities instead of the H5 activity.
		fromPage(bridge, "switchWebView", "wd/xtsz/xtsz.html", 0, 1);
		assertEquals(SystemSettingSherlockFragmentActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		fromPage(bridge, "switchWebView", "wd/xxzx/xxzx.html", 0, 1);
		assertEquals(MessageCenterFragmentActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// openGestureLock(true) is checked through the stored preference, read with FALSE as the
		// default for when nothing was stored.
		fromPage(bridge, "openGestureLock", true);
		assertEquals(Boolean.TRUE, SharedPreferenceUtils.getPreference(GestureLockDataMgr.GESTURE_LOCK,
				GestureLockDataMgr.GESTURE_LOCK_LOGIN, Boolean.FALSE));
		fromPage(bridge, "setPullRefreshMode", true);
		// The looper is idled before the mode is read, so a change posted to the main thread has
		// landed by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, wo.getPullToRefreshWebView().getMode());
		fromPage(bridge, "setPullRefreshMode", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PullToRefreshBase.Mode.DISABLED, wo.getPullToRefreshWebView().getMode());
	}

	@Test
	public void scannedCodeFromMeReachesThePage() throws Exception {
		WebkitSherlockFragment wo = tab(4);
		// The Me page must link to wd/sys/wd_sys.html and define setInvitationCode, the function
		// the scanned code is later passed to.
		assertPage(wo.getUrl(), "wd/home/home.html", "go('wd/sys/wd_sys.html',1)", "function setInvitationCode(");
		fromPage(shadowOf(wo.getKdsWebView()).getJavascriptInterface("KDS_Native"), "switchWebView",
				"wd/sys/wd_sys.html", 0, 1);
		// The scanner is started for a result, so its intent is read from the for-result queue;
		// the same intent is handed back through receiveResult.
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The main screen is paused and stopped, as it would be while CaptureActivity is in front.
		controller.pause().stop();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The scanner's form is found by position: child 1 of the content's first child is the
		// text field, and child 2 is clicked to return the result.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("INV'2026");
		form.getChildAt(2).performClick();
		shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// The apostrophe checks escaping: the code must reach the page as a JavaScript string
		// literal with the quote escaped by a backslash.
		assertEquals("javascript:setInvitationCode('INV\\'2026')", shadowOf(wo.getKdsWebView()).getLastLoadedUrl());
		// back on the main screen, the tab's page loads again and gets the code once loaded
		controller.restart().start().resume();
		// After the restart the tab's page loads again; onPageFinished is called directly so the
		// fragment's load-finished handling runs, and that handling must send the code again.
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = wo.getKdsWebView();
		shadowOf(page).getWebViewClient().onPageFinished(page, wo.getUrl());
		assertEquals("javascript:setInvitationCode('INV\\'2026')", shadowOf(page).getLastLoadedUrl());
	}

	/**
	 * Clicks bar child index, idles the looper so the switch completes, and returns the first
	 * visible WebkitSherlockFragment. If none is visible, it throws an AssertionError naming the
	 * index.
	 */
	private WebkitSherlockFragment tab(int index) {
		bar.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof WebkitSherlockFragment && f.isVisible()) {
				return (WebkitSherlockFragment) f;
			}
		}
		throw new AssertionError("no web tab shown at " + index);
	}

	/**
	 * Requires loaded to equal the base URL + /html/views/ + page, for example
	 * <base>/html/views/wd/home/home.html. It then downloads that page and requires every given
	 * snippet to appear in its UTF-8 text.
	 */
	private void assertPage(String loaded, String page, String... functions) throws Exception {
		String url = server.getBaseUrl() + "/html/views/" + page;
		assertEquals(url, loaded);
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String f : functions) {
			assertTrue(page + " has " + f, html.contains(f));
		}
	}

	/** Calls a bridge method the way a page can: only a method annotated for JavaScript. */
	private static void fromPage(Object bridge, String name, Object... args) throws Exception {
		assertNotNull("bridge KDS_Native added", bridge);
		// A method matches by name and argument count only; parameter types are not compared.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				// A matching method without @JavascriptInterface fails the test instead of being
				// called, because a page could not reach it.
				assertTrue(name + " visible to JavaScript", m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
				m.setAccessible(true);
				// Reflection unboxes the boxed arguments, so 0 and 1 fill int parameters and true
				// fills a boolean one. An exception thrown inside the method arrives wrapped in
				// InvocationTargetException.
				m.invoke(bridge, args);
				return;
			}
		}
		// Reached only when no method matched; assertFalse on true always fails, with this
		// message.
		assertFalse("no bridge method " + name, true);
	}
}
