/*
 * Robolectric tests of the market screens: the rankings, the paged market list, the sectors, the
 * grid of other markets, and the refresh interval and polling. Each test starts a StandInServer
 * for quotes and opens screens either through MainActivity's market tab (the fragment tagged "1"
 * and its child fragments) or directly with intent extras. The helpers read each
 * SectionedBaseAdapter as a list of sections of bound row views. They reach private listeners
 * through reflection to invoke pulls, loads and header taps as the gestures would. waitFor steps
 * the main looper until the replies change what is shown. settle runs it without advancing the
 * clock, and idleFor advances the clock to fire scheduled polls. tearDown resets the static clock
 * fix that one test sets.
 */
package com.lanvavio.hejubao.ui.hq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.ProtocolServiceInit;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.BaseDataView;
import com.lanvavio.hejubao.common.hq.CategoryView;
import com.lanvavio.hejubao.common.hq.MyOnClick;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.TopTabBar;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshAndLoadMoreListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullToRefreshListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.ui.MainActivity;
import com.lanvavio.standin.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The market screens against the stand-in server: the 沪深 rankings, the paged sortable market
 * list, the sectors, the other-markets grid and the refresh interval. The server's stocks: 26 A-shares trading (one of the 27 in the file is delisted).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketListsTest {

	/**
	 * With pages of 15, the 26 A-shares give a first page of 15 and a second of 11.
	 */
	private static final int QUOTES = 4, A_SHARES = 26;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		ProtocolServiceInit.init(new BaseNetMsgSender(), new BaseNetMsgReceiver(),
				new HttpClientConnectionMgr(), new BaseNetProxyInfoFactory());
		NetStatus.getInstance().readNetStatus(RuntimeEnvironment.getApplication());
		server = new StandInServer();
		server.set("now", "202612161030"); // a Wednesday, one hour into trading
		server.start();
		ServerInfoMgr.getInstance().setDefaultServerInfo(
				new ServerInfo(QUOTES, QUOTES, "" + QUOTES, "hq", server.getBaseUrl(), false));
	}

	@After
	public void tearDown() {
		server.stop();
		// These are static, so a fix set by one test would change the trading-time checks in every
		// later test.
		SysConfigs.hourFix = 0; // the device's clock back
		SysConfigs.minuteFix = 0;
	}

	@Test
	public void huShenShowsTheFourRankingsAndOpensTheTappedStock() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onTabItemClick(1);
		final PullRefreshLoadMorePinnedHeaderListView list = list(fragment(main, HuShenFragment.class));
		// The first section loads on its own. "---" is the placeholder a row shows until its data
		// arrives.
		waitFor(() -> !rows(list).get(0).isEmpty() && !"---".equals(text(rows(list).get(0).get(0), R.id.stockCodeView)));
		for (int section = 1; section < 4; section++) { // open the collapsed sections one by one
			// Sections 1 to 3 start collapsed. Each must be opened, and its ten rows loaded,
			// before the next one.
			openSection(list, section);
			final int s = section;
			waitFor(() -> rows(list).get(s).size() == 10 && !"---".equals(text(rows(list).get(s).get(9), R.id.stockCodeView)));
		}
		List<List<View>> rows = rows(list);
		assertOrdered(rows.get(0), true);   // 涨幅榜
		assertOrdered(rows.get(1), false);  // 跌幅榜
		assertOrdered(rows.get(2), true);   // 换手率榜
		assertOrdered(rows.get(3), true);   // 振幅榜
		assertEquals(10, rows.get(0).size());
		// the best of the day can't be the worst
		assertFalse(text(rows.get(0).get(0), R.id.stockCodeView).equals(text(rows.get(1).get(0), R.id.stockCodeView)));

		String code = text(rows.get(0).get(2), R.id.stockCodeView);
		// Tapping row 2 caches all ten rows of that section, with the tapped code at index 2.
		rows.get(0).get(2).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(HQStockDataInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(10, StockCacheInfo.getCacheList().size());
		assertEquals(code, ((StockCacheInfo) StockCacheInfo.getCacheList().get(2)).stockCode);
	}

	@Test
	public void shiChangListSortsTogglesDirectionAndPages() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HqShiChangActivity.class)
				.putExtra("ReqDataType", 0).putExtra("Title", "沪深A股")
				.putExtra("HQ_SHICHANG_MARKETID", 3).putExtra("HQ_SHICHANG_TYPE", 0)
				.putExtra("sectionSortType", 8).putExtra("sectionSortMode", 1);
		HqShiChangActivity activity = Robolectric.buildActivity(HqShiChangActivity.class, intent).setup().get();
		final PullRefreshLoadMorePinnedHeaderListView list = (PullRefreshLoadMorePinnedHeaderListView) activity.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(list).get(0).size() == 15);
		assertOrdered(rows(list).get(0), true);
		String best = text(rows(list).get(0).get(0), R.id.stockCodeView);

		// header: ascending, the worst first
		header(list).findViewById(R.id.stockZdfView).performClick();
		waitFor(() -> !best.equals(text(rows(list).get(0).get(0), R.id.stockCodeView)));
		assertOrdered(rows(list).get(0), false);

		// value cell: the next field, 涨跌 (no % sign), same direction
		rows(list).get(0).get(0).findViewById(R.id.stockZdfView).performClick();
		// The condition also checks the order, because the % sign can disappear before the reply's
		// rows arrive.
		waitFor(() -> !text(rows(list).get(0).get(0), R.id.stockZdfView).endsWith("%") && ordered(rows(list).get(0), false, R.id.stockZdfView));
		String first = text(rows(list).get(0).get(0), R.id.stockCodeView);

		// pull up: the rest of the list; pull down: back to the first page
		this.<PullRefreshAndLoadMoreListView.OnLoadMoreListener>listener(list, PullRefreshAndLoadMoreListView.OnLoadMoreListener.class).onLoadMore();
		// The second page holds the remaining 26 − 15 = 11 rows, and index A_SHARES − 16 = 10 is
		// its last.
		waitFor(() -> rows(list).get(0).size() == A_SHARES - 15);
		assertOrdered(rows(list).get(0), false);
		String last = text(rows(list).get(0).get(A_SHARES - 16), R.id.stockCodeView);
		// past the end (the server's total count): the last full page
		this.<PullRefreshAndLoadMoreListView.OnLoadMoreListener>listener(list, PullRefreshAndLoadMoreListView.OnLoadMoreListener.class).onLoadMore();
		waitFor(() -> rows(list).get(0).size() == 15);
		assertEquals(last, text(rows(list).get(0).get(14), R.id.stockCodeView));
		this.<PullToRefreshListView.OnRefreshListener>listener(list, PullToRefreshListView.OnRefreshListener.class).onRefresh();
		// A refresh goes back to the first page, whose first row is the one captured after the
		// field switch.
		waitFor(() -> first.equals(text(rows(list).get(0).get(0), R.id.stockCodeView)));
		assertEquals(15, rows(list).get(0).size());
	}

	@Test
	public void banKuaiShowsTheSectorsOfBothCategoriesAndOpensASectorsStocks() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onTabItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		tab(main, 1);
		final PullRefreshLoadMorePinnedHeaderListView list = list(fragment(main, BanKuaiFragment.class));
		// Both categories are loaded: two sections, with the fifth row of the second one filled.
		waitFor(() -> rows(list).size() == 2 && rows(list).get(1).size() == 5
				&& !"---".equals(text(rows(list).get(1).get(4), R.id.bankuaiNameView)));
		assertEquals("行业板块", ((CategoryView) header(list).findViewById(R.id.category_view)).getText().toString());
		for (List<View> section : rows(list)) {
			assertOrdered(section, true, R.id.bankuaiZdfView);
		}

		View sector = rows(list).get(0).get(0);
		String name = text(sector, R.id.bankuaiNameView);
		sector.performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// ReqDataType 1 asks for a sector's members, where the market lists use 0.
		assertEquals(1, started.getIntExtra("ReqDataType", -1));
		HqShiChangActivity members = Robolectric.buildActivity(HqShiChangActivity.class, started).setup().get();
		final PullRefreshLoadMorePinnedHeaderListView memberList = (PullRefreshLoadMorePinnedHeaderListView) members.findViewById(R.id.pull_refresh_list);
		// Both lists are sorted before comparing, since the screen orders its members by its own
		// sort.
		List<String> expected = sectorMembers(name);
		waitFor(() -> rows(memberList).get(0).size() == expected.size());
		List<String> shown = new ArrayList<String>();
		for (View row : rows(memberList).get(0)) {
			shown.add(text(row, R.id.stockCodeView));
		}
		shown.sort(null);
		expected.sort(null);
		assertEquals(expected, shown);
	}

	@Test
	public void aSecondPullBeforeTheSectorsAnswerKeepsEachSectionInPlace() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onTabItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		tab(main, 1);
		final PullRefreshLoadMorePinnedHeaderListView list = list(fragment(main, BanKuaiFragment.class));
		waitFor(() -> !shown(list).contains("---"));
		// Taken once the placeholders are gone and the looper has settled. The server's clock does
		// not move, so the content should not change.
		String before = settle(list)[0];
		PullToRefreshListView.OnRefreshListener pull = listener(list, PullToRefreshListView.OnRefreshListener.class);
		pull.onRefresh();
		// A second refresh before the first is answered. Each section must still end up with the
		// same content as before.
		pull.onRefresh();
		waitFor(() -> !shown(list).contains("---"));
		assertEquals(before, settle(list)[0]);
	}

	@Test
	public void sectorsPulledAfterLoadingPastTheEndShowTheFirstPageAgain() throws Exception {
		HqBanKuaiActivity banKuai = industrySectors(); // 13 sectors, one page
		final PullRefreshLoadMorePinnedHeaderListView list = (PullRefreshLoadMorePinnedHeaderListView) banKuai.findViewById(R.id.pull_refresh_list);
		waitFor(() -> !shown(list).contains("---"));
		final String first = settle(list)[0];
		// Two loads past the only page, then a refresh, must bring back the first page's content.
		for (int i = 0; i < 2; i++) {
			this.<PullRefreshAndLoadMoreListView.OnLoadMoreListener>listener(list, PullRefreshAndLoadMoreListView.OnLoadMoreListener.class).onLoadMore();
			settle(list);
		}
		this.<PullToRefreshListView.OnRefreshListener>listener(list, PullToRefreshListView.OnRefreshListener.class).onRefresh();
		settle(list);
		assertEquals(first, shown(list));
	}

	@Test
	public void anIndexTileWithoutAFixedWidthIsAsWideAsItsText() {
		BaseDataView tile = new BaseDataView(RuntimeEnvironment.getApplication());
		// A limit of 2000 with AT_MOST. A width above 0 and below 2000 shows the tile took its
		// text's width and not the limit.
		tile.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(tile.getMeasuredWidth() > 0 && tile.getMeasuredWidth() < 2000);
	}

	@Test
	public void qiTaCellOpensThatMarketsList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onTabItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		tab(main, 2);
		ViewGroup grid = (ViewGroup) fragment(main, QiTaFragment.class).getView().findViewById(R.id.Gegu_GritLayout);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Taps every cell labelled 创业板. If none matches, no activity starts, and the next line
			// fails on null.
			if ("创业板".equals(text(grid.getChildAt(i), R.id.item_text))) {
				grid.getChildAt(i).performClick();
			}
		}
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(2, started.getIntExtra("HQ_SHICHANG_MARKETID", -1));
		HqShiChangActivity activity = Robolectric.buildActivity(HqShiChangActivity.class, started).setup().get();
		final PullRefreshLoadMorePinnedHeaderListView list = (PullRefreshLoadMorePinnedHeaderListView) activity.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(list).get(0).size() == 3); // 300059, 300750, 300760
		for (View row : rows(list).get(0)) {
			assertTrue(text(row, R.id.stockCodeView).startsWith("300"));
		}
	}

	@Test
	public void aRecreatedMarketScreenShowsOnlyTheChosenTabsList() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().onTabItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		tab(controller.get(), 1);
		MainActivity main = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The market screen restores only the chosen tab's list, so exactly one child of
		// stock_service_layout may be visible.
		ViewGroup pages = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.stock_service_layout);
		int shown = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void chosenRefreshIntervalIsTheOneThePollingWaits() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onTabItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		main.getToolbarTitle().performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) popup.getContentView().findViewById(R.id.popup_window_setting_list);
		// Entry 0 of the popup's list maps to 3000 ms.
		choices.performItemClick(null, 0, 0); // 3秒
		assertEquals(3000, SysConfigs.getRefreshTime());
	}

	@Test
	public void shownListsAskAgainAfterEachIntervalAndNotAtZero() throws Exception {
		// The device's clock is set to trading time, so the lists keep polling. tearDown resets
		// the clock fix.
		SysConfigs.setTimeFix("103000"); // the device's clock: 10:30 in Beijing, trading
		SysConfigs.setRefreshTime(3000);
		HqBanKuaiActivity banKuai = industrySectors();
		HqShiChangActivity shiChang = Robolectric.buildActivity(HqShiChangActivity.class,
				new Intent().putExtra("ReqDataType", 0).putExtra("HQ_SHICHANG_MARKETID", 3)).setup().get();
		final PullRefreshLoadMorePinnedHeaderListView[] lists = {
				(PullRefreshLoadMorePinnedHeaderListView) banKuai.findViewById(R.id.pull_refresh_list),
				(PullRefreshLoadMorePinnedHeaderListView) shiChang.findViewById(R.id.pull_refresh_list) };
		waitFor(() -> !shown(lists[0]).contains("---") && rows(lists[1]).get(0).size() == 15);
		final String[] before = settle(lists);

		// settle runs the looper without advancing its clock, so no poll is due yet and both lists
		// still show what they did before.
		server.set("now", "202612161400"); // the quotes move on; the lists ask again after the interval
		assertArrayEquals(before, settle(lists));
		// Advancing the looper clock by one interval fires the poll of each list, and the wait
		// then sees both lists show the new quotes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		waitFor(() -> !shown(lists[0]).equals(before[0]) && !shown(lists[1]).equals(before[1]));

		// Interval 0 stops polling after the run that is already due. The 3000 ms lets that run
		// finish before the snapshot.
		SysConfigs.setRefreshTime(0); // 手动刷新: the run then due is the last
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		String[] manual = settle(lists);
		server.set("now", "202612161430");
		// A minute of looper time after the server moved on leaves both lists as they were, which
		// shows that nothing polled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertArrayEquals(manual, settle(lists));
	}

	// ---- helpers ----

	/** Every text of a list's rows. */
	/** The 板块 tab's 行业板块 更多: the sector list it opens. */
	private static HqBanKuaiActivity industrySectors() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onTabItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		tab(main, 1);
		final PullRefreshLoadMorePinnedHeaderListView sectors = list(fragment(main, BanKuaiFragment.class));
		// Two sections means the 板块 tab has bound both category headers.
		waitFor(() -> rows(sectors).size() == 2);
		CategoryView category = (CategoryView) header(sectors).findViewById(R.id.category_view);
		// mOnClickCategoryListener is private, so it is read through reflection and its
		// onClickMore is called directly, as tapping 更多 on the first header would.
		Field more = CategoryView.class.getDeclaredField("mOnClickCategoryListener");
		more.setAccessible(true);
		((MyOnClick.OnClickCategoryListener) more.get(category)).onClickMore(category);
		HqBanKuaiActivity banKuai = Robolectric.buildActivity(HqBanKuaiActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		return banKuai;
	}

	/**
	 * Joins every TextView of every row, in all sections, with spaces. Tests use it as a snapshot
	 * to compare and to search for "---".
	 */
	private static String shown(PullRefreshLoadMorePinnedHeaderListView list) {
		StringBuilder all = new StringBuilder();
		for (List<View> section : rows(list)) {
			for (View row : section) {
				List<TextView> cells = new ArrayList<TextView>();
				collect(row, cells);
				for (TextView cell : cells) {
					all.append(cell.getText()).append(' ');
				}
			}
		}
		return all.toString();
	}

	private static void collect(View v, List<TextView> out) {
		if (v instanceof TextView) {
			out.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Runs the main looper for half a second, the clock held, and returns what the lists show. */
	private static String[] settle(PullRefreshLoadMorePinnedHeaderListView... lists) throws Exception {
		// Fifty rounds of idle and a 10 ms sleep, about half a second. idle() runs only tasks
		// already due, so delayed polls do not fire.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		String[] shown = new String[lists.length];
		for (int i = 0; i < lists.length; i++) {
			shown[i] = shown(lists[i]);
		}
		return shown;
	}

	private static void tab(MainActivity main, int index) {
		Fragment service = main.getSupportFragmentManager().findFragmentByTag("1");
		((TopTabBar) service.getView().findViewById(R.id.topTabBar)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
		// Idling first commits any pending fragment transactions before the child fragments are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment service = main.getSupportFragmentManager().findFragmentByTag("1");
		for (Fragment f : service.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static PullRefreshLoadMorePinnedHeaderListView list(Fragment f) {
		return (PullRefreshLoadMorePinnedHeaderListView) f.getView().findViewById(R.id.pull_refresh_list);
	}

	private static SectionedBaseAdapter adapter(PullRefreshLoadMorePinnedHeaderListView list) {
		ListAdapter a = list.getListView().getAdapter();
		return (SectionedBaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The row views of each section, as the list binds them. */
	private static List<List<View>> rows(PullRefreshLoadMorePinnedHeaderListView list) {
		SectionedBaseAdapter adapter = adapter(list);
		List<List<View>> sections = new ArrayList<List<View>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.isSectionHeader(i)) {
				sections.add(new ArrayList<View>());
			} else {
				sections.get(sections.size() - 1).add(adapter.getView(i, null, list.getListView()));
			}
		}
		return sections;
	}

	private static View header(PullRefreshLoadMorePinnedHeaderListView list) {
		return adapter(list).getView(0, null, list.getListView());
	}

	/** Taps the expand arrow of a section header. */
	private static void openSection(PullRefreshLoadMorePinnedHeaderListView list, int section) throws Exception {
		SectionedBaseAdapter adapter = adapter(list);
		// s counts the headers passed, so ++s == section stops at the section-th header, counting
		// from 0.
		for (int i = 0, s = -1; i < adapter.getCount(); i++) {
			if (adapter.isSectionHeader(i) && ++s == section) {
				CategoryView header = (CategoryView) adapter.getView(i, null, list.getListView()).findViewById(R.id.category_view);
				Field f = CategoryView.class.getDeclaredField("mOnClickCategoryListener");
				f.setAccessible(true);
				((MyOnClick.OnClickCategoryListener) f.get(header)).onClickLeft(header);
				return;
			}
		}
	}

	/** The listener of the given type the list holds (what a pull gesture calls). */
	@SuppressWarnings("unchecked")
	private <T> T listener(PullRefreshLoadMorePinnedHeaderListView list, Class<T> type) throws Exception {
		// Walks up the class hierarchy, since the field may be declared in a superclass. The first
		// field of exactly that type is returned.
		for (Class<?> c = list.getListView().getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == type) {
					f.setAccessible(true);
					return (T) f.get(list.getListView());
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void assertOrdered(List<View> rows, boolean descending) {
		assertOrdered(rows, descending, R.id.stockZdfView);
	}

	/** The shown values (e.g. "3.21%") run in the direction; no placeholder is left. */
	private static void assertOrdered(List<View> rows, boolean descending, int id) {
		StringBuilder all = new StringBuilder();
		for (View row : rows) {
			all.append(text(row, id)).append(' ');
		}
		assertTrue(all.toString(), ordered(rows, descending, id));
	}

	private static boolean ordered(List<View> rows, boolean descending, int id) {
		// Starts at the opposite extreme, so the first row passes whatever its value.
		double previous = descending ? Double.MAX_VALUE : -Double.MAX_VALUE;
		for (View row : rows) {
			String shown = text(row, id).replace("%", "");
			// Equal neighbours pass. A "---" placeholder fails the check before any parse is
			// tried.
			if (shown.startsWith("---") || (descending ? Double.parseDouble(shown) > previous : Double.parseDouble(shown) < previous)) {
				return false;
			}
			previous = Double.parseDouble(shown);
		}
		return true;
	}

	/** The codes of a sector by its name, from the stand-in's sector file. */
	private static List<String> sectorMembers(String name) throws Exception {
		// Read from a path relative to the working directory. Column 2 is the sector name, and
		// column 3 is a comma list of "market:code" pairs, of which the code is kept.
		for (String line : Files.readAllLines(new File("stubs/server/com/lanvavio/standin/sectors.tsv").toPath(), StandardCharsets.UTF_8)) {
			// A limit of -1 keeps trailing empty fields, so c.length counts every column.
			String[] c = line.split("\t", -1);
			if (c.length > 3 && c[2].equals(name)) {
				List<String> codes = new ArrayList<String>();
				for (String m : c[3].split(",")) {
					codes.add(m.split(":")[1]);
				}
				return codes;
			}
		}
		throw new AssertionError("no sector " + name);
	}

	/** Runs the main looper until the replies have been handled. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}
}
