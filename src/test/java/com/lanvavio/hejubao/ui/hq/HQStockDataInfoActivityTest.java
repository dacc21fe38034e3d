/*
 * Robolectric tests of the stock detail screen, run against a StandInServer for quotes. setUp
 * leaves what a ranking list would leave after its second row is tapped: a cached list of two
 * stocks in StockCacheInfo and HQ_POSITION 1 in ViewParams.bundle. The activity reads these when
 * it is built. The tests find the resumed page fragment for the pager's current item and wait for
 * its chart data to load through the main looper. They then draw the views into a bitmap, tap the
 * chart and the period menu, page back, and toggle the watch-list button. UserStockMgr and
 * GGTUserStockMgr are also checked on their own, to see that they keep separate lists.
 */
package com.lanvavio.hejubao.ui.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.ProtocolServiceInit;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.KLineNew;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.GGTUserStockMgr;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.lanvavio.standin.StandInServer;

import java.util.concurrent.Callable;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stock detail: the tapped stock of the cached list, its minute chart, ticks and K-lines, the
 * other stocks of the list a swipe away, and the watch-list button.
 */
@RunWith(RobolectricTestRunner.class)
public class HQStockDataInfoActivityTest {

	private static final int QUOTES = 4;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		ProtocolServiceInit.init(new BaseNetMsgSender(), new BaseNetMsgReceiver(),
				new HttpClientConnectionMgr(), new BaseNetProxyInfoFactory());
		NetStatus.getInstance().readNetStatus(RuntimeEnvironment.getApplication());
		server = new StandInServer();
		server.set("now", "202612161030"); // a Wednesday, one hour into trading
		server.start();
		// Only the quotes server type is pointed at the local server, since every request here
		// asks for quotes.
		ServerInfoMgr.getInstance().setDefaultServerInfo(
				new ServerInfo(QUOTES, QUOTES, "" + QUOTES, "hq", server.getBaseUrl(), false));
		// what a ranking list leaves behind when its second row is tapped
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(new String[][] { { "浦发银行", "600000", "1", "1" },
				{ "平安银行", "000001", "2", "1" } }, new int[] { 0, 1, 2, 3 });
		// Position 1 picks "000001", the second cached entry, as the stock the detail screen opens
		// on.
		ViewParams.bundle.putInt("HQ_POSITION", 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void tappedStockShowsItsMinutesThenTheCandlesOfTheChosenPeriod() throws Exception {
		HQStockDataInfoActivity activity = Robolectric.buildActivity(HQStockDataInfoActivity.class).setup().get();
		// The pager starts on the item at HQ_POSITION.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		final HQStockDataInfoFragment page = shown(activity);
		assertEquals("000001", page.getCurrentStockInfo().stockCode);

		// 9:30 to 10:30 is 61 minutes; the tick list holds the last ten
		waitFor(() -> page.minuteView.getDataCount() == 61);
		assertEquals(10, page.mxView.getTickCount());
		// Draws each view at phone size, so its onDraw runs over the loaded data. A failure here
		// shows up as an exception.
		draw(page.minuteView);
		draw(page.mxView);
		draw(page.getView().findViewById(R.id.hq_title));

		// a double tap on the minutes opens them in landscape
		for (int i = 0; i < 2; i++) {
			// Two ACTION_DOWN events at the same point and time count as a double tap.
			page.minuteView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		}
		Intent landscape = shadowOf(activity).getNextStartedActivity();
		assertEquals(HQStockDataInfoActivityLandscape.class.getName(), landscape.getComponent().getClassName());
		assertEquals("minuteView", landscape.getStringExtra("DISPVIEW"));

		// 分钟 → 60分: the 60-minute bars of the day so far, the last one ending at 10:30
		page.getView().findViewById(R.id.Fen30KLineBt).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.shizhong_60fen).performClick();
		// Polls the K-line cache rather than the view, because the bars are stored there once the
		// reply is handled. 0x010c is the same period that KLineNew.currentKltype must hold
		// afterwards.
		waitFor(() -> KlineCacheUtil.getInstance().selLastDwtime("000001", (short) 2, (short) 0x010c) == 12161030);
		assertEquals(0x010c, KLineNew.currentKltype);
		draw(page.kLineView);

		// swiping back shows the list's first stock with its own minutes
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
		final HQStockDataInfoFragment first = shown(activity);
		assertEquals("600000", first.getCurrentStockInfo().stockCode);
		waitFor(() -> first.minuteView.getDataCount() == 61);
	}

	@Test
	public void bottomBarRemovesAndAddsTheStockShown() throws Exception {
		HQStockDataInfoActivity activity = Robolectric.buildActivity(HQStockDataInfoActivity.class).setup().get();
		UserStockMgr watchList = UserStockMgr.getInstance();
		assertTrue(watchList.isExistCode("000001", "2")); // one of the default watch-list stocks

		// The same button toggles: the first tap removes the stock shown, and the second adds it
		// back.
		activity.findViewById(R.id.Item2Root).performClick();
		assertFalse(watchList.isExistCode("000001", "2"));
		activity.findViewById(R.id.Item2Root).performClick();
		assertTrue(watchList.isExistCode("000001", "2"));
	}

	@Test
	public void aStockOnlyInTheHongKongConnectListIsNotInTheWatchList() {
		// A separate manager, not the singleton. The code is deleted first, so that only the GGT
		// list then holds it.
		UserStockMgr watchList = new UserStockMgr();
		watchList.delCode("000001", "2");
		new GGTUserStockMgr().addCode("000001", "平安银行", "2", "0");
		assertFalse(watchList.isExistCode("000001", "2"));
	}

	@Test
	public void theScreenSurvivesBeingRecreated() throws Exception {
		// The pager position survives the recreate because the activity reads it again when it is
		// rebuilt.
		HQStockDataInfoActivity activity = Robolectric.buildActivity(HQStockDataInfoActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}

	/** Lays the chart out at a phone's size and draws it, as the screen would. */
	private static void draw(View chart) {
		// Exact 480×600 measure specs, then layout and a bitmap-backed canvas, so measuring,
		// layout and drawing all run as they would on screen.
		chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 480, 600);
		chart.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));
	}

	private static HQStockDataInfoFragment shown(HQStockDataInfoActivity activity) {
		int current = ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// The pager keeps neighbouring pages resumed. The match is therefore by identity with
			// the cached entry at the current item, not by resumed state alone.
			if (f instanceof HQStockDataInfoFragment && f.isResumed()
					&& ((HQStockDataInfoFragment) f).getCurrentStockInfo()
							== StockCacheInfo.getCacheList().get(current)) {
				return (HQStockDataInfoFragment) f;
			}
		}
		throw new AssertionError("no page for item " + current);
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
