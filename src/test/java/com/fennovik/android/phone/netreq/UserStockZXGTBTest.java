/*
 * Tests the watch-list sync requests against a local server. setUp points the server address at
 * it, stores 600028 in the local list and installs a listener. The listener keeps the latest
 * select reply in a one-slot array. Each test sends add or delete requests, waits for the slot to
 * fill, and compares the reply with the favors the server stores. The slot is reset to null before
 * each later request, so a stale reply cannot end the wait.
 */
package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocol;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The detail screen's add/delete of a watch-list stock reaches the sync server: the server then
 * keeps the local list with the stock added or removed, and the select answers what it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStockZXGTBTest {

	private StandInServer server;
	private Activity activity;
	/**
	 * This one slot is shared by the listener and await, and null means no reply has arrived yet.
	 */
	private final HQZXGTBSelectProtocol[] reply = new HQZXGTBSelectProtocol[1];
	private UINetReceiveListener listener;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserStockSQLMgr.insertData(activity, null, Arrays.asList("600028"), Arrays.asList("1"), null, "自选", "0", null);
		listener = new UINetReceiveListener(activity) {
			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				reply[0] = (HQZXGTBSelectProtocol) protocol;
			}
		};
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void addAndDeleteSyncTheWatchList() throws Exception {
		UserStockReq.reqZXGTBAdd("2:000001", "自选", listener, "zxgtbAdd_2:000001", false);
		await(reply);
		// The added stock comes first, ahead of 1:600028, which was already in the local list.
		assertEquals("2:000001,1:600028", reply[0].resp_favors);
		assertEquals("2:000001,1:600028", server.get("zxgtb.favors", ""));

		// The local list now also holds 000001, so after 600028 is deleted the server keeps only
		// 2:000001.
		UserStockSQLMgr.insertData(activity, null, Arrays.asList("000001"), Arrays.asList("2"), null, "自选", "0", null);
		reply[0] = null;
		UserStockReq.reqZXGTBDel("1:600028", "自选", listener, "zxgtbDel_1:600028", false);
		await(reply);
		assertEquals("2:000001", server.get("zxgtb.favors", ""));

		reply[0] = null;
		// The select reads back what the server keeps, which confirms that the delete reached it.
		UserStockReq.reqZXGTBSelectBind(SysConfigs.IMEI, listener, "selectBindAccount", true);
		await(reply);
		assertEquals("2:000001", reply[0].resp_favors);
	}

	@Test
	public void deletingTheLastStockEmptiesTheServersList() throws Exception {
		UserStockReq.reqZXGTBAdd("1:600028", "自选", listener, "zxgtbAdd_1:600028", false);
		await(reply);
		assertEquals("1:600028", server.get("zxgtb.favors", ""));

		reply[0] = null;
		UserStockReq.reqZXGTBDel("1:600028", "自选", listener, "zxgtbDel_1:600028", false);
		await(reply);
		// Deleting the only stock leaves an empty string, not a missing value, in both the reply
		// and the server.
		assertEquals("", reply[0].resp_favors);
		assertEquals("", server.get("zxgtb.favors", ""));
	}

	/**
	 * Waits up to 300 rounds of 10 ms of looper time plus a 10 ms sleep. It never fails by itself,
	 * so a reply that never arrives shows up in the caller's next check.
	 */
	private static void await(Object[] reply) throws InterruptedException {
		for (int i = 0; i < 300 && reply[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
