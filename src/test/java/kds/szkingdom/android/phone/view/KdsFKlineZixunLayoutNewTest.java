/*
 * Drives the stock-detail news tab against the server started before each test, which tearDown
 * stops. setUp writes that server's base URL into the shared preferences and reloads the server
 * info, so the app's requests go to it. The test binds the tab to a stock and polls the main
 * looper until the rows arrive. It then clicks the last row, builds the list screen from the
 * captured intent, waits for that list, and clicks its first item to check the detail intent's
 * url. Each step starts the next screen from the intent the previous one produced.
 */
package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import custom.szkingdom2014.android.phone.R;

import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.KdsZXListSherlockFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news tab of the stock detail shows the first five items of the chosen kind and a "more"
 * row; "more" opens the whole list of that kind for the stock, a page of items from the server,
 * whose rows open the news detail with the item's page.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsFKlineZixunLayoutNewTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		// The address must be stored before getServerInfoFromConfig reads the config, or the
		// reload picks up whatever address was stored earlier.
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void tabShowsFirstItemsAndMoreOpensTheWholeList() throws Exception {
		BaseSherlockFragmentActivity activity = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		KdsFKlineZixunLayoutNew tab = new KdsFKlineZixunLayoutNew(activity);
		tab.bind(activity, new StockCacheInfo("浦发银行", "600000", (short) 1, (short) 1));
		final LinearLayout rows = (LinearLayout) tab.findViewById(R.id.ll_zixun);
		// Rows fill only after the server replies, so the child count is polled; the assertion
		// below then expects five items plus the "more" row.
		waitFor(() -> rows.getChildCount() > 1);
		assertEquals(6, rows.getChildCount());
		assertEquals("浦发银行新闻1", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_zx_title)).getText().toString());

		// Index 5 is the sixth child, the "more" row after the five items.
		rows.getChildAt(5).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(KdsZXListSherlockFragmentActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("KDS_STOCK_NEWS", more.getStringExtra("KDS_STOCK_ZX_TYPE"));

		KdsZXListSherlockFragmentActivity list = Robolectric.buildActivity(KdsZXListSherlockFragmentActivity.class, more)
				.setup().get();
		final ListView listView = (ListView) list.findViewById(android.R.id.list);
		waitFor(() -> listView.getAdapter().getCount() > 0);
		assertEquals(20, listView.getAdapter().getCount());

		// Only the position matters here: a null view and id 0 still click the item at position 0.
		listView.performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		// The expected url is built from the base URL and the id the detail intent itself carries,
		// so it holds for whichever item comes first.
		assertEquals(server.getBaseUrl() + "/api/news/html/?id=" + detail.getStringExtra("KDS_ZX_TITLE_ID"),
				detail.getStringExtra("url"));
	}

	/**
	 * Checks the condition before each round, so a condition that already holds costs no wait.
	 * Otherwise it runs up to 500 rounds of queued main-looper tasks, each followed by a 10 ms
	 * sleep that lets reply threads deliver, which is about 5 s at most before "timed out" fails.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}
}
