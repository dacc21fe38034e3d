/*
 * Shared setup and helpers for the watch-list tests. Before each test, startServer sets up the
 * network stack, starts a StandInServer, points the quote and sync server types at it and resets
 * the UserStockMgr singleton, so every test starts from the default list; stopServer stops that
 * server afterwards. The helpers read the screen through its SectionedBaseAdapter, binding each
 * row afresh and collecting its TextViews in layout order, and drive the search dialog by view
 * ids. sync() sends a DLZXGTBProtocol request directly and blocks until the reply arrives. waitFor
 * steps the main looper until a condition holds, which is how every reply handled on the main
 * thread is awaited.
 */
package com.lanvavio.hejubao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.ProtocolServiceInit;
import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.common.hq.UserStockUtil;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.protocol.hq.DLZXGTBProtocol;
import com.lanvavio.hejubao.protocol.hq.DLZXGTBProtocolCoder;
import com.lanvavio.hejubao.server.ConnServer;
import com.lanvavio.standin.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the watch-list tests share: the stand-in server as the quotes and sync server, a new user's
 * watch list, and reading and tapping the screens.
 */
public abstract class WatchListScreens {

	/**
	 * Server types registered with ServerInfoMgr. QUOTES serves the list's quotes, and sync()
	 * sends its requests on SYNC.
	 */
	protected static final int QUOTES = 4, SYNC = 1;
	/** The default watch list (R.string.hq_mystockes). */
	protected static final String[] DEFAULT = { "600000", "600036", "000001", "000002" };

	/**
	 * A new server is made for each test and stopped in stopServer.
	 */
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// The protocol service and the network status have to be set up before any ConnServer
		// request can be sent.
		ProtocolServiceInit.init(new BaseNetMsgSender(), new BaseNetMsgReceiver(),
				new HttpClientConnectionMgr(), new BaseNetProxyInfoFactory());
		NetStatus.getInstance().readNetStatus(RuntimeEnvironment.getApplication());
		server = new StandInServer();
		server.set("now", "202612161030"); // a Wednesday, one hour into trading
		server.start();
		// Both types are pointed at the same base URL, so quote and sync requests all reach the
		// one local server.
		for (int type : new int[] { QUOTES, SYNC }) {
			ServerInfoMgr.getInstance().setDefaultServerInfo(
					new ServerInfo(type, type, "" + type, "t" + type, server.getBaseUrl(), false));
		}
		// a new user: the store of this application, no sync yet
		Field instance = UserStockMgr.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UserStockUtil.saveServerDateVersion("");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static StockServiceActivity open() {
		// setup() runs create, start and resume, so the screen has sent its first requests when
		// this returns.
		return Robolectric.buildActivity(StockServiceActivity.class).setup().get();
	}

	/** Waits until the list shows n stock rows and returns them: name, code, price, change. */
	protected static List<String[]> waitForRows(final StockServiceActivity activity, final int n) throws Exception {
		// The row count alone is not enough, because rows can be bound before their quotes arrive.
		// An empty price cell reads as null through text().
		waitFor(() -> rows(activity).size() == n && rows(activity).get(0)[2] != null);
		return rows(activity);
	}

	/**
	 * Skips the section headers, binds each row with no recycled view, and takes its first four
	 * TextViews. A row with fewer than four would throw.
	 */
	static List<String[]> rows(StockServiceActivity activity) {
		SectionedBaseAdapter adapter = adapter(activity);
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.isSectionHeader(i)) {
				continue;
			}
			View row = adapter.getView(i, null, null);
			List<TextView> cells = new ArrayList<TextView>();
			collect(row, cells);
			// name, code, price, change
			rows.add(new String[] { text(cells.get(0)), text(cells.get(1)), text(cells.get(2)), text(cells.get(3)) });
		}
		return rows;
	}

	static SectionedBaseAdapter adapter(StockServiceActivity activity) {
		PullRefreshLoadMorePinnedHeaderListView list = (PullRefreshLoadMorePinnedHeaderListView) activity
				.findViewById(R.id.pull_refresh_list);
		// The list can wrap its adapter in a HeaderViewListAdapter. Unwrapping it gives the
		// SectionedBaseAdapter, whose positions and isSectionHeader the helpers rely on.
		ListAdapter adapter = ((ListView) list.getListView()).getAdapter();
		return (SectionedBaseAdapter) (adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** Taps the 涨幅 header and waits for the reply to the request it sends. */
	static List<String[]> tapHeaderAndWait(StockServiceActivity activity, boolean sorted) throws Exception {
		SectionedBaseAdapter adapter = adapter(activity);
		// Position 0 is the section header, and its third TextView (index 2) is the cell that
		// sorts by change.
		View header = adapter.getView(0, null, null);
		List<TextView> cells = new ArrayList<TextView>();
		collect(header, cells);
		// A snapshot taken before the tap, so the sorted case can wait for the rows to differ from
		// it.
		final List<String[]> before = rows(activity);
		cells.get(2).performClick();
		if (sorted) {
			// deepEquals compares the String[] rows by content, since the arrays themselves are
			// new on every call.
			waitFor(() -> !Arrays.deepEquals(before.toArray(), rows(activity).toArray()));
		} else {
			waitFor(() -> Arrays.equals(DEFAULT, column(rows(activity), 1)));
		}
		return rows(activity);
	}

	static double[] changes(List<String[]> rows) {
		double[] changes = new double[rows.size()];
		for (int i = 0; i < changes.length; i++) {
			// Removing the % turns "+1.23%" into 1.23. A null cell would throw here.
			changes[i] = Double.parseDouble(rows.get(i)[3].replace("%", ""));
		}
		return changes;
	}

	protected static String[] column(List<String[]> rows, int col) {
		String[] out = new String[rows.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = rows.get(i)[col];
		}
		return out;
	}

	/**
	 * Depth-first and in child order, so the cell indexes follow the order of the layout.
	 */
	static void collect(View v, List<TextView> out) {
		if (v instanceof TextView) {
			out.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	static String text(TextView v) {
		// Empty text maps to null, so callers can tell a cell not yet filled from one that has a
		// value.
		return v.getText() == null || v.getText().length() == 0 ? null : v.getText().toString();
	}

	/** The codes the search dialog lists. */
	static List<String> results(Dialog dialog) {
		ListView list = (ListView) dialog.findViewById(R.id.lv_search);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row is bound with the list as its parent and then read by its tv_stockcode id.
			codes.add(((TextView) row.findViewById(R.id.tv_stockcode)).getText().toString());
		}
		return codes;
	}

	/** Taps the "+" of a listed stock. */
	static void add(Dialog dialog, String code) {
		ListView list = (ListView) dialog.findViewById(R.id.lv_search);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (code.equals(((TextView) row.findViewById(R.id.tv_stockcode)).getText().toString())) {
				row.findViewById(R.id.iv_add_flag).performClick();
				return;
			}
		}
		throw new AssertionError(code + " not listed");
	}

	static void clear(Dialog dialog) {
		// Taps delete one character at a time until the search box is empty, whatever its length.
		while (((TextView) dialog.findViewById(R.id.et_search)).getText().length() > 0) {
			dialog.findViewById(R.id.btn_l_key_delete).performClick();
		}
	}

	/** Sends a sync request for this device, as the watch list does, and returns the reply. */
	DLZXGTBProtocol sync(String type, String codes, String markets, String version) throws Exception {
		DLZXGTBProtocol p = new DLZXGTBProtocol(1);
		// The device address serves as both the identity code and the CPID, with identity type
		// "4", as the watch list sends them.
		p.req_IdentityCode = SysConfigs.getDeviceAddress();
		p.req_IdentityCodeType = "4";
		// In the tests, "1" sends the given list and version, and "0" with empty lists fetches the
		// server's copy.
		p.req_ReqTeyp = type;
		p.req_CPID = SysConfigs.getDeviceAddress();
		// One group, so each per-group array holds exactly one entry, matching wGroupCount.
		p.req_wGroupCount = 1;
		p.req_ZXCodeList_s = new String[] { codes };
		p.req_ZXMarketList_s = new String[] { markets };
		p.req_nDateTimeVersion_s = new String[] { version };
		p.req_wGroupCode_s = new String[] { "1" };
		p.req_wGroupName_s = new String[] { "我的自选" };
		p.req_wGroupType_s = new String[] { "S" };
		p.req_bIncFlag_s = new String[] { "0" };
		// The coder is registered before sending so the request can be encoded and the reply
		// decoded. Registering it again on each call is simply repeated.
		ProtocolCoderMgr.getInstance().putCoder(DLZXGTBProtocol.class, new DLZXGTBProtocolCoder());
		// The listener stores the message and counts down. The test thread waits at most ten
		// seconds, then requires a successful send status.
		final CountDownLatch done = new CountDownLatch(1);
		final ANetMsg[] got = new ANetMsg[1];
		ConnServer.sendServer(p, EMsgLevel.high, new INetReceiveListener() {
			@Override
			public void onReceive(ANetMsg msg) {
				got[0] = msg;
				done.countDown();
			}
		}, SYNC, false);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(ANetMsg.STATUS_SUCCESS, got[0].getSendStatus());
		// Callers read the resp_ fields from this same request object.
		return p;
	}

	/** Runs the main looper until the replies have been handled. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of idling and a 10 ms sleep. The sleep gives the network threads time
		// to post their replies to the main looper.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more after the loop, so a condition met on the last round
		// still passes.
		assertTrue("timed out", done.call());
	}
}
