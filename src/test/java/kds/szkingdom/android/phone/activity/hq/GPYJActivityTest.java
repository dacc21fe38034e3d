/*
 * Checks the stock alert screen against a StandInServer, which is started before each test and
 * stopped after it. Setup stores the server's base URL as the KDS server address and reloads
 * server info from that setting, so the screen's requests reach the local server. setAlert feeds
 * the stock in through ViewParams.bundle, waits for the quote, switches one alert on, types its
 * value and confirms. myAlerts then changes to the second tab and waits for one listed alert.
 * Server replies arrive asynchronously, so each step that depends on one polls with waitUntil.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.framework.view.KdsSlipButton;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The alert screen: the setting tab shows the stock's quote; a daily-rise alert switched on and
 * confirmed is listed on the "my alerts" tab (through the alert server); deleting it from its edit
 * row empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class GPYJActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		// This must come after the preference is written, because the server info is read from the
		// setting just stored.
		KdsServerInfoUtils.getServerInfoFromConfig();
		KdsUserAccount.setUsername("13800000000");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void alertSetInSettingIsListedAndDeleted() throws Exception {
		GPYJActivity activity = setAlert("600000", "浦发银行", R.id.ksb_slipButton3, R.id.et_day_rise, "5");
		final WarningShowSherlockFragment show = myAlerts(activity);
		ListView list = show.listView;
		// Passing a null convertView builds the row fresh from the adapter's first alert.
		View row = show.adapter.getView(0, null, list);
		assertEquals("浦发银行", ((TextView) row.findViewById(R.id.sw_dycx_item_stockName)).getText().toString());
		// The value typed as "5" is listed back with one decimal place, as "5.0".
		assertEquals("日涨幅超过 5.0%", ((TextView) row.findViewById(R.id.sw_dycx_item_zd)).getText().toString());
		assertTrue("the tabs stay in the title", activity.getSupportActionBar().findViewById(R.id.SwitchTowView) != null);

		// Clicking the row turns that item into an edit row, so a second getView at position 0
		// returns the edit fields.
		list.performItemClick(row, 0, 0);
		View edit = show.adapter.getView(0, null, list);
		assertEquals("5.0", ((EditText) edit.findViewById(R.id.edt_sw_dycx_item_edit_param2)).getText().toString());
		edit.findViewById(R.id.btn_sw_dycx_item_edit_delete).performClick();
		// The delete goes through the server, so the list only empties once the reply has been
		// handled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return show.adapter.getCount() == 0;
			}
		});
	}

	@Test
	public void aPointAlertOnAnIndexIsSetAsAnIndexAlert() throws Exception {
		// This code is listed as an index alert, so the point threshold appears in the index
		// wording.
		GPYJActivity activity = setAlert("999999", "上证指数", R.id.ksb_slipButton1, R.id.et_shares_rise_up, "3200");
		WarningShowSherlockFragment show = myAlerts(activity);
		View row = show.adapter.getView(0, null, show.listView);
		assertEquals("指数涨到 3200 点", ((TextView) row.findViewById(R.id.sw_dycx_item_zd)).getText().toString());
	}

	/** Opens the alert screen on a Shanghai stock, switches one alert on with its value and confirms it. */
	private static GPYJActivity setAlert(String code, final String name, int switchId, int editId, String value)
			throws Exception {
		// The screen takes its stock from the static ViewParams.bundle, which must be filled
		// before the activity is built.
		ViewParams.bundle.putString("HQ_STOCKCODE", code);
		ViewParams.bundle.putShort("HQ_MARKETID", (short) 1);
		GPYJActivity activity = Robolectric.buildActivity(GPYJActivity.class).setup().get();
		// The setting tab is the fragment first placed in kds_fragment_content.
		final View setting = shown(activity).getView();
		// The quote arrives asynchronously, so the test waits for the stock name before it touches
		// the switches.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) setting.findViewById(R.id.tv_stock_name_code)).getText().toString().contains(name);
			}
		});

		setting.findViewById(switchId).performClick();
		// The click only toggles the switch, so this check confirms it ended up on rather than
		// off.
		assertTrue(((KdsSlipButton) setting.findViewById(switchId)).isChecked());
		((EditText) setting.findViewById(editId)).setText(value);
		activity.getSupportActionBar().findViewById(R.id.tv_edit_finish).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "预警设置成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
		});
		return activity;
	}

	/** The "my alerts" tab, once it lists the one alert set. */
	private static WarningShowSherlockFragment myAlerts(GPYJActivity activity) throws Exception {
		ViewGroup tabs = (ViewGroup) activity.getSupportActionBar().findViewById(R.id.SwitchTowView);
		// The child at index 1 is the "my alerts" tab. Clicking it replaces the fragment that
		// shown returns.
		tabs.getChildAt(1).performClick();
		final WarningShowSherlockFragment show = (WarningShowSherlockFragment) shown(activity);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return show.adapter.getCount() == 1;
			}
		});
		return show;
	}

	private static Fragment shown(GPYJActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.kds_fragment_content);
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// The loop runs at most 300 rounds, each advancing the looper clock by 10 ms and sleeping
		// 10 ms of real time. That is about 3 s of each: the clock lets delayed messages fire, and
		// the sleep gives server threads time to answer.
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// Checking the condition again after the loop turns a timeout into a test failure.
		assertTrue(done.call());
	}
}
