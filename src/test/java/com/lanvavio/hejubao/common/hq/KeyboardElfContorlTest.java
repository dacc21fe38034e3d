/*
 * Copies the shipped code database into the app's package and checks a search on it. It then feeds
 * a hand-built code-list reply to KeyboardElfContorl.parseProtocol and searches again to see the
 * adds, the replacement and the delete. The reply's resp_nDate is expected in the DATA_USER
 * preferences, under a key that ends with the request's market id.
 */
package com.lanvavio.hejubao.common.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.protocol.hq.HQNewCodeListProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardElfContorlTest {

	@Test
	public void codeListUpdatesTheShippedDatabaseAndItsDate() {
		Application app = RuntimeEnvironment.getApplication();
		String db = KeyboardElfDBUtil.DB_NAME;
		// The copy must succeed and the file must then be found before KeyboardElfDBUtil opens it.
		// A search row reads code, name, pinyin, market id and type, and the lowercase query still
		// matches the uppercase pinyin.
		assertTrue(KeyboardElfDBUtil.copyDbFile(app, db, app.getPackageName()));
		assertTrue(KeyboardElfDBUtil.checkDbExist(db, app.getPackageName()));
		KeyboardElfDBUtil dbUtil = new KeyboardElfDBUtil(app);
		assertEquals("600000,浦发银行,PFYH,1,1", String.join(",", dbUtil.search("pfyh")[0]));

		HQNewCodeListProtocol protocol = new HQNewCodeListProtocol(2);
		protocol.req_wMarketID = 3;
		protocol.resp_nDate = 20240105;
		protocol.resp_nAddCodeNum = 2;
		protocol.resp_wMarketID_s = new short[] { 1, 2 };
		protocol.resp_wCodeType_s = new short[] { 1, 1 };
		protocol.resp_pszAddCode_s = new String[] { "688981", "000725" };
		protocol.resp_pszPYCode_s = new String[] { "ZXGJ", "JDF" };
		protocol.resp_pszName_s = new String[] { "中芯国际", "京东方" };
		protocol.resp_nDelCodeNum = 1;
		protocol.resp_pszDelCode_s = new String[] { "000001" };
		// parseProtocol reads the adds, the deletes and resp_nDate from the reply. The 3 in the
		// preference key comes from req_wMarketID, not from the rows' market ids.
		KeyboardElfContorl.parseProtocol(app, protocol);

		// Added, replaced (same code and market), and deleted in both markets.
		assertEquals("688981,中芯国际,ZXGJ,1,1", String.join(",", dbUtil.search("ZXGJ")[0]));
		// A single hit for 000725, carrying the new name, shows the add replaced the shipped row
		// instead of adding a second one.
		assertEquals(1, dbUtil.search("000725").length);
		assertEquals("京东方", dbUtil.search("000725")[0][1]);
		assertEquals(0, dbUtil.search("000001").length);
		assertEquals(Integer.valueOf(20240105),
				SharedPreferenceUtils.getPreference("DATA_USER", "KEYBOARDELF_UPDATE_TIME_3", 0));
	}
}
