/*
 * Walks the market (行情) and watch-list (自选) tabs of the main screen reached through the launcher,
 * checking the shown quotes against the server's stock table. setUp fixes the server's "now"
 * before starting it, which makes today's date on the day charts known in advance. The single test
 * clicks through the tabs and reads each started intent with getNextStartedActivity, then builds
 * the next screen from that intent. The helpers read rows from the sectioned adapters, search view
 * trees by type or text, and record chart text through a Canvas that only logs drawText. waitFor
 * polls the looper until the server replies have been handled.
 */
package kds.szkingdom.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.CategoryView;
import com.lanvavio.hejubao.common.hq.KLineNew;
import com.lanvavio.hejubao.common.hq.KlineSwitchLayout;
import com.lanvavio.hejubao.common.hq.MinuteViewNew;
import com.lanvavio.hejubao.common.hq.MyOnClick;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.TopTabBar;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.hejubao.ui.hq.HQMoreStockZhiShuActivity;
import com.lanvavio.hejubao.ui.hq.HQStockDataInfoActivity;
import com.lanvavio.hejubao.ui.hq.HQStockDataInfoFragment;
import com.lanvavio.hejubao.ui.hq.HangQingSherlockFragment;
import com.lanvavio.hejubao.ui.hq.HqBanKuaiActivity;
import com.lanvavio.hejubao.ui.hq.HqShiChangActivity;
import com.lanvavio.standin.StandInServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.activity.hq.KdsUserStockSherlockFragment;
import kds.szkingdom.android.phone.view.HQTitle;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the kds launcher, with only its server setting pointed at the stand-in: the 行情 tab's pages
 * fill from the quote server the launcher sets up and open their screens (the index list, the
 * ranked stock's detail with its price and charts, a sector's stocks, a category's sectors, a
 * market's list); a 自选 row opens the kds detail with its price and charts.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsMarketTabTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.set("now", "202612161030"); // a Wednesday, one hour into trading
		server.start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void marketTabAndWatchListOpenTheirScreensWithQuotes() throws Exception {
		KdsInitActivity splash = Robolectric.buildActivity(KdsInitActivity.class).setup().get();
		// The splash starts the main screen only after a delay; 600 ms of looper time lets that
		// run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		KdsBottomBarWorkspace bar = (KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut);
		// Child 1 of the bottom bar is the 行情 tab.
		bar.getChildAt(1).performClick();
		final View market = shown(main, HangQingSherlockFragment.class).getView();

		// 股指: the index tiles, then "more" opens the index list
		final View shangHai = market.findViewById(R.id.guonei_KdsGuZhiView1);
		// Waits until the centre text looks like a decimal price: "3050.12" matches, while an
		// empty text or "---" does not.
		waitFor(() -> text(shangHai, R.id.center).matches("\\d+\\.\\d+"));
		assertEquals("上证指数", text(shangHai, R.id.Title));
		// Compares the tile with the server's entry for code 999999, allowing assertNear's 10%
		// band.
		assertNear(stock("999999"), text(shangHai, R.id.center));
		market.findViewById(R.id.guzhi_title).findViewById(R.id.moreButton).performClick();
		Intent indices = shadowOf(main).getNextStartedActivity();
		assertEquals(HQMoreStockZhiShuActivity.class.getName(), indices.getComponent().getClassName());
		final View indexList = Robolectric.buildActivity(HQMoreStockZhiShuActivity.class, indices).setup().get()
				.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(indexList).size() > 1);

		// 沪深: the rankings; a row opens its detail with the ranking to swipe through
		((TopTabBar) market.findViewById(R.id.topTabBar)).getChildAt(1).performClick();
		final View rankings = market.findViewById(R.id.pull_refresh_list);
		// Waiting on the tenth row (index 9) makes sure at least ten rows are bound before the
		// order check.
		waitFor(() -> text(rows(rankings).get(9), R.id.stockCodeView).matches("\\d{6}"));
		// Starting at MAX_VALUE lets the first row always pass. Each later gain must be no larger:
		// 10.0, 9.8, 9.8 passes, while 9.8 then 9.9 fails.
		double previous = Double.MAX_VALUE;
		for (View row : rows(rankings)) { // 涨幅榜: the biggest gain first
			StandInServer.Stock s = stock(text(row, R.id.stockCodeView));
			assertEquals(s.name, text(row, R.id.stockNameView));
			assertNear(s, text(row, R.id.stockCurValueView));
			// The percent sign is stripped before parsing, so "9.98%" becomes 9.98.
			double gain = Double.parseDouble(text(row, R.id.stockZdfView).replace("%", ""));
			assertTrue(gain <= previous);
			previous = gain;
		}
		tapMore(rankings); // 涨幅榜's 更多: the whole market in that order
		Intent ranked = shadowOf(main).getNextStartedActivity();
		assertEquals(HqShiChangActivity.class.getName(), ranked.getComponent().getClassName());
		// The test expects sort type 8 in the intent; the -1 default makes a missing extra fail.
		assertEquals(8, ranked.getIntExtra("sectionSortType", -1));
		// The third row's code and price are read before the click, so the detail screen can be
		// checked against what the list showed.
		View row = rows(rankings).get(2);
		String code = text(row, R.id.stockCodeView), price = text(row, R.id.stockCurValueView);
		row.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HQStockDataInfoActivity.class.getName(), detail.getComponent().getClassName());
		HQStockDataInfoActivity info = Robolectric.buildActivity(HQStockDataInfoActivity.class, detail).setup().get();
		// The detail pager opens at index 2, the same position as the row that was clicked.
		assertEquals(2, ((ViewPager) info.findViewById(R.id.pager)).getCurrentItem());
		// page picks the resumed fragment whose stock code matches the row's code.
		final View page = page(info, code);
		waitFor(() -> find(page, MinuteViewNew.class).getDataCount() > 0);
		// The title draws its texts on the canvas, so the price is searched for among the recorded
		// drawText calls.
		assertTrue(drawnTexts(page.findViewById(R.id.hq_title)).contains(price));
		((KlineSwitchLayout) page.findViewById(R.id.KlineSwitchParent)).findViewByItem(1).performClick(); // 日K
		waitFor(() -> drawnTexts(find(page, KLineNew.class)).contains("2026-12-16")); // the bars up to today's

		// 板块: a sector opens its stocks
		((TopTabBar) market.findViewById(R.id.topTabBar)).getChildAt(2).performClick();
		final View sectors = market.findViewById(R.id.pull_refresh_list);
		// Waits until the first sector's name is no longer "---".
		waitFor(() -> !"---".equals(text(rows(sectors).get(0), R.id.bankuaiNameView)));
		// The name is read after the wait, so it is the one the server sent, and it is then used
		// to look up the sector in sectors.tsv.
		String sector = text(rows(sectors).get(0), R.id.bankuaiNameView);
		rows(sectors).get(0).performClick();
		Intent members = shadowOf(main).getNextStartedActivity();
		assertEquals(HqShiChangActivity.class.getName(), members.getComponent().getClassName());
		final View memberList = Robolectric.buildActivity(HqShiChangActivity.class, members).setup().get()
				.findViewById(R.id.pull_refresh_list);
		waitFor(() -> !rows(memberList).isEmpty() && text(rows(memberList).get(0), R.id.stockCodeView).matches("\\d{6}"));
		for (View member : rows(memberList)) {
			// Each member entry ends in a comma and has the form "market:code". Wrapping the code
			// in ":" and "," matches only whole codes: ":600000," is not found inside ":1600000,".
			assertTrue(sectorMembers(sector).contains(":" + text(member, R.id.stockCodeView) + ","));
		}

		tapMore(sectors); // 行业板块's 更多: the category's sectors
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(HqBanKuaiActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("行业板块", category.getStringExtra("Title"));

		// 其它: a market opens its list
		((TopTabBar) market.findViewById(R.id.topTabBar)).getChildAt(3).performClick();
		((View) find(market.findViewById(R.id.Gegu_GritLayout), TextView.class, "创业板").getParent()).performClick();
		Intent markets = shadowOf(main).getNextStartedActivity();
		assertEquals(HqShiChangActivity.class.getName(), markets.getComponent().getClassName());
		// The test expects market id 2 in the intent; -1 makes a missing extra fail.
		assertEquals(2, markets.getIntExtra("HQ_SHICHANG_MARKETID", -1));

		// 自选: a row opens the kds detail with its quote, minutes and day K-lines
		bar.getChildAt(2).performClick();
		final View watchList = shown(main, KdsUserStockSherlockFragment.class).getView();
		// Waits until a shown ListView with more than one item exists anywhere under the
		// watch-list view.
		waitFor(() -> rowList(watchList) != null);
		ListView list = rowList(watchList);
		// The first row view is built straight from the adapter and then passed to
		// performItemClick along with position 0.
		View first = list.getAdapter().getView(0, null, list);
		// The first TextView in the row whose whole text is six digits holds the stock code.
		final String watched = find(first, TextView.class, "\\d{6}").getText().toString();
		list.performItemClick(first, 0, 0);
		Intent kdsDetail = shadowOf(main).getNextStartedActivity();
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), kdsDetail.getComponent().getClassName());
		// The detail screen is built only after the first entry of StockCacheInfo's cache list is
		// the clicked stock.
		waitFor(() -> !StockCacheInfo.getCacheList().isEmpty() && watched.equals(StockCacheInfo.getCacheList().get(0).stockCode));
		final View kdsPage = Robolectric.buildActivity(HQStockDataInfoFragmentActivity.class, kdsDetail).setup().get()
				.findViewById(R.id.hq_vp_scrool);
		waitFor(() -> find(kdsPage, MinuteViewNew.class) != null && find(kdsPage, MinuteViewNew.class).getDataCount() > 0);
		// The detail title's getZjcj value must also lie within 10% of the stock's last close.
		assertNear(stock(watched), find(kdsPage, HQTitle.class).getZjcj());
		find(kdsPage, KdsItemSwitchWidget.class).getChildAt(1).performClick(); // 日K
		waitFor(() -> drawnTexts(find(kdsPage, KLineNew.class)).contains("2026-12-16"));
	}

	/** The stock of the stand-in's stocks.tsv. */
	private StandInServer.Stock stock(String code) {
		// Searches the server's stocks in order. A code that is not in the table throws an
		// AssertionError naming it, so the test fails instead of getting null back.
		for (StandInServer.Stock s : server.getStocks()) {
			if (s.code.equals(code)) {
				return s;
			}
		}
		throw new AssertionError("not in stocks.tsv: " + code);
	}

	/** The members of the sector ("market:code," each), from the stand-in's sectors.tsv. */
	private static String sectorMembers(String sector) throws Exception {
		// The file is read relative to the working directory. Column 2 holds the sector name and
		// column 3 its member list. split with -1 keeps trailing empty columns, so "a\tb\tname\t"
		// still yields four columns, the last one empty.
		for (String line : Files.readAllLines(Paths.get("stubs/server/com/lanvavio/standin/sectors.tsv"))) {
			String[] c = line.split("\t", -1);
			if (c.length > 3 && c[2].equals(sector)) {
				// The appended comma makes the last member end in one as well: "m:600000,m:600004"
				// becomes "m:600000,m:600004,".
				return c[3] + ",";
			}
		}
		throw new AssertionError("not in sectors.tsv: " + sector);
	}

	/** A price computed from the stock's last close: within the day's 10% limit of it. */
	private static void assertNear(StandInServer.Stock s, String shown) {
		// For a close of 10.00 the accepted range is 9.00 to 11.00, both ends included.
		double price = Double.parseDouble(shown);
		assertTrue(s.code + " at " + shown, price >= s.close * 0.9 && price <= s.close * 1.1);
	}

	/**
	 * Idling first commits pending fragment transactions. Then the first visible fragment of the
	 * type is returned, and an AssertionError is thrown if there is none.
	 */
	private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The detail page of the stock. */
	private static View page(HQStockDataInfoActivity info, String code) {
		// Several pages of the pager can exist at once, so the stock code picks the page that
		// belongs to the clicked row.
		for (Fragment f : info.getSupportFragmentManager().getFragments()) {
			if (f instanceof HQStockDataInfoFragment && f.isResumed()
					&& code.equals(((HQStockDataInfoFragment) f).getCurrentStockInfo().stockCode)) {
				return f.getView();
			}
		}
		throw new AssertionError("no page for " + code);
	}

	private static SectionedBaseAdapter adapter(View list) {
		// The list can wrap its adapter in a HeaderViewListAdapter when it has header or footer
		// views; unwrapping returns the SectionedBaseAdapter in both cases.
		ListAdapter a = ((PullRefreshLoadMorePinnedHeaderListView) list).getListView().getAdapter();
		return (SectionedBaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The rows of a sectioned list (its first section), as the list binds them. */
	private static List<View> rows(View list) {
		SectionedBaseAdapter adapter = adapter(list);
		List<View> rows = new ArrayList<View>();
		// Starts at 1 because position 0 is the first section's header, and stops at the next
		// header, so only the first section's rows are returned. Each row is a fresh view built
		// with a null convertView.
		for (int i = 1; i < adapter.getCount() && !adapter.isSectionHeader(i); i++) {
			rows.add(adapter.getView(i, null, ((PullRefreshLoadMorePinnedHeaderListView) list).getListView()));
		}
		return rows;
	}

	/** The shown list of rows with quotes (the watch list's table). */
	private static ListView rowList(View view) {
		// The search is depth-first. Requiring a shown list with more than one item skips hidden
		// or empty lists elsewhere in the tree.
		if (view instanceof ListView && view.isShown() && ((ListView) view).getCount() > 1) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = rowList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps 更多 on the list's first section header (its CategoryView hands the tap to this listener). */
	private static void tapMore(View list) throws Exception {
		ListView listView = ((PullRefreshLoadMorePinnedHeaderListView) list).getListView();
		// Position 0 of the adapter is the first section header, which holds the CategoryView.
		CategoryView header = (CategoryView) adapter(list).getView(0, null, listView).findViewById(R.id.category_view);
		// The listener field is private, so it is read by reflection and onClickMore is called
		// with the header, as the header's own tap does.
		Field listener = CategoryView.class.getDeclaredField("mOnClickCategoryListener");
		listener.setAccessible(true);
		((MyOnClick.OnClickCategoryListener) listener.get(header)).onClickMore(header);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The texts the view draws at a phone's size. */
	private static String drawnTexts(View view) {
		final StringBuilder texts = new StringBuilder();
		// Lays the view out 480 px wide and at most 600 px high, then draws it onto a Canvas that
		// only records text. The texts come out separated by spaces in draw order, and only the
		// drawText(String, float, float, Paint) overload is captured.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 480, view.getMeasuredHeight());
		view.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.append(text).append(' ');
			}
		});
		return texts.toString();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		return find(view, type, null);
	}

	/** The first view of the type below the view (its text matching the pattern, when one is given). */
	private static <T extends View> T find(View view, Class<T> type, String text) {
		// When a pattern is given the view is cast to TextView, so the type must be TextView or a
		// subclass, and matches needs the whole text to match.
		if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().matches(text))) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper until the replies have been handled. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Each of up to 500 rounds advances 10 ms of looper time and sleeps 10 ms, and then the
		// final check fails with "timed out".
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}
}
