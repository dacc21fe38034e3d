/*
 * Robolectric test that hosts the watch-list editor fragment in a bare themed activity, seeded
 * with two stocks, and records what the edit listener receives. It ticks a row and deletes it with
 * the bottom bar, then selects all and deletes again. The home item must then hand over the empty
 * list once and finish the host. The codes are read from the adapter's list2 in stored order.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.MenuItem;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.lanvavio.hejubao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kds.szkingdom.android.phone.util.StockListUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The watch-list editor: shows the stored stocks; the bottom buttons select all and delete the
 * checked ones; leaving hands the edited list to the listener and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStockEditFragmentTest {

	@Test
	public void bottomButtonsDeleteAndHomeHandsOverTheList() {
		ActivityController<BaseSherlockFragmentActivity> controller = Robolectric
				.buildActivity(BaseSherlockFragmentActivity.class);
		controller.get().setTheme(R.style.Theme_KdsSherlock);
		BaseSherlockFragmentActivity host = controller.setup().get();
		UserStockSQLMgr.insertData(host, Arrays.asList("中国石化", "浦发银行"), Arrays.asList("600028", "600000"),
				Arrays.asList("1", "1"), null, "自选", "0", null);
		UserStockEditFragment edit = new UserStockEditFragment();
		// The listener is set before the fragment is attached and appends each call, so the test
		// can count how often it fires.
		final List<StockListUtil> result = new ArrayList<StockListUtil>();
		edit.setListener(new EditListener() {
			@Override
			public void onEditFinish(StockListUtil stocks) {
				result.add(stocks);
			}
		});
		host.initFragmentForStack(edit);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("600028", "600000"), edit.adapter.getStockData().list2);

		KdsBottomBarWorkspace bar = (KdsBottomBarWorkspace) edit.getView().findViewById(R.id.kbbw_bottombarShortcut);
		// Ticks the delete checkbox of row 0; bottom-bar child 1 then deletes the ticked rows,
		// leaving only 600000.
		edit.adapter.getView(0, null, bar).findViewById(R.id.icon_del_select_view).performClick();
		bar.getChildAt(1).performClick();
		assertEquals(Arrays.asList("600000"), edit.adapter.getStockData().list2);
		// Child 0 ticks every row, so the following delete leaves the adapter empty.
		bar.getChildAt(0).performClick();
		bar.getChildAt(1).performClick();
		assertEquals(0, edit.adapter.getCount());

		// The home item must call the listener exactly once, with the list as edited, here empty,
		// and finish the host.
		edit.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(1, result.size());
		assertTrue(result.get(0).list2.isEmpty());
		assertTrue(host.isFinishing());
	}
}
