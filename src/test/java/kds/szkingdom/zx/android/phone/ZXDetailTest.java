/*
 * Tests ZXDetailSherlockFragmentActivity against a StandInServer; the first stock's code forms the
 * news id <code>-gsxw-0. open builds the activity with url, title and KDS_ZX_TITLE_ID extras and
 * idles the looper. The route test checks that the detail fragment's WebView loaded the given URL
 * with JavaScript off. It also checks that the served page contains the item's title. The native
 * test switches in KdsZXDetailSherlockFragment and waits for its title, then stops the server and
 * expects a second fragment to show the same title.
 */
package kds.szkingdom.zx.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news detail: the router shows a news page (H5, this build's setting); the native detail asks
 * the news server for the item, shows it and keeps it, so the next visit is served from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ZXDetailTest {

	/**
	 * Started in setUp and stopped in tearDown; nativeDetailLoadsAndKeepsTheItem also stops it
	 * partway through.
	 */
	private StandInServer server;
	private String newsId;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
		// For example, a first stock with code 600000 gives the id 600000-gsxw-0.
		newsId = server.getStocks().get(0).code + "-gsxw-0";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ZXDetailSherlockFragmentActivity open(String url) {
		Intent intent = new Intent().putExtra("url", url).putExtra("title", "个股新闻").putExtra("KDS_ZX_TITLE_ID", newsId)
				.setClassName("com.lanvavio.hejubao", ZXDetailSherlockFragmentActivity.class.getName());
		ZXDetailSherlockFragmentActivity activity = Robolectric.buildActivity(ZXDetailSherlockFragmentActivity.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void routerShowsTheNewsPage() throws Exception {
		String url = server.getBaseUrl() + "/api/news/html/?id=" + newsId;
		ZXDetailSherlockFragmentActivity activity = open(url);
		ZXDetailSherlockFragment web = null;
		// The last ZXDetailSherlockFragment in the fragment manager is used.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof ZXDetailSherlockFragment) {
				web = (ZXDetailSherlockFragment) f;
			}
		}
		assertEquals(url, shadowOf(web.getKdsWebView()).getLastLoadedUrl());
		// The news page must be shown with JavaScript disabled.
		assertFalse(web.getKdsWebView().getSettings().getJavaScriptEnabled());
		try (InputStream in = new URL(url).openStream()) {
			// Fetching the same URL confirms the page itself carries the title "<stock name>新闻1".
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(server.getStocks().get(0).name + "新闻1"));
		}
	}

	@Test
	public void nativeDetailLoadsAndKeepsTheItem() throws Exception {
		// An empty url opens the screen without a page, and the native fragment is switched in by
		// hand.
		ZXDetailSherlockFragmentActivity activity = open("");
		KdsZXDetailSherlockFragment detail = new KdsZXDetailSherlockFragment();
		detail.setNewsId(newsId);
		activity.switchFragmentForStack(detail);
		TextView title = null;
		// Up to 200 rounds of 50 ms looper time, each with a 10 ms sleep, wait for the title to
		// fill from the server's answer.
		for (int i = 0; i < 200 && (title == null || title.getText().length() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			title = (TextView) activity.findViewById(R.id.txt_zx_title);
			Thread.sleep(10);
		}
		StandInServer.Stock stock = server.getStocks().get(0);
		assertEquals(stock.name + "新闻1", title.getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.txt_zx_content)).getText().toString().contains(stock.code));

		// With the server stopped, the second visit's title can come only from what the first
		// visit kept.
		server.stop();
		ZXDetailSherlockFragmentActivity again = open("");
		KdsZXDetailSherlockFragment cached = new KdsZXDetailSherlockFragment();
		cached.setNewsId(newsId);
		again.switchFragmentForStack(cached);
		// Only a single idle runs here, with no sleeping loop, so the title must be in place
		// without waiting on another thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("from the cache, no server", stock.name + "新闻1",
				((TextView) cached.getView().findViewById(R.id.txt_zx_title)).getText().toString());
	}
}
