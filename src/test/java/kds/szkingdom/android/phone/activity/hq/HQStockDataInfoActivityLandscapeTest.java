/*
 * Checks that the landscape chart screen, opened on the minute view, loads a stock's day of
 * minutes from a StandInServer and shows the stock's name in its title. Setup installs the network
 * layer, reads the network status, starts the server with its clock set, stores its address and
 * builds KdsInitActivity, in that order, before any screen sends a request. The test opens the
 * screen with the stock passed as intent extras and waits for the chart to fill.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.ProtocolServiceInit;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.MinuteViewNew;
import com.lanvavio.standin.StandInServer;

import java.util.concurrent.Callable;

import kds.szkingdom.modeinit.android.phone.KdsInitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The landscape charts opened on a stock's minute chart: the chart holds the day's minutes from the
 * quote server and the title the stock's name.
 */
@RunWith(RobolectricTestRunner.class)
public class HQStockDataInfoActivityLandscapeTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The network sender, receiver, connection manager and proxy factory are installed before
		// any activity sends a request.
		ProtocolServiceInit.init(new BaseNetMsgSender(), new BaseNetMsgReceiver(),
				new HttpClientConnectionMgr(), new BaseNetProxyInfoFactory());
		NetStatus.getInstance().readNetStatus(RuntimeEnvironment.getApplication());
		server = new StandInServer();
		// The server's clock is set before start, so the minute data it serves ends at that time.
		server.set("now", "202612161030"); // a Wednesday, one hour into trading
		server.start();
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
	public void minuteChartFilledFromTheQuoteServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HQStockDataInfoActivityLandscape.class);
		// The DISPVIEW extra "minuteView" selects the minute chart, which the test expects to be
		// the only child of stockdatainfo_content.
		intent.putExtra("DISPVIEW", "minuteView");
		intent.putExtra("HQ_STOCKCODE", "000001");
		intent.putExtra("HQ_STOCKNAME", "平安银行");
		// The short casts put these extras as shorts, not ints.
		intent.putExtra("HQ_MARKETID", (short) 2);
		intent.putExtra("HQ_STOCKTYPE", (short) 1);
		final HQStockDataInfoActivityLandscape activity = Robolectric
				.buildActivity(HQStockDataInfoActivityLandscape.class, intent).setup().get();

		final ViewGroup content = (ViewGroup) activity.findViewById(R.id.stockdatainfo_content);
		assertEquals(1, content.getChildCount());
		final MinuteViewNew chart = (MinuteViewNew) content.getChildAt(0);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return chart.getDataCount() > 0;
			}
		});
		// 10:30 minus 9:30 is 60 minutes, and counting both ends gives 61 points.
		assertEquals(61, chart.getDataCount()); // 9:30 to 10:30
		assertEquals("平安银行", ((TextView) activity.findViewById(R.id.tv_title_one)).getText().toString());
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// The loop runs at most 500 rounds of 10 ms, about 5 s. idle() runs only messages that are
		// already due and does not advance the looper clock.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}
}
