/*
 * Checks the add-stock broadcast by calling the receiver's onReceive directly and then reading the
 * stored group members. The first test sends the same stock twice for this package and a different
 * stock for another package, and expects exactly one stored code. The second test sends the action
 * with no extras and expects nothing stored.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A stock sent with kds.intent.action.ADD_USER_STOCK for this package lands once in the group
 * "全部"; one sent for another package, or without the package and stock extras, is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class AddUserStockBroadcastReceiveTest {

	@Test
	public void addsStockToDefaultGroupOnce() {
		Context context = RuntimeEnvironment.getApplication();
		AddUserStockBroadcastReceive receiver = new AddUserStockBroadcastReceive();
		receiver.onReceive(context, addIntent(context.getPackageName(), "600000"));
		receiver.onReceive(context, addIntent(context.getPackageName(), "600000"));
		// A different code is used for the other package, so a count of one shows that both the
		// repeat and the foreign send were dropped.
		receiver.onReceive(context, addIntent("other.app", "600028"));

		assertTrue(ZiXuanGroupMemberSQLMgr.isStockExistOnGroup(context, "600000", "全部"));
		// A size of 1 after two sends of 600000 shows that the repeat was not added a second time.
		assertEquals(1, ZiXuanGroupMemberSQLMgr.getAllStockCode(context).size());
	}

	@Test
	public void ignoresAddWithoutExtras() {
		Context context = RuntimeEnvironment.getApplication();
		new AddUserStockBroadcastReceive().onReceive(context, new Intent("kds.intent.action.ADD_USER_STOCK"));

		assertEquals(0, ZiXuanGroupMemberSQLMgr.getAllStockCode(context).size());
	}

	private static Intent addIntent(String pkg, String code) {
		// The casts select the CharSequence overload of putExtra instead of the String one.
		return new Intent("kds.intent.action.ADD_USER_STOCK").putExtra("AppPackageName", (CharSequence) pkg)
				.putExtra("StockCode", (CharSequence) code).putExtra("StockName", (CharSequence) "浦发银行")
				.putExtra("MarketId", (CharSequence) "1");
	}
}
