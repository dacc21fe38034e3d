/*
 * Opens the login activity with the user signed out and picks its WebkitSherlockFragment. It then
 * drives the KDS_Native bridge by reflection. saveLoginAccount must sign in the given account, and
 * switchWebView with direction -1 must finish the activity. The login page path is checked against
 * the base URL of the server that setUp configures.
 */
package kds.szkingdom.android.phone.h5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fennovik.android.phone.KdsUserAccount;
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
 * The H5 login: the login page of the H5 server; the account the page reports through KDS_Native
 * becomes the signed-in user, and the page's way back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class H5LoginTest {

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
	public void pageLoginSignsInAndCloses() throws Exception {
		// Signing out first means a true from getIsLogin afterwards can only come from the bridge
		// call below.
		KdsUserAccount.setIsLogin(false);
		KdsLoginSherlockFragmentActivity login = Robolectric.buildActivity(KdsLoginSherlockFragmentActivity.class)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebkitSherlockFragment page = null;
		// Keeps the last WebkitSherlockFragment found, visible or not. If none exists, page stays
		// null and the URL check fails with a NullPointerException.
		for (Fragment f : login.getSupportFragmentManager().getFragments()) {
			if (f instanceof WebkitSherlockFragment) {
				page = (WebkitSherlockFragment) f;
			}
		}
		assertEquals(server.getBaseUrl() + "/html/views/dl/home/login.html", page.getUrl());
		Object bridge = shadowOf(page.getKdsWebView()).getJavascriptInterface("KDS_Native");
		// The second argument, true, is passed through; the test checks only the login flag and
		// the stored username.
		fromPage(bridge, "saveLoginAccount", new Class<?>[] { String.class, boolean.class }, "13912345678", true);
		assertTrue(KdsUserAccount.getIsLogin());
		assertEquals("13912345678", KdsUserAccount.getUsername());
		// Here the int arguments are 0 and -1. The assertion checks only that the activity is
		// finishing, not which page the path names.
		fromPage(bridge, "switchWebView", new Class<?>[] { String.class, int.class, int.class }, "wd/home/home.html", 0, -1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("back to the page that opened it", login.isFinishing());
	}

	private static void fromPage(Object bridge, String name, Class<?>[] types, Object... args) throws Exception {
		// getMethod needs exact parameter types, so boolean.class must match the bridge's
		// primitive parameter.
		Method m = bridge.getClass().getMethod(name, types);
		assertTrue(name + " visible to JavaScript", m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		m.invoke(bridge, args);
	}
}
