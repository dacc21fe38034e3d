/*
 * Robolectric test of the footprint screen against a local server that is stored as the server
 * address in setUp and stopped in tearDown. The test writes two footprint rows straight to the
 * table, opens the activity and polls until its fragment's rows are filled. It then taps a row to
 * check the detail intent and the cache the tap fills, and clears the list through the menu and
 * the confirm dialog. list and button search a view tree depth-first, and waitUntil polls with
 * looper time plus real sleep.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的足迹: the viewed stocks are listed, latest first, with their quotes from the quote server; a
 * row opens the detail pager over the listed stocks; clearing them (menu, then the confirm button) empties the table and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsMyfootprintActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// start() returns the server itself, so it can be assigned in one step.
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
	public void viewedStocksAreListedWithQuotesAndCleared() throws Exception {
		KdsMyfootprintSQLMgr.insertData(RuntimeEnvironment.getApplication(), "600000", "浦发银行", "1");
		// Inserted second, so it is the newest and is expected in row 0.
		KdsMyfootprintSQLMgr.insertData(RuntimeEnvironment.getApplication(), "000001", "平安银行", "2");
		KdsMyfootprintActivity activity = Robolectric.buildActivity(KdsMyfootprintActivity.class).setup().get();
		final KdsMyfootprintSherlockFragment fragment = (KdsMyfootprintSherlockFragment) activity
				.getSupportFragmentManager().findFragmentById(R.id.kds_fragment_content);
		// The rows are filled only after the quote answer comes back, so the test polls instead of
		// asserting right after setup.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return fragment.rows != null && fragment.rows.length == 2;
			}
		});
		// The name cell is trimmed before comparing because it can carry padding spaces.
		assertEquals("平安银行", fragment.rows[0][0].trim());
		assertEquals("000001", fragment.rows[0][1]);
		assertEquals("浦发银行", fragment.rows[1][0].trim());
		// Column 2 holds the price, which must be digits, a dot and digits once the quote has
		// arrived.
		assertTrue("a price from the quote server: " + fragment.rows[1][2], fragment.rows[1][2].matches("\\d+\\.\\d+"));
		ListView list = list(fragment.getView());
		assertEquals(2, list.getAdapter().getCount());

		// Position 1 is the older footprint; the tap also fills the static cache list, so entry 1
		// of that list must be that stock in market 1, matching HQ_POSITION 1.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("HQ_POSITION", -1));
		StockCacheInfo tapped = StockCacheInfo.getCacheList().get(1);
		assertEquals("600000", tapped.stockCode);
		assertEquals(1, tapped.marketId);

		// The delete menu item only opens a dialog; nothing is removed until its confirm button,
		// found by its label in the dialog's decor view, is clicked.
		shadowOf(activity).clickMenuItem(R.id.delete);
		Dialog dialog = ShadowDialog.getLatestDialog();
		button(dialog.getWindow().getDecorView(), "确定").performClick();
		// One looper step lets the deletion's posted work run before both the table and the
		// adapter are checked.
		idle();
		assertEquals(0, KdsMyfootprintSQLMgr.queryAll(activity).length);
		assertEquals(0, list.getAdapter().getCount());
	}

	private static ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Button button(View view, String text) {
		// Matches only a Button whose text equals the label exactly; returns null when the tree
		// has none.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// At most 300 rounds of 10 ms looper time and 10 ms real sleep, then one final check so a
		// timeout fails.
		for (int i = 0; i < 300 && !done.call(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}
}
