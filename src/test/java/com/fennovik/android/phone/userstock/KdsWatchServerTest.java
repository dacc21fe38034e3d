/*
 * Exercises the watch list's server calls against a local server that setUp starts and points the
 * quote server address at. One test turns a quote reply for two codes into display rows. Another
 * uploads two stocks through UserStockTBServer, then downloads and checks that the local list was
 * replaced. The third registers the alert coders, then sets, lists and deletes an order and lists
 * again. Each wait runs the main looper until a listener or handler moves a value off its unset
 * marker.
 */
package com.fennovik.android.phone.userstock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.netresp.HQEnumValue;
import com.fennovik.android.phone.netresp.HQRespClass;
import com.fennovik.android.phone.netresp.ValueClass;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.xt.YJDZCXProtocol;
import com.fennovik.common.protocol.xt.YJDZCXProtocolCoder;
import com.fennovik.common.protocol.xt.YJDZProtocol;
import com.fennovik.common.protocol.xt.YJDZProtocolCoder;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch list's server side: the quotes of the listed codes come back as display rows; an upload
 * of the stocks and a download that replaces the local watch list with them; alert orders (YJDZ)
 * set for an identity are listed (YJDZCX) and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsWatchServerTest {

	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void watchListQuotesBecomeDisplayRows() throws Exception {
		// -1 marks that no status has arrived yet. onShowStatus overwrites it on any outcome, so
		// waitFor also ends on a failure and the following assert then names the mismatch with
		// SUCCESS.
		final AtomicInteger status = new AtomicInteger(-1);
		final HQZXProtocol[] reply = new HQZXProtocol[1];
		// Codes and market ids go as parallel comma lists: 600000 pairs with market 1 and 000001
		// with market 2.
		UserStockReq.req("600000,000001", 2, (byte) 0, 0, 0, "1,2", new UINetReceiveListener(activity) {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				reply[0] = (HQZXProtocol) protocol;
			}

			@Override
			protected void onShowStatus(int s, NetMsg msg) {
				status.set(s);
			}
		});
		waitFor(status, -1);
		assertEquals(UINetReceiveListener.SUCCESS, status.get());
		ValueClass table = HQRespClass.getValueClass(reply[0],
				new HQEnumValue[] { HQEnumValue.STOCK_CODE, HQEnumValue.STOCK_NAME, HQEnumValue.STOCK_ZDF });
		// The rows keep the codes in the order they were requested.
		assertEquals(2, table.mDataValue.length);
		assertEquals("600000", table.mDataValue[0][0]);
		assertEquals("浦发银行", table.mDataValue[0][1]);
		assertEquals("000001", table.mDataValue[1][0]);
		for (int i = 0; i < 2; i++) {
			// The prices are compared with their low six bits shifted off, leaving the plain
			// mantissas. For example, 1050 against 1000 gives +1, and 1 + 1 picks palette index 2.
			// Flat gives index 1 and down gives index 0.
			int direction = Integer.signum(Integer.compare(reply[0].resp_nZjcj_s[i] >> 6, reply[0].resp_nZrsp_s[i] >> 6));
			assertEquals(Theme.hqDPZColors[1 + direction], table.mDataColor[i][2]);
			assertTrue(table.mDataValue[i][2].endsWith("%"));
		}
	}

	@Test
	public void uploadThenDownloadReplacesWatchList() throws Exception {
		UserStockTBServer tb = new UserStockTBServer(activity);
		final AtomicInteger uploaded = new AtomicInteger(-1);
		// The handler is bound to the main looper, so the upload result arrives only while waitFor
		// idles it. An arg1 of 1 is the outcome the test expects.
		tb.startTBUpload("1:600000,2:000001", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				uploaded.set(msg.arg1);
			}
		});
		waitFor(uploaded, -1);
		assertEquals(1, uploaded.get());

		// 600028 is inserted before the download, so the final check proves the download replaces
		// the local list rather than merging into it.
		UserStockSQLMgr.insertData(activity, null, java.util.Arrays.asList("600028"), java.util.Arrays.asList("1"),
				null, "自选", "0", null);
		final AtomicInteger done = new AtomicInteger(0);
		tb.startTBDownload(true, new UserStockTBServer.OnTBUpdateListener() {
			@Override
			public void onTBReqHqComplete() {
			}

			@Override
			public void onTBComplete() {
				done.set(1);
			}
		});
		waitFor(done, 0);
		// The codes come back as one comma list and the market ids as another, both in the
		// uploaded order.
		assertArrayEquals(new String[] { "600000,000001", "1,2" }, UserStockSQLMgr.queryStockCodesInvert(activity));
	}

	@Test
	public void alertOrderIsSetListedAndDeleted() throws Exception {
		// Registers encoders and decoders for the two alert protocol classes before either of them
		// is sent.
		ProtocolCoderMgr.getInstance().putCoder(YJDZProtocol.class, new YJDZProtocolCoder());
		ProtocolCoderMgr.getInstance().putCoder(YJDZCXProtocol.class, new YJDZCXProtocolCoder());
		// Order id 0 with type 1 sets a new order, and the reply supplies the id that is used
		// later. Sending type 2 with that id deletes the order, as the final list count of 0
		// shows.
		YJDZProtocol set = order(0, (short) 1, "0.05");
		send(set);
		assertEquals(0, set.resp_sRetNo_s[0]);
		int orderId = set.resp_nOrderId_s[0];

		YJDZCXProtocol list = query();
		assertEquals(1, list.resp_wCount);
		assertEquals(orderId, list.resp_nOrderId_s[0]);
		assertEquals(8202, list.resp_nServiceId_s[0]);
		assertEquals("0.05", list.resp_sParam2_s[0]);
		assertEquals("浦发银行", list.resp_wsStockName_s[0]);

		send(order(orderId, (short) 2, "0.05"));
		assertEquals(0, query().resp_wCount);
	}

	/**
	 * Builds a one-entry order, so every per-entry array holds exactly req_wNum elements. The
	 * entry is for service 8202 on 600000 in market 1, with the given value as the second
	 * parameter.
	 */
	private static YJDZProtocol order(int orderId, short type, String value) {
		YJDZProtocol p = new YJDZProtocol("yjdz", 2);
		p.req_sCPID = "kds";
		p.req_sIdentifierType = "1";
		p.req_sIdentifier = "13800000000";
		p.req_wNum = 1;
		p.req_nOrderId_s = new int[] { orderId };
		p.req_wOrderType_s = new short[] { type };
		p.req_nServiceId_s = new int[] { 8202 };
		p.req_sParam1_s = new String[] { "600000" };
		p.req_sParam2_s = new String[] { value };
		p.req_sParam3_s = new String[] { "1" };
		p.req_wChannel_s = new short[] { 0 };
		p.req_wMarketID_s = new short[] { 1 };
		return p;
	}

	/**
	 * Lists the orders for the same identity the orders were set under. The reply fields fill the
	 * same object that is returned.
	 */
	private YJDZCXProtocol query() throws Exception {
		YJDZCXProtocol p = new YJDZCXProtocol("yjdzcx", 3);
		p.req_sCPID = "kds";
		p.req_sIdentifierType = "1";
		p.req_sIdentifier = "13800000000";
		send(p);
		return p;
	}

	/**
	 * Sends the protocol over a socket-post connection to its sub-URL and waits for any status.
	 * Only SUCCESS passes, so every caller's later field checks read a decoded reply.
	 */
	private void send(AProtocol protocol) throws Exception {
		final AtomicInteger status = new AtomicInteger(-1);
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(202, protocol.subFunUrl);
		NetMsgSenderProxy.getInstance().send(new NetMsg(protocol.getFlag(), EMsgLevel.normal, protocol, conn, false,
				new UINetReceiveListener(activity) {
					@Override
					protected void onShowStatus(int s, NetMsg msg) {
						status.set(s);
					}
				}));
		waitFor(status, -1);
		assertEquals(UINetReceiveListener.SUCCESS, status.get());
	}

	/**
	 * Polls up to 300 rounds of 10 ms of looper time plus a 10 ms sleep, while the value still
	 * equals the unset marker. It never fails by itself, so each caller asserts afterwards.
	 */
	private static void waitFor(AtomicInteger value, int unset) throws InterruptedException {
		for (int i = 0; i < 300 && value.get() == unset; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
