/*
 * Drives the watch-list edit adapter over three stocks written through UserStockSQLMgr. It then
 * checks the adapter's parallel lists after a set-top tap, a drag move and a two-row delete.
 */
package kds.szkingdom.android.phone.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.lanvavio.hejubao.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch-list editor's list: the stored stocks newest first; set-top and drag moves keep every
 * column of a stock together; the checked stocks are deleted together.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStockEditAdapterTest {

	@Test
	public void reordersAndDeletesCheckedStocks() {
		// The same activity is the context for both the insert and the adapter, so
		// reloadUserStocks reads back the rows just written.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserStockSQLMgr.insertData(activity, Arrays.asList("平安银行", "中国石化", "浦发银行"),
				Arrays.asList("000001", "600028", "600000"), Arrays.asList("2", "1", "1"), null, "自选", "0", null);
		UserStockEditAdapter adapter = new UserStockEditAdapter(activity);
		adapter.reloadUserStocks();
		assertEquals(Arrays.asList("000001", "600028", "600000"), adapter.getStockData().list2);

		FrameLayout parent = new FrameLayout(activity);
		// Trace from [000001, 600028, 600000]: set-top on row 2 gives [600000, 000001, 600028].
		// Then moveItem(1, 2) gives [600000, 600028, 000001], and list3 follows to [1, 1, 2].
		adapter.getView(2, null, parent).findViewById(R.id.icon_set_top).performClick();
		adapter.moveItem(1, 2);
		assertEquals(Arrays.asList("600000", "600028", "000001"), adapter.getStockData().list2);
		assertEquals(Arrays.asList("1", "1", "2"), adapter.getStockData().list3);

		// After the moves, rows 0 and 2 hold 600000 and 000001, so only the middle stock, 中国石化, is
		// left.
		adapter.getView(0, null, parent).findViewById(R.id.icon_del_select_view).performClick();
		adapter.getView(2, null, parent).findViewById(R.id.icon_del_select_view).performClick();
		adapter.deleteSelected();
		assertEquals(Arrays.asList("中国石化"), adapter.getStockData().list1);
		assertEquals(1, adapter.getCount());
	}
}
