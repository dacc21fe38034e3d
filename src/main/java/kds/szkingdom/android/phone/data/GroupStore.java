package kds.szkingdom.android.phone.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.hejubao.common.hq.sqLite.StockZiXuanGroupSQLController;
import com.lanvavio.hejubao.common.hq.sqLite.StockZiXuanGroupSQLMgr;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLController;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.adapter.GroupItem;

/**
 * The user's watch-list groups, kept in the group table of the com.lanvavio group SQLite managers
 * (the default group 全部 is not the user's to edit).
 */
public class GroupStore {

	/** Names of the user's groups, in their order. */
	public static List<String> getGroupNames(Context context) {
		return StockZiXuanGroupSQLMgr.getAllGroupDataForEdit(context);
	}

	/** The user's groups, each selected when the stock is in it. */
	public static List<GroupItem> getStockGroups(Context context, String stockCode) {
		List<GroupItem> groups = new ArrayList<GroupItem>();
		for (String name : getGroupNames(context)) {
			GroupItem item = new GroupItem();
			item.name = name;
			item.selected = stockCode != null && StockGroupRelation.hasRelation(context, stockCode, name);
			groups.add(item);
		}
		return groups;
	}

	public static void saveGroup(Context context, String groupName) {
		StockZiXuanGroupSQLMgr.insertNewGroupName(context, groupName);
	}

	/** Stores the groups in the given order. */
	public static void saveOrder(Context context, List<String> groupNames) {
		StockZiXuanGroupSQLMgr.dragUpdateGroupDb(context, groupNames);
	}

	/** Removes the group and its stocks' membership of it. */
	public static void deleteGroup(Context context, String groupName) {
		StockZiXuanGroupSQLMgr.deleteForGroupName(context, groupName);
		SQLiteDatabase db = new ZiXuanGroupMemberSQLController(context).getWdb();
		try {
			db.execSQL("delete from hezhanggui_zixuan_group_member where group_name=?", new Object[] { groupName });
		} finally {
			db.close();
		}
	}
}
