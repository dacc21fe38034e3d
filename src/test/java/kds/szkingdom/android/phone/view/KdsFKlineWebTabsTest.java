/*
 * Starts UserMainActivity so the app fetches its init config, then polls until
 * KdsSysConfig.resp_paramsValue lists the StandInServer base URL. Each test builds a tab layout in
 * a BaseSherlockFragmentActivity and reads the WebView inside the tab's content container through
 * Robolectric's ShadowWebView. It checks the last loaded URL and fetches that URL again with page
 * to inspect the served HTML. page needs the server running, and tearDown stops it only after the
 * test.
 */
package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import custom.szkingdom2014.android.phone.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kds.szkingdom.android.phone.util.JavascriptObject;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web F10 and news tabs of the stock detail load their pages from the news server that the init
 * config of the app's start names: F10 pages of the stock by code, news pages that ask the page's bridge
 * (KDS_Native) for the stock.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsFKlineWebTabsTest {

	private StandInServer server;
	private BaseSherlockFragmentActivity activity;
	/**
	 * Both tests share this stock. Its code, 600000, is the code the URL and bridge assertions
	 * expect.
	 */
	private final StockCacheInfo stock = new StockCacheInfo("浦发银行", "600000", (short) 1, (short) 1);

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
		// setup runs the full create, start and resume cycle, unlike the create-only call used in
		// other tests.
		Robolectric.buildActivity(UserMainActivity.class).setup(); // the app's start asks for the init config
		// Up to 300 rounds of 10 ms, about three seconds. The loop does not fail on timeout, so a
		// config that never arrives shows up later as a wrong URL.
		for (int i = 0; i < 300 && (KdsSysConfig.resp_paramsValue == null
				|| !Arrays.asList(KdsSysConfig.resp_paramsValue).contains(server.getBaseUrl())); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		activity = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void f10TabsLoadTheStocksPages() throws Exception {
		KdsFKlineF10Layout tab = new KdsFKlineF10Layout(activity);
		tab.setStockInfo(stock);
		// The WebView is taken as the first child of the content container. The same shadow is
		// read again after the tab click.
		ShadowWebView web = shadowOf(webView(tab, R.id.ll_stockdatainfo_f10_content));
		assertEquals(server.getBaseUrl() + "/api/zx/web/f10/zhuli/?code=600000", web.getLastLoadedUrl());
		// page fetches the URL over HTTP, so this checks the HTML the server sends, not anything
		// the WebView drew.
		assertTrue(page(web.getLastLoadedUrl()).contains("浦发银行（600000）主力"));

		// The second tab loads into the same WebView, so the shadow's last URL now points at the
		// finance page with 每股收益.
		tab.findViewById(R.id.txt_fenshi_f10_tab2).performClick();
		assertTrue(page(web.getLastLoadedUrl()).contains("每股收益"));
	}

	@Test
	public void newsTabsLoadTheirPagesWithTheStockOnTheBridge() throws Exception {
		KdsFKlineZixunLayout tab = new KdsFKlineZixunLayout(activity);
		tab.bind(activity, stock);
		ShadowWebView web = shadowOf(webView(tab, R.id.ll_zixun));
		assertEquals(server.getBaseUrl() + "/api/zx/web/news/gsxw.html", web.getLastLoadedUrl());
		// The bridge is cast to the app's JavascriptObject so getStockCode can be called directly,
		// as a page script would.
		JavascriptObject bridge = (JavascriptObject) web.getJavascriptInterface("KDS_Native");
		assertEquals("600000", bridge.getStockCode());
		assertTrue(page(web.getLastLoadedUrl()).contains("KDS_Native.getStockCode()"));

		// The notice tab loads gsgg.html, whose HTML refers to /api/zx/stock/gsgg with a code
		// query.
		tab.findViewById(R.id.txt_notice).performClick();
		assertEquals(server.getBaseUrl() + "/api/zx/web/news/gsgg.html", web.getLastLoadedUrl());
		assertTrue(page(web.getLastLoadedUrl()).contains("/api/zx/stock/gsgg?code="));
	}

	private static WebView webView(ViewGroup tab, int contentId) {
		// Casts child 0 without a check; another child type there would throw ClassCastException.
		return (WebView) ((ViewGroup) tab.findViewById(contentId)).getChildAt(0);
	}

	private static String page(String url) throws Exception {
		// try-with-resources closes the stream. readAllBytes needs Java 9 or later, and decoding
		// as UTF-8 keeps the Chinese text comparable.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
