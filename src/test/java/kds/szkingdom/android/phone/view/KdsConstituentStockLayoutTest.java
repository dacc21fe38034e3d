/*
 * Builds a KdsConstituentStockLayout for 上证指数 in a plain BaseSherlockFragmentActivity and reloads
 * it. It polls the main looper until rows arrive from the server, then checks that the default tab
 * and the third tab each give ten Shanghai rows with rates descending. Clicking the second row
 * must start the detail activity with HQ_POSITION 1, and entry 1 of StockCacheInfo's cache list
 * must carry that row's code. setUp points the app at the StandInServer and creates
 * KdsInitActivity before each test.
 */
package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.standin.StandInServer;

import custom.szkingdom2014.android.phone.R;

import java.util.concurrent.Callable;

import kds.szkingdom.commons.android.theme.SkinManager;

import kds.szkingdom.modeinit.android.phone.KdsInitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 上证指数 detail lists its constituents (Shanghai's stocks) from the quote server: the ten
 * biggest gainers, on the third tab the ten most traded (换手率); a row opens the stock's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsConstituentStockLayoutTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
		// Only create is called, so KdsInitActivity is never started or resumed.
		Robolectric.buildActivity(KdsInitActivity.class).create(); // the launcher sets up its quote server
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsTheIndexConstituentsByTabAndOpensARow() throws Exception {
		BaseSherlockFragmentActivity activity = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		KdsConstituentStockLayout layout = new KdsConstituentStockLayout(activity);
		layout.bindStock(activity, new StockCacheInfo("上证指数", "000001", (short) 1, (short) 16));
		final LinearLayout rows = (LinearLayout) layout.findViewById(R.id.ll_cfg_content);

		// reload issues the request. Rows reach ll_cfg_content later, hence the polling wait.
		layout.reload();
		waitFor(() -> rows.getChildCount() > 0);
		assertEquals(10, rows.getChildCount());
		assertSortedShanghaiStocks(rows);

		TextView turnoverTab = (TextView) layout.findViewById(R.id.txt_fenshi_cfg_tab3);
		turnoverTab.performClick();
		// The clicked tab takes the skin's SelectedTextColor right away, before any answer comes
		// back.
		assertEquals(SkinManager.getColor("SelectedTextColor"), turnoverTab.getCurrentTextColor());
		// Polls again so the rows for the turnover tab have time to arrive.
		waitFor(() -> rows.getChildCount() > 0);
		assertEquals(10, rows.getChildCount());
		assertSortedShanghaiStocks(rows);

		// Clicking row 1 makes a correct HQ_POSITION read 1, which differs from both the first row
		// and the -1 default used when the extra is missing.
		rows.getChildAt(1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConstituentStockItemClickListener.DETAIL_ACTIVITY, detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("HQ_POSITION", -1));
		// The cache list must be in row order, so its entry 1 carries the code shown in row 1.
		assertEquals(text(rows, 1, R.id.tv_stock_code), StockCacheInfo.getCacheList().get(1).stockCode);
	}

	/** Codes of Shanghai (6…), the shown rate descending. */
	private static void assertSortedShanghaiStocks(LinearLayout rows) {
		// Starting at Double.MAX_VALUE lets the first row pass. Each later rate must be no larger,
		// and ties are allowed, so 10.02%, 9.98%, 9.98% passes.
		double last = Double.MAX_VALUE;
		for (int i = 0; i < rows.getChildCount(); i++) {
			assertTrue(text(rows, i, R.id.tv_stock_code).startsWith("6"));
			String rate = text(rows, i, R.id.tv_stock_percent);
			assertTrue(rate, rate.endsWith("%"));
			// Drops the trailing % before parsing, so 3.50% parses as 3.5.
			double value = Double.parseDouble(rate.substring(0, rate.length() - 1));
			assertTrue(value <= last);
			last = value;
		}
	}

	private static String text(LinearLayout rows, int row, int id) {
		return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds. The
		// sleep gives off-main-thread work time to finish, and the final check fails with "timed
		// out".
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}
}
