package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;

import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's 自选 tab: the stored stocks, newest first, with their quotes from the quote
 * server; a row opens the stock detail pager.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsUserStockTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void tabShowsStoredStocksNewestFirstWithQuotes() throws Exception {
		StandInServer.Stock first = server.getStocks().get(10), second = server.getStocks().get(11);
		UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		UserStockSQLMgr.insertData(main, first.name, first.code, String.valueOf(first.market), String.valueOf(first.type), "", "", "");
		UserStockSQLMgr.insertData(main, second.name, second.code, String.valueOf(second.market), String.valueOf(second.type), "", "", "");

		((KdsBottomBarWorkspace) main.findViewById(R.id.kbbw_bottombarShortcut)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		KdsUserStockSherlockFragment tab = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof KdsUserStockSherlockFragment && f.isVisible()) {
				tab = (KdsUserStockSherlockFragment) f;
			}
		}
		int stored = UserStockSQLMgr.getUserStockCount(main);
		for (int i = 0; i < 500 && (tab.stockData == null || tab.stockData.length <= stored || "--".equals(tab.stockData[0][2])); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertEquals("the stored stocks and the blank row", stored + 1, tab.stockData.length);
		assertEquals(second.code, tab.stockData[0][1]);
		assertEquals(first.code, tab.stockData[1][1]);
		assertNotEquals("--", tab.stockData[0][2]);

		tab.onItemClick(null, null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HQStockDataInfoFragmentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("HQ_POSITION", -1));
	}
}
