/*
 * Robolectric test that hosts the group picker fragment in a bare base activity, with the app
 * theme set before setup. It seeds one stock membership and one stored group, and puts the stock
 * code into the static ViewParams bundle. A second group is then added through the dialog, chosen,
 * and confirmed through the menu, and the stored relations are checked.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.widget.KdsDialog;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;

import java.lang.reflect.Field;

import kds.szkingdom.android.phone.data.GroupStore;
import kds.szkingdom.android.phone.data.StockGroupRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking a group for the current stock: a new group is added through the dialog and listed; the
 * chosen group gets the stock on confirm, the others don't.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectGroupFragmentTest {

	@Test
	public void stockGoesIntoNewGroup() throws Exception {
		ActivityController<BaseSherlockFragmentActivity> controller = Robolectric
				.buildActivity(BaseSherlockFragmentActivity.class);
		// Set before setup() so the theme already applies when the host's views are created.
		controller.get().setTheme(R.style.Theme_KdsSherlock);
		BaseSherlockFragmentActivity host = controller.setup().get();
		ZiXuanGroupMemberSQLMgr.insertUserStockMember(host, "浦发银行", "600000", "1", "全部");
		GroupStore.saveGroup(host, "短线");
		ViewParams.bundle.putString("HQ_STOCKCODE", "600000");

		SelectGroupFragment fragment = new SelectGroupFragment();
		// initFragmentForStack only schedules the fragment, so the looper is idled before its view
		// is read.
		host.initFragmentForStack(fragment);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) fragment.getView().findViewById(R.id.user_stock_group_list);
		// A single row before the dialog adds the second group.
		assertEquals(1, list.getAdapter().getCount());

		fragment.getView().findViewById(R.id.edit_group).performClick();
		KdsDialog dialog = (KdsDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewByIdForCenter(R.id.editText)).setText("长线");
		// The dialog's right button is a private field, reached by reflection; clicking it
		// confirms the typed name.
		Field right = KdsDialog.class.getDeclaredField("rightButton");
		right.setAccessible(true);
		((View) right.get(dialog)).performClick();
		assertEquals(2, list.getAdapter().getCount());

		// The new group is appended, so it is row 1; clicking that row marks it as the choice.
		list.getAdapter().getView(1, null, list).performClick();
		// Selecting the item with id btn_cancel stores the choice and finishes the host, as the
		// assertions below show.
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.btn_cancel));
		assertTrue(StockGroupRelation.hasRelation(host, "600000", "长线"));
		assertFalse(StockGroupRelation.hasRelation(host, "600000", "短线"));
		assertTrue(host.isFinishing());
	}
}
