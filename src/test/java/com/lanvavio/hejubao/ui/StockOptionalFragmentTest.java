/*
 * Robolectric tests of the watch list in StockServiceActivity, run against the StandInServer that
 * WatchListScreens starts before each test. Each test opens the screen and waits through
 * waitForRows for the asynchronous quote replies to fill the list. It then reads the rows back as
 * name, code, price and change strings and taps headers, cells, the title or the search dialog.
 * The sync tests call sync() to seed or read the server's copy of the list, before or after
 * opening the screen, so the order of those calls decides which side holds the newer version.
 * Tapping a row or a search result fills the static StockCacheInfo list and ViewParams.bundle,
 * which the asserts then read.
 */
package com.lanvavio.hejubao.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavio.common.util.lang.DateUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.KeyboardElfDBUtil;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.common.hq.UserStockUtil;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.protocol.hq.DLZXGTBProtocol;
import com.lanvavio.hejubao.ui.hq.HQStockDataInfoActivity;
import com.lanvavio.hejubao.ui.hq.StockOptionalManageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The watch list (StockServiceActivity, tab 我的自选): quotes of the stored codes, sorting,
 * searching and adding, and the sync with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionalFragmentTest extends WatchListScreens {

	@Test
	public void showsQuotesOfTheStoredCodesInTheirOrder() throws Exception {
		StockServiceActivity activity = open();
		// waitForRows returns only when there are four rows and the first has a price, so the
		// asserts below see loaded quotes and not empty cells.
		List<String[]> rows = waitForRows(activity, DEFAULT.length);

		assertArrayEquals(DEFAULT, column(rows, 1));
		assertArrayEquals(new String[] { "浦发银行", "招商银行", "平安银行", "万科A" }, column(rows, 0));
		for (String[] row : rows) {
			// The regex needs a sign, digits, a point, exactly two decimals and a percent sign,
			// for example "+1.23%". A "---" placeholder or an unsigned value fails it.
			assertTrue(row[2], Double.parseDouble(row[2]) > 0);
			assertTrue(row[3], row[3].matches("[+-]\\d+\\.\\d\\d%"));
		}

		// a row opens the detail of that stock, with the list a swipe away; the title opens the editor
		adapter(activity).getView(3, null, null).performClick(); // header, then row 2
		assertEquals(HQStockDataInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Adapter position 3, after the one section header, is row 2, which is DEFAULT[2] =
		// "000001". HQ_POSITION must index that code in the cached list.
		assertEquals("000001",
				StockCacheInfo.getCacheList().get(ViewParams.bundle.getInt("HQ_POSITION")).stockCode);
		// The whole watch list is cached, not only the tapped stock, so the detail screen can page
		// through the others.
		assertEquals(DEFAULT.length, StockCacheInfo.getCacheList().size());
		activity.getToolbarTitle().performClick();
		assertEquals(StockOptionalManageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeOfTheLauncherOpensTheWatchListWithTheSavedStocksQuotes() throws Exception {
		MainActivity main = AppStartTest.launch(server);
		main.findViewById(R.id.home_optional).performClick();
		// The intent that the home button started is handed to Robolectric, so the activity is
		// built with exactly the extras it was launched with.
		StockServiceActivity activity = Robolectric.buildActivity(StockServiceActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		List<String[]> rows = waitForRows(activity, DEFAULT.length);
		assertArrayEquals(DEFAULT, column(rows, 1));
		assertTrue(rows.get(0)[2], Double.parseDouble(rows.get(0)[2]) > 0);
		assertEquals("我的自选", activity.getToolbarTitle().getText().toString());
	}

	@Test
	public void aScreenRecreatedOnTheMarketTabShowsOnePage() throws Exception {
		ActivityController<StockServiceActivity> controller = Robolectric.buildActivity(StockServiceActivity.class).setup();
		controller.get().findViewById(R.id.tab_market).performClick();
		// Idling before the recreate lets the queued work of the tab switch run, so the saved
		// state includes the market tab.
		shadowOf(Looper.getMainLooper()).idle();
		StockServiceActivity activity = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pages = (ViewGroup) activity.findViewById(R.id.stock_service_container);
		int shown = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			// Counts the visible children of the container. Two visible pages would mean the watch
			// list and the market page were both restored on top of each other.
			shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void headerTapSortsByChangeDownThenUpThenBackToStoredOrder() throws Exception {
		final StockServiceActivity activity = open();
		waitForRows(activity, DEFAULT.length);

		// The first tap sorts descending, so down[i] must equal the i-th largest value. For
		// example, if sorted is [-1, 0, 2], then down must be [2, 0, -1].
		double[] down = changes(tapHeaderAndWait(activity, true));
		double[] sorted = down.clone();
		Arrays.sort(sorted);
		for (int i = 0; i < sorted.length; i++) {
			assertEquals(sorted[sorted.length - 1 - i], down[i], 0);
		}
		// The second tap reverses the direction, so the values must match the ascending copy
		// exactly.
		double[] up = changes(tapHeaderAndWait(activity, true));
		assertArrayEquals(sorted, up, 0);
		// The third tap is awaited by its code column returning to DEFAULT, not by just any
		// change, and the codes must come back in stored order.
		assertArrayEquals(DEFAULT, column(tapHeaderAndWait(activity, false), 1));

		// the change cell of a row switches the column between 涨幅 and 涨跌
		List<TextView> cells = new ArrayList<TextView>();
		// Position 1 is the first stock row. Cell 3 is its change cell, in the same name, code,
		// price, change order that rows() reads.
		collect(adapter(activity).getView(1, null, null), cells);
		cells.get(3).performClick();
		// The wait ends once the first row's change no longer carries a % sign, that is, once the
		// column shows the amount.
		waitFor(() -> !rows(activity).get(0)[3].endsWith("%"));
	}

	@Test
	public void searchFindsByCodeAndPinyinAndAddsToTheWatchList() throws Exception {
		// Puts the KeyboardElfDBUtil database in the app's files before the screen opens, so the
		// search dialog has data to look codes up in.
		KeyboardElfDBUtil.copyDbFile(RuntimeEnvironment.getApplication(), KeyboardElfDBUtil.DB_NAME,
				RuntimeEnvironment.getApplication().getPackageName());
		StockServiceActivity activity = open();
		waitForRows(activity, DEFAULT.length);
		shadowOf(activity).clickMenuItem(R.id.action_search);
		Dialog dialog = ShadowDialog.getLatestDialog();

		// The 600 key enters that prefix. More than two results must come back, and every one must
		// start with it.
		dialog.findViewById(R.id.btn_n_key_600).performClick();
		List<String> codes = results(dialog);
		assertTrue(codes.toString(), codes.size() > 2);
		for (String code : codes) {
			assertTrue(code, code.startsWith("600"));
		}
		// add() taps the "+" of each listed code and throws an AssertionError if the code is not
		// in the results.
		add(dialog, "600519");
		add(dialog, "600900");
		// a tapped result opens the detail of that stock
		ListView found = (ListView) dialog.findViewById(R.id.lv_search);
		int at = results(dialog).indexOf("600519");
		found.performItemClick(found.getChildAt(at), at, 0);
		assertEquals(HQStockDataInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("600519",
				StockCacheInfo.getCacheList().get(ViewParams.bundle.getInt("HQ_POSITION")).stockCode);

		// The abc key switches to letters, and clear() empties the box so that the letters typed
		// next form the whole query.
		dialog.findViewById(R.id.btn_n_key_abc).performClick();
		clear(dialog);
		for (int key : new int[] { R.id.btn_l_key_g, R.id.btn_l_key_z, R.id.btn_l_key_m }) {
			dialog.findViewById(key).performClick();
		}
		// With the letters g, z and m typed, only 600519 matches. One more letter, q, leaves no
		// result at all.
		assertEquals(Arrays.asList("600519"), results(dialog));
		dialog.findViewById(R.id.btn_l_key_q).performClick();
		assertEquals(0, results(dialog).size());

		dialog.dismiss();
		// After the dialog closes, the list reloads with the two added codes after the four
		// defaults, in the order they were added.
		List<String[]> rows = waitForRows(activity, DEFAULT.length + 2);
		assertEquals(Arrays.asList("600000", "600036", "000001", "000002", "600519", "600900"),
				Arrays.asList(column(rows, 1)));
	}

	@Test
	public void aServerListNewerThanTheLocalOneIsDownloadedIntoTheWatchList() throws Exception {
		// the list this device synced from elsewhere after the local one was made
		String tomorrow = DateUtils.format_YYYYMMDDHHMMSS(new Date(System.currentTimeMillis() + 86400000L));
		// Type "1" sends the two codes with that version, and the reply reports one group.
		assertEquals(1, sync("1", "601318,300750", "1,2", tomorrow).resp_wGroupCount);

		StockServiceActivity activity = open();
		// Opening the screen compares versions and takes the server's list, so only its two codes
		// show and the defaults are gone.
		assertArrayEquals(new String[] { "601318", "300750" }, column(waitForRows(activity, 2), 1));
		assertEquals("601318,300750", UserStockMgr.getInstance().selCodes()[0]);
		// The local version is replaced by the downloaded one.
		assertEquals(tomorrow, UserStockUtil.getLocalDateVersion());
	}

	@Test
	public void aLocalListNewerThanTheServerOneIsUploaded() throws Exception {
		// An old version on the server, so the list the screen creates when it opens is the newer
		// one and is sent up.
		sync("1", "601318,300750", "1,2", "20000101000000");

		StockServiceActivity activity = open();
		assertArrayEquals(DEFAULT, column(waitForRows(activity, DEFAULT.length), 1));
		final String local = UserStockUtil.getLocalDateVersion();
		// Type "0" with empty lists reads the server's copy. The poll goes on until its version
		// equals the local one, which shows that the screen's upload has arrived.
		waitFor(() -> local.equals(sync("0", "", "", "0").resp_nDateTimeVersion_s[0]));
		DLZXGTBProtocol download = sync("0", "", "", "0");
		assertEquals(String.join(",", DEFAULT), download.resp_ZXCodeList_s[0]);
		// There is one market per code, in DEFAULT order: 1 for the two 600 codes and 2 for the
		// two 000 codes.
		assertEquals("1,1,2,2", download.resp_ZXMarketList_s[0]);
	}
}
