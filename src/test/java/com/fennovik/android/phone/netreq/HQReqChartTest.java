/*
 * Runs the chart requests end to end against a local server. setUp wires the protocol service,
 * starts the server with a fixed clock and points the quote server address at it. It then creates
 * the launcher so its quote server is set. The test sends a minutes request and then a day K-line
 * request for the same stock, and waits for each answer on the main looper. Both answers must
 * agree on the last price and the stock status.
 */
package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.android.service.ProtocolServiceInit;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.lanvavio.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.modeinit.android.phone.KdsInitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kds detail's chart requests bring the stock's minutes and day K-lines from the quote server. */
@RunWith(RobolectricTestRunner.class)
public class HQReqChartTest {

	/**
	 * A new server is started in each setUp and stopped in tearDown, so every test gets its own.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		ProtocolServiceInit.init(new BaseNetMsgSender(), new BaseNetMsgReceiver(),
				new HttpClientConnectionMgr(), new BaseNetProxyInfoFactory());
		NetStatus.getInstance().readNetStatus(RuntimeEnvironment.getApplication());
		server = new StandInServer();
		server.set("now", "202612161030"); // a Wednesday, one hour into trading
		server.start();
		// The address is stored before getServerInfoFromConfig runs, so the server info it loads
		// points at this server.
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
	public void minutesAndDayKLinesOfTheStock() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<AProtocol> answers = new ArrayList<AProtocol>();
		// Only successful answers are collected, in arrival order, so each answer's index matches
		// its request. A failed request adds nothing and shows up as a count mismatch in waitFor.
		UINetReceiveListener listener = new UINetReceiveListener(activity) {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				answers.add(protocol);
			}
		};

		HQReq.reqFs(listener, "000001", 0, (short) 2, 0, false);
		waitFor(answers, 1);
		HQFSZHProtocol fs = (HQFSZHProtocol) answers.get(0);
		assertEquals("000001", fs.resp_pszCode);
		// 61 points is one per minute from 9:30 through 10:30, both ends included.
		assertEquals(61, fs.resp_wFSDataCount); // 9:30 to 10:30
		assertEquals(103000, fs.resp_dwLastTime); // the quote header the kds title reads

		// The K-line answer is read at index 1 because the minutes answer already sits at index 0.
		HQReq.reqKLine("000001", (short) 2, (short) 513, 0, 0, 1, listener, 4, false);
		waitFor(answers, 2);
		HQKXZHProtocol kx = (HQKXZHProtocol) answers.get(1);
		assertEquals(HQReq.KLINE_BARS, kx.resp_wKXDataCount);
		assertEquals(fs.resp_nZjcj, kx.resp_nClose_s[kx.resp_wKXDataCount - 1]); // today's bar closes at the last minute
		assertEquals(fs.resp_nZjcj, kx.resp_nZjcj);
		assertEquals(fs.resp_wStockStatus, kx.resp_wStockStatus);
	}

	/**
	 * Polls up to 500 times. Each round runs the main looper's queued tasks and sleeps 10 ms, so
	 * the wait lasts about five seconds at most. The assert then needs the exact count, so extra
	 * answers fail as well.
	 */
	private static void waitFor(List<AProtocol> answers, int count) throws Exception {
		for (int i = 0; i < 500 && answers.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(count, answers.size());
	}
}
