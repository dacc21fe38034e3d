/*
 * Robolectric test of the group edit activity, which reads group names through GroupStore and
 * stock memberships through StockGroupRelation. addGroup taps the add button, optionally replaces
 * the suggested name and confirms through the dialog's private right button. dropListener reads
 * the list's private listener, so a drag can be simulated by a direct drop call. The test adds,
 * reorders and deletes groups and checks the stored names and memberships after each step.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.KdsTouchInterceptor;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;

import java.lang.reflect.Field;
import java.util.Arrays;

import kds.szkingdom.android.phone.data.GroupStore;
import kds.szkingdom.android.phone.data.StockGroupRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group editor: a new group gets the next free "新分组N" name and is stored; a duplicate name is
 * refused; a drop moves a group and stores the order; deleting a group drops its stocks' membership.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStockGroupEditTest {

	@Test
	public void addMoveAndDeleteGroups() throws Exception {
		UserStockGroupEditActivity activity = Robolectric.buildActivity(UserStockGroupEditActivity.class).setup().get();
		// With this name already stored and the list reloaded, accepting the suggested name yields
		// the second name the assertion below expects.
		GroupStore.saveGroup(activity, "新分组3");
		activity.initGroupList();

		addGroup(activity, null);
		// The existing name is typed here; the list stays at two names, so the duplicate is not
		// stored.
		addGroup(activity, "新分组3");
		assertEquals(Arrays.asList("新分组3", "新分组4"), GroupStore.getGroupNames(activity));

		// The stock is a member of one group and related to the other, so the deletion can show
		// one link dropped and the other kept.
		ZiXuanGroupMemberSQLMgr.insertUserStockMember(activity, "浦发银行", "600000", "1", "新分组3");
		StockGroupRelation.addRelation(activity, "600000", "新分组4");
		assertTrue(StockGroupRelation.hasRelation(activity, "600000", "新分组4"));

		KdsTouchInterceptor list = (KdsTouchInterceptor) activity.findViewById(R.id.ti_userstock);
		// drop(1, 0) moves the row at index 1 to index 0, and the stored order follows.
		dropListener(list).drop(1, 0);
		assertEquals(Arrays.asList("新分组4", "新分组3"), GroupStore.getGroupNames(activity));

		// Row 0 is now the second-added group; the first delete click only reveals the confirm
		// button, and only that button's click removes the group.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_del).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_del_sure).getVisibility());
		row.findViewById(R.id.btn_del_sure).performClick();
		assertEquals(Arrays.asList("新分组3"), GroupStore.getGroupNames(activity));
		assertFalse(StockGroupRelation.hasRelation(activity, "600000", "新分组4"));
		assertTrue(StockGroupRelation.hasRelation(activity, "600000", "新分组3"));
	}

	/** Taps 添加分组 and confirms the suggested name, or the given one. */
	private static void addGroup(UserStockGroupEditActivity activity, String name) {
		activity.findViewById(R.id.add_group).performClick();
		com.fennovik.android.phone.widget.KdsDialog dialog =
				(com.fennovik.android.phone.widget.KdsDialog) ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewByIdForCenter(R.id.editText);
		if (name != null) {
			edit.setText(name);
		}
		clickRightButton(dialog);
	}

	private static void clickRightButton(com.fennovik.android.phone.widget.KdsDialog dialog) {
		try {
			Field f = com.fennovik.android.phone.widget.KdsDialog.class.getDeclaredField("rightButton");
			f.setAccessible(true);
			((View) f.get(dialog)).performClick();
		} catch (ReflectiveOperationException e) {
			// Reflection failures become assertion errors so the helper needs no throws clause.
			throw new AssertionError(e);
		}
	}

	private static KdsTouchInterceptor.DropListener dropListener(ListView list) throws Exception {
		Field f = KdsTouchInterceptor.class.getDeclaredField("dropListener");
		f.setAccessible(true);
		return (KdsTouchInterceptor.DropListener) f.get(list);
	}
}
