/*
 * Exercises the two watch-list stores. One is ZiXuanGroupMemberSQLMgr's member table, where each
 * row ties a code to a group with a position. The other is UserStockMgr's code list. The table
 * tests insert rows through the manager's static methods, then check ordering, deletion across
 * groups and renaming. The store tests clear UserStockMgr's static instance by reflection so
 * getInstance builds a new store, then check its codes, its market ids and the local version stamp
 * UserStockUtil keeps.
 */
package com.lanvavio.hejubao.common.hq.sqLite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.common.hq.UserStockUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kds.szkingdom.android.phone.utils.StockGroupRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two stores of the watch list: the member table that orders it, the code store it is read from. */
@RunWith(RobolectricTestRunner.class)
public class ZiXuanGroupMemberSQLMgrTest {

	@Test
	public void quotesFollowTheTableOrderAndCodesItLacksAreDropped() {
		Context c = RuntimeEnvironment.getApplication();
		// 600036 is inserted first, so it leads the table order; 600000 ends up in two groups.
		ZiXuanGroupMemberSQLMgr.insertUserStockMember(c, "招商银行", "600036", "1", "全部");
		ZiXuanGroupMemberSQLMgr.insertUserStockMember(c, "浦发银行", "600000", "1", "全部");
		ZiXuanGroupMemberSQLMgr.insertUserStockMember(c, "浦发银行", "600000", "1", "银行");
		String[][] reply = { { "浦发银行", "600000" }, { "万科A", "000002" }, { "招商银行", "600036" } };
		int[][] colors = { { 1 }, { 2 }, { 3 } };

		// Rows come back in table order, not reply order. 000002, absent from the table, is
		// dropped, and each row keeps its own colour array, so row 0 gets {3}.
		ZiXuanGroupMemberSQLMgr.HqDataColor shown = ZiXuanGroupMemberSQLMgr.sortUserStockData(c, reply, colors);
		assertArrayEquals(new String[] { "600036", "600000" },
				new String[] { shown.hqData[0][1], shown.hqData[1][1] });
		assertArrayEquals(new int[] { 3 }, shown.colors[0]);

		// a code leaves every group at once
		ZiXuanGroupMemberSQLMgr.deleteUserStockData(c, "600000");
		assertEquals(Arrays.asList("600036"), ZiXuanGroupMemberSQLMgr.getAllStockCode(c));
		// When no reply row is in the table, hqData is null rather than an empty array.
		assertNull(ZiXuanGroupMemberSQLMgr.sortUserStockData(c, new String[][] { { "万科A", "000002" } },
				new int[][] { { 2 } }).hqData);
	}

	@Test
	public void aCodeAlsoInAnotherGroupIsAddedToTheDefaultGroupOnce() {
		Context c = RuntimeEnvironment.getApplication();
		StockGroupRelation.addUserStock(c, "浦发银行", "600000", "1", "银行");
		StockGroupRelation.addUserStock(c, "浦发银行", "600000", "1", "全部");
		StockGroupRelation.addUserStock(c, "浦发银行", "600000", "1", "全部");
		// getAllStockCode returns one entry per member row: the code is once in 银行 and once in 全部,
		// since the second add to 全部 added nothing.
		assertEquals(Arrays.asList("600000", "600000"), ZiXuanGroupMemberSQLMgr.getAllStockCode(c));
	}

	@Test
	public void aRenamedGroupKeepsItsMembersInTheirOrder() {
		Context c = RuntimeEnvironment.getApplication();
		ZiXuanGroupMemberSQLMgr.insertUserStockMember(c, "招商银行", "600036", "1", "银行");
		ZiXuanGroupMemberSQLMgr.insertUserStockMember(c, "浦发银行", "600000", "1", "银行");
		// Positions 1 and 2 fix the order in which the query returns the two codes.
		ZiXuanGroupMemberSQLMgr.updateGroupPosition(c, "600036", 1);
		ZiXuanGroupMemberSQLMgr.updateGroupPosition(c, "600000", 2);

		ZiXuanGroupMemberSQLMgr.updataMemberGroupNameAndPosition(c, "银行", "大行", 5);
		List<String> codes = new ArrayList<String>();
		// Only the code list is asked for; the other outputs and filters are passed as null.
		ZiXuanGroupMemberSQLMgr.queryUserStockDataToList(c, null, codes, null, null, null, "大行");
		assertEquals(Arrays.asList("600036", "600000"), codes);
	}

	@Test
	public void eachCodeIsStoredOnceAndEveryChangeStampsTheLocalVersion() throws Exception {
		// UserStockMgr keeps itself in a static field that can outlive a test; clearing it makes
		// getInstance build a store from scratch.
		Field instance = UserStockMgr.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UserStockMgr store = UserStockMgr.getInstance(); // a new store holds the default list
		// selCodes() gives the codes at index 0 and their market ids at index 1, each joined by
		// commas.
		assertEquals("600000,600036,000001,000002", store.selCodes()[0]);

		// With the version reset to "0" before each change, isFirstTimeSync turning false shows
		// that the change itself wrote a new version.
		UserStockUtil.saveLocalDateVersion("0");
		store.addCode("600519", "贵州茅台", "1", "");
		// A second add of the same code and market changes nothing.
		store.addCode("600519", "贵州茅台", "1", "");
		assertEquals("600000,600036,000001,000002,600519", store.selCodes()[0]);
		assertEquals("1,1,2,2,1", store.selCodes()[1]);
		assertFalse(UserStockUtil.isFirstTimeSync(UserStockUtil.getLocalDateVersion()));

		UserStockUtil.saveLocalDateVersion("0");
		assertTrue(store.delCode("600036", "1"));
		assertFalse(store.isExistCode("600036", "1"));
		assertFalse(UserStockUtil.isFirstTimeSync(UserStockUtil.getLocalDateVersion()));
	}

	@Test
	public void theOldVersionsListMovesIntoANewStore() throws Exception {
		// A new store takes a comma-joined code list kept under USER_STOCKET_CODES in place of its
		// default codes, and keeps that list's order.
		SharedPreferenceUtils.setPreference("DATA_USER", "USER_STOCKET_CODES", "601318,300750,600519");
		Field instance = UserStockMgr.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UserStockMgr.getInstance();
		assertEquals("601318,300750,600519", UserStockMgr.getInstance().selCodes()[0]);
	}
}
