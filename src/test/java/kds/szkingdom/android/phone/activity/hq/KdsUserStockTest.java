/*
 * Robolectric tests of the main activity's watch-list tab, run against a local server that is
 * stored as the server address. Stocks are taken from the server's own list so that quotes exist
 * for them. The tab's stockData rows hold the code in column 1 and the price in column 2, which
 * reads "--" until the quote arrives, and they end with one blank row. openTab clicks the third
 * bottom-bar child, shown returns the last visible fragment, shownCodes polls for quotes and drops
 * the blank row, and find matches a TextView by its exact label.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.modeinit.android.phone.KdsInitActivity;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen's 自选 tab: the stored stocks, newest first, with their quotes from the quote
 * server; a row opens the stock detail pager; 编辑 opens the editor, whose 完成 saves the edited
 * list and brings the tab back in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsUserStockTest {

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
	public void tabShowsStoredStocksNewestFirstWithQuotes() throws Exception {
		// Entries 10 and 11 of the server's list are used, and the second is inserted last so it
		// is the newest.
		StandInServer.Stock first = server.getStocks().get(10), second = server.getStocks().get(11);
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		// The arguments are name, code, market and type, each as text, followed by three empty
		// strings.
		UserStockSQLMgr.insertData(main, first.name, first.code, String.valueOf(first.market), String.valueOf(first.type), "", "", "");
		UserStockSQLMgr.insertData(main, second.name, second.code, String.valueOf(second.market), String.valueOf(second.type), "", "", "");

		((KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		KdsUserStockSherlockFragment tab = null;
		// If several watch-list fragments are visible, the last one in the manager's list is used.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof KdsUserStockSherlockFragment && f.isVisible()) {
				tab = (KdsUserStockSherlockFragment) f;
			}
		}
		// The count is read from the table instead of assuming two, because the table may already
		// hold other stocks.
		int stored = UserStockSQLMgr.getUserStockCount(main);
		// Waits until the rows number more than the stored count, that is stored plus the blank
		// row, and row 0 has a price; at most 500 rounds of 50 ms looper time.
		for (int i = 0; i < 500 && (tab.stockData == null || tab.stockData.length <= stored || "--".equals(tab.stockData[0][2])); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertEquals("the stored stocks and the blank row", stored + 1, tab.stockData.length);
		// Newest first: the stock inserted last is row 0, the one before it row 1.
		assertEquals(second.code, tab.stockData[0][1]);
		assertEquals(first.code, tab.stockData[1][1]);
		assertNotEquals("--", tab.stockData[0][2]);

		// onItemClick is called directly with position 1, so the started intent must carry
		// HQ_POSITION 1.
		tab.onItemClick(null, null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("HQ_POSITION", -1));
	}

	@Test
	public void editMovesToTopDeletesAndFinishReturnsToTheTab() throws Exception {
		// The main activity is built from the intent the splash started after 600 ms of looper
		// time, so it goes through the same start path as a real launch.
		KdsInitActivity splash = Robolectric.buildActivity(KdsInitActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		List<String> names = new ArrayList<String>(), codes = new ArrayList<String>(), markets = new ArrayList<String>();
		for (StandInServer.Stock stock : server.getStocks().subList(10, 13)) {
			names.add(stock.name);
			codes.add(stock.code);
			markets.add(String.valueOf(stock.market));
		}
		UserStockSQLMgr.insertData(main, names, codes, markets, null, "自选", "0", null);
		KdsUserStockSherlockFragment tab = openTab(main);
		List<String> edited = shownCodes(tab);
		// The three saved codes come first in insertion order; other stored rows may follow them.
		assertEquals("the saved list first, in its order", codes, edited.subList(0, 3));
		// The expected result mirrors the edits below: with codes A, B, C first, moving the third
		// to the top gives C, A, B, and removing index 1 gives C, B.
		edited.add(0, edited.remove(2));
		edited.remove(1);

		((View) find(main.getWindow().getDecorView(), "编辑").getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		UserStockEditFragment edit = (UserStockEditFragment) shown(main);
		ViewGroup list = (ViewGroup) edit.getView().findViewById(android.R.id.list);
		// Row 2's set-top icon moves that stock to the top, so row 1 is then the original first
		// stock; its delete checkbox is ticked, and bottom-bar child 1 deletes the ticked rows.
		edit.adapter.getView(2, null, list).findViewById(R.id.icon_set_top).performClick();
		edit.adapter.getView(1, null, list).findViewById(R.id.icon_del_select_view).performClick();
		((KdsBottomBarWorkspace) edit.getView().findViewById(R.id.kbbw_bottombarShortcut)).getChildAt(1).performClick();
		find(main.getWindow().getDecorView(), "完成").performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// assertSame proves that the same tab instance is shown again, not a recreated one.
		assertFalse(main.isFinishing());
		assertSame(tab, shown(main));
		assertEquals(edited, shownCodes(tab));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the tab's bar: 编辑 again
		((View) find(main.getWindow().getDecorView(), "编辑").getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cleared so that the null check below only sees a dialog raised by the first back press.
		ShadowAlertDialog.reset();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back); // the page's back: the tab again
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(tab, shown(main));
		// Back from the editor page returns to the tab without a dialog; only the next back, from
		// the tab itself, raises one.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back); // the tab's back asks before the app ends
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// A fresh main activity reads the list from the table, so an equal order here shows that
		// the edit was stored, not just held in memory.
		UserMainActivity reopened = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		assertEquals(edited, shownCodes(openTab(reopened)));
	}

	private static KdsUserStockSherlockFragment openTab(UserMainActivity main) {
		((KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (KdsUserStockSherlockFragment) shown(main);
	}

	/** The codes of the tab's rows once their quotes are in. */
	private static List<String> shownCodes(KdsUserStockSherlockFragment tab) throws InterruptedException {
		// Waits until rows exist and row 0 has a price; the loop below stops one short of the end
		// to skip the trailing blank row.
		for (int i = 0; i < 500 && (tab.stockData.length == 0 || "--".equals(tab.stockData[0][2])); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < tab.stockData.length - 1; i++) {
			codes.add(tab.stockData[i][1]);
		}
		return codes;
	}

	/**
	 * Returns the last visible fragment in the manager's list, or null; the list may hold null
	 * entries, hence the check.
	 */
	private static Fragment shown(UserMainActivity main) {
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				shown = f;
			}
		}
		return shown;
	}

	/**
	 * The instanceof test sits in the loop condition, so a view that is not a group is never cast
	 * and ends the search at once.
	 */
	private static View find(View view, String text) {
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
}
