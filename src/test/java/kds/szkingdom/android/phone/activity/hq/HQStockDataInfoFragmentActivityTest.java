/*
 * Robolectric tests that drive the stock detail activity against a local HTTP server, whose base
 * URL is written into the server-address preference before each test. setUp wires the protocol
 * layer, reads the net status, starts the server with a fixed clock value and stores its URL. It
 * then reloads the server info and creates the init activity; tearDown stops the server. Each test
 * seeds the static stock cache list, launches the detail with code, market, type and position
 * extras, and polls with waitUntil, which both advances the main looper and sleeps, because
 * network answers arrive on other threads. find walks a view tree for the first view of a type,
 * and page fetches a URL's body as UTF-8 text.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.ProtocolServiceInit;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.hejubao.common.hq.MinuteViewNew;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import custom.szkingdom2014.android.phone.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.zixun.F10DiagnoseActivity;
import kds.szkingdom.android.phone.view.HQTitle;
import kds.szkingdom.android.phone.view.KdsFKlineF10Layout;
import kds.szkingdom.android.phone.view.KdsFKlineZixunLayout;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import kds.szkingdom.modeinit.android.phone.KdsInitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The kds stock detail opened on a listed stock shows that stock's page: its minute chart and its
 * quote title from the quote server (the name too, which the list left blank). Swiping to the
 * next stock of the list shows that one; its 加自选 shortcut puts it in the watch list. Its 诊断
 * shortcut and its web F10 and news tabs load their pages from the news server that the init
 * config of the app's start names.
 */
@RunWith(RobolectricTestRunner.class)
public class HQStockDataInfoFragmentActivityTest {

	/**
	 * Started fresh in setUp and stopped in tearDown, so each test talks to its own server
	 * instance.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The protocol layer is given its sender, receiver, connection manager and proxy factory
		// before any activity sends a request; without this the activities' requests have nothing
		// to go through.
		ProtocolServiceInit.init(new BaseNetMsgSender(), new BaseNetMsgReceiver(),
				new HttpClientConnectionMgr(), new BaseNetProxyInfoFactory());
		NetStatus.getInstance().readNetStatus(RuntimeEnvironment.getApplication());
		server = new StandInServer();
		// The clock value is set before start(), so the server uses it from its first answer.
		server.set("now", "202612161030"); // a Wednesday, one hour into trading
		server.start();
		// The preference must hold this server's base URL before getServerInfoFromConfig reads it,
		// so that the later quote and page requests reach the local server.
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
		Robolectric.buildActivity(KdsInitActivity.class).create(); // the launcher sets up its quote server
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsTheChosenStockAndSwipesToTheNext() throws Exception {
		// The cache list is static and outlives a test, so it is cleared before seeding;
		// HQ_POSITION 0 below then points at the first row, code 600000 in market 1.
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(new String[][] { { "", "600000", "1", "1" }, { "", "000001", "2", "1" } },
				new int[] { 0, 1, 2, 3 });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HQStockDataInfoFragmentActivity.class);
		intent.putExtra("HQ_STOCKCODE", "600000");
		// Market and type go in as short, because Android reads a short extra back only when it
		// was stored as a short; an int would come back as the default.
		intent.putExtra("HQ_MARKETID", (short) 1);
		intent.putExtra("HQ_STOCKTYPE", (short) 1);
		intent.putExtra("HQ_POSITION", 0);
		// setup() runs create, start, resume and the first layout, so the pager's current page
		// exists when the helper starts polling.
		final HQStockDataInfoFragmentActivity activity = Robolectric
				.buildActivity(HQStockDataInfoFragmentActivity.class, intent).setup().get();

		assertShowsStock(activity, "600000", "浦发银行");

		((ViewPager) activity.findViewById(R.id.hq_vp_scrool)).setCurrentItem(1);
		// The helper reads activity.currentLayout again on each poll, so after the swipe it checks
		// the second row's page, not the first.
		assertShowsStock(activity, "000001", "平安银行");
		// the day K-line tab, and the page's F10 and news tabs
		find(activity.currentLayout, KdsItemSwitchWidget.class).getChildAt(1).performClick();
		// Tapping the switch's second child asks for K-line data; the wait ends once the K-line
		// cache holds a last time above zero for code 000001, market 2 and the value 513 the cache
		// is keyed by.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return KlineCacheUtil.getInstance().selLastDwtime("000001", (short) 2, (short) 513) > 0;
			}
		});
		// Both layouts are searched for inside the current page after the switch, so they belong
		// to the second stock's page.
		assertNotNull(find(activity.currentLayout, KdsFKlineF10Layout.class));
		assertNotNull(find(activity.currentLayout, KdsFKlineZixunLayout.class));

		// The shortcut bar's buttons are found by tag, so this lookup keeps working if the order
		// of the buttons changes.
		View add = ((KdsBottomBarWorkspace) activity.findViewById(R.id.kbbw_bottombarShortcut))
				.findViewWithTag("KDS_ADD_USERSTOCK");
		add.performClick();
		// The watch list keeps the market as text, so "2" matches market 2 of the swiped-to row.
		assertTrue(UserStockSQLMgr.isExistStock(activity, "000001", "2"));
	}

	@Test
	public void diagnosisAndWebTabsLoadFromTheNewsServerOfTheInitConfig() throws Exception {
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
		Robolectric.buildActivity(UserMainActivity.class).setup(); // the app's start asks for the init config
		// The init config's parameter values are a static array; the test waits until one of them
		// equals this server's base URL, because the diagnose, F10 and news pages take their host
		// from that config.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return KdsSysConfig.resp_paramsValue != null
						&& Arrays.asList(KdsSysConfig.resp_paramsValue).contains(server.getBaseUrl());
			}
		});
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(new String[][] { { "", "600000", "1", "1" }, { "", "000001", "2", "1" } },
				new int[] { 0, 1, 2, 3 });
		// Each row is code, market as text, and the name the pages must show; the index i is also
		// the row's position in the cache seeded above.
		String[][] stocks = { { "600000", "1", "浦发银行" }, { "000001", "2", "平安银行" } };
		for (int i = 0; i < stocks.length; i++) {
			String code = stocks[i][0];
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), HQStockDataInfoFragmentActivity.class);
			intent.putExtra("HQ_STOCKCODE", code);
			// Short.parseShort turns the market text "1" or "2" into the short extra the detail
			// reads.
			intent.putExtra("HQ_MARKETID", Short.parseShort(stocks[i][1]));
			intent.putExtra("HQ_STOCKTYPE", (short) 1);
			intent.putExtra("HQ_POSITION", i);
			HQStockDataInfoFragmentActivity detail = Robolectric.buildActivity(HQStockDataInfoFragmentActivity.class, intent)
					.setup().get();
			((KdsBottomBarWorkspace) detail.findViewById(R.id.kbbw_bottombarShortcut)).findViewWithTag("KDS_Diagnose")
					.performClick();
			// Under Robolectric the shortcut only records the intent it starts, so the diagnose
			// activity is built from that recorded intent by hand.
			F10DiagnoseActivity diagnose = Robolectric
					.buildActivity(F10DiagnoseActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
			String url = shadowOf((WebView) diagnose.findViewById(R.id.webView)).getLastLoadedUrl();
			assertEquals(server.getBaseUrl() + "/api/zx/zhenduan/?code=" + code, url);
			// page() fetches the URL over real HTTP, so this checks the body the server sends, not
			// what the shadow WebView recorded.
			assertTrue(page(url).contains(stocks[i][2]));

			// The switch's second child opens the page that holds the F10 and news layouts; each
			// WebView is searched for inside its own layout so the two web views are not mixed up.
			find(detail.currentLayout, KdsItemSwitchWidget.class).getChildAt(1).performClick();
			url = shadowOf(find(find(detail.currentLayout, KdsFKlineF10Layout.class), WebView.class)).getLastLoadedUrl();
			assertEquals(server.getBaseUrl() + "/api/zx/web/f10/zhuli/?code=" + code, url);
			// The F10 body must contain the name followed by the code in full-width parentheses,
			// for the first row the name then "（600000）".
			assertTrue(page(url).contains(stocks[i][2] + "（" + code + "）"));
			url = shadowOf(find(find(detail.currentLayout, KdsFKlineZixunLayout.class), WebView.class)).getLastLoadedUrl();
			assertEquals(server.getBaseUrl() + "/api/zx/web/news/gsxw.html", url);
			// The news page URL carries no code, so its body is checked for the bridge call
			// through which it asks the app for the code.
			assertTrue(page(url).contains("KDS_Native.getStockCode()"));
		}
	}

	/**
	 * Reads the whole body and decodes it as UTF-8; try-with-resources closes the stream even when
	 * reading throws.
	 */
	private static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Waits until the current page's minute chart exists and has data, then checks the cached
	 * stock info and the title's price, which must be digits, a dot and digits: "10.52" passes,
	 * "--" or "10" fail.
	 */
	private static void assertShowsStock(final HQStockDataInfoFragmentActivity activity, String code, String name)
			throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				MinuteViewNew chart = find(activity.currentLayout, MinuteViewNew.class);
				return chart != null && chart.getDataCount() > 0;
			}
		});
		assertEquals(code, activity.currentLayout.getCurrentStockInfo().stockCode);
		assertEquals(name, activity.currentLayout.getCurrentStockInfo().stockName);
		String price = find(activity.currentLayout, HQTitle.class).getZjcj();
		assertTrue("a price from the quote server: " + price, price != null && price.matches("\\d+\\.\\d+"));
	}

	/**
	 * Depth-first in child order; the view itself is returned when it already has the type, and
	 * null comes back when nothing in the tree matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// At most 300 rounds, each with 10 ms of looper time and 10 ms of real sleep: the looper
		// runs posted callbacks, while the sleep lets background network threads finish.
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// The condition is checked once more so that a timeout fails the test instead of passing
		// quietly.
		assertTrue(done.call());
	}
}
