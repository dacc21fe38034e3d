/*
 * Opens the H5 content activity on a relative page path and picks the visible
 * WebkitSherlockFragment. It then calls the KDS_Native bridge's methods by reflection, as a page
 * script would. The test checks the full page URL, the title set by setTitle, and that
 * switchWebView brings a different fragment into view with the next page. Each bridge method must
 * carry @JavascriptInterface, since on API 17 and later a WebView exposes only annotated methods
 * to scripts.
 */
package kds.szkingdom.android.phone.h5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.lang.reflect.Method;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An H5 content page: the page of the H5 server under /html/views/; through KDS_Native it sets the
 * title and opens a further page on the same screen (direction 2), also from the H5 server.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ContentTest {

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
	public void pageSetsTitleAndOpensNextPage() throws Exception {
		// The url extra is relative; the first assertion shows the activity prefixes it with the
		// server base and /html/views/.
		Intent intent = new Intent().putExtra("url", "lc/lcjy/lcjy.html").putExtra("hasRefresh", 1)
				.setClassName("com.lanvavio.hejubao", KdsH5ContentSherlockFragmentActivity.class.getName());
		KdsH5ContentSherlockFragmentActivity content = Robolectric
				.buildActivity(KdsH5ContentSherlockFragmentActivity.class, intent).setup().get();
		// Idling runs the fragment transaction and page load that setup posted, so a visible
		// fragment can be found.
		shadowOf(Looper.getMainLooper()).idle();
		WebkitSherlockFragment page = shown(content);
		assertEquals(server.getBaseUrl() + "/html/views/lc/lcjy/lcjy.html", page.getUrl());
		// Robolectric's ShadowWebView records the objects added with addJavascriptInterface, so
		// the bridge can be fetched by the name a page would use.
		Object bridge = shadowOf(page.getKdsWebView()).getJavascriptInterface("KDS_Native");

		// setTitle is called off a real page; the idle after it lets any posted UI update land
		// before the decor view is searched.
		fromPage(bridge, "setTitle", new Class<?>[] { String.class }, "理财交易");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(has(content.getWindow().getDecorView(), "理财交易"));

		// The final argument 2 is the direction. The next assertions require a different visible
		// fragment, not the same one reloading.
		fromPage(bridge, "switchWebView", new Class<?>[] { String.class, int.class, int.class }, "lc/gmcg/gmcg.html", 1, 2);
		shadowOf(Looper.getMainLooper()).idle();
		WebkitSherlockFragment next = shown(content);
		assertTrue(next != page);
		// The new page is checked through the shadow's last loaded URL, with the same server base
		// and /html/views/ prefix as the first.
		assertEquals(server.getBaseUrl() + "/html/views/lc/gmcg/gmcg.html", shadowOf(next.getKdsWebView()).getLastLoadedUrl());
	}

	/**
	 * Returns the visible WebkitSherlockFragment, or null when none is visible. If several are
	 * visible, the one latest in getFragments order is returned.
	 */
	private static WebkitSherlockFragment shown(KdsH5ContentSherlockFragmentActivity activity) {
		WebkitSherlockFragment shown = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof WebkitSherlockFragment && f.isVisible()) {
				shown = (WebkitSherlockFragment) f;
			}
		}
		return shown;
	}

	private static boolean has(View view, String text) {
		// toString makes any CharSequence text compare by content; the search is depth first and
		// stops at the first match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (has(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void fromPage(Object bridge, String name, Class<?>[] types, Object... args) throws Exception {
		// getMethod finds only public methods with exactly these parameter types, so int.class
		// would not match an Integer parameter. A missing method throws NoSuchMethodException and
		// fails the test.
		Method m = bridge.getClass().getMethod(name, types);
		assertTrue(name + " visible to JavaScript", m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		// The varargs array is passed whole as invoke's argument list, in the order the types
		// array names.
		m.invoke(bridge, args);
	}
}
