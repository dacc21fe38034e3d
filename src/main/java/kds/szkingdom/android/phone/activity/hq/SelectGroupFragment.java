/*
 * Lets the user file the stock named in ViewParams.bundle under one of the watchlist groups, or
 * create a new group first. onViewCreated reads the stock code, loads the groups from GroupStore
 * and hands that same list to the adapter. addGroup checks the name typed in the dialog, saves it
 * and appends it to the list. The btn_cancel menu item stores the stock-group link for the
 * selected group if one does not exist yet, then closes the activity.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.phone.widget.KdsDialog;
import com.lanvavio.hejubao.common.hq.ViewParams;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

import kds.szkingdom.android.phone.adapter.GroupItem;
import kds.szkingdom.android.phone.adapter.UserStockSelectGroupAdapter;
import kds.szkingdom.android.phone.data.GroupStore;
import kds.szkingdom.android.phone.data.StockGroupRelation;
import com.lanvavio.hejubao.common.hq.GroupManager;

public class SelectGroupFragment extends BaseHangQingFragment {

	/**
	 * Package-private and read only in addGroup, so it must already hold the add-group dialog,
	 * with its R.id.editText view, before that method runs.
	 */
	KdsDialog dialog;
    private ListView listView;
    private String stockCode;
    private UserStockSelectGroupAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.kds_user_stock_group_layout, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.user_stock_group_list);
		TextView editLayout = (TextView) view.findViewById(R.id.edit_group);
		editLayout.setText("新增分组");
		// The listener is given this fragment so that its click can reach addGroup and the dialog
		// field.
		editLayout.setOnClickListener(new AddGroupClickListener(this));
		adapter = new UserStockSelectGroupAdapter(mActivity);
		// 设置自选分组数据
		// The stock is the one the quote screens put in ViewParams.bundle.
		stockCode = currentGroup = ViewParams.bundle.getString("HQ_STOCKCODE");
		groups = GroupStore.getStockGroups(mActivity, stockCode);
		adapter.setGroups(groups);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		mActionBar.setTitle("选择分组");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSherlockActivity().getSupportMenuInflater();
		//设置actionbar右边界面
		inflater.inflate(R.menu.user_stock_edit_menu, menu);
	}
	
	@SuppressWarnings("unused")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				mActivity.finish();
				break;
			case R.id.btn_cancel:
				String group = adapter.getSelectedGroupName();
				if (group != null) {
					// The link is checked first, so a stock already in the chosen group is not
					// added twice; with no selection (null) nothing is saved and the screen just
					// closes.
					boolean exists = StockGroupRelation.hasRelation(mActivity, currentGroup, group);
					int groupId = StockGroupRelation.getGroupId(mActivity, group);
					if (!exists) {
						StockGroupRelation.addRelation(mActivity, currentGroup, group);
						// addRelation is keyed by the group name and updateRelation by the id
						// looked up from that name, so the link ends up recorded under both.
						StockGroupRelation.updateRelation(mActivity, currentGroup, groupId);
					}
				}
				mActivity.finish();
				break;
		}
		// The super result is returned even after finish(), so the base class still sees every
		// item.
		return super.onOptionsItemSelected(item);
	}
	
    final void addGroup() {
    	EditText editText = (EditText)dialog.findViewByIdForCenter(R.id.editText);
    	String groupName = editText.getText().toString();
		// 是否为非法名称
		if (!GroupManager.checkNameValidity(mActivity, groupName)) {
			return;
		}
		// 是否已存在
		boolean exists = false;
		// Duplicates are found by exact, case-sensitive equals against the in-memory list only,
		// not against what GroupStore holds.
		for (GroupItem group : groups) {
			if (group.name.equals(groupName)) {
				exists = true;
				break;
			}
		}
		if (exists) {
			Toast.makeText(mActivity, "该群组名已经存在！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 添加自选股分组
		GroupStore.saveGroup(mActivity, groupName);
		GroupItem group = new GroupItem();
		group.name = groupName;
		// A new group starts unchecked, so creating it does not select it for the stock.
		group.checked = false;
		groups.add(group);
		adapter.setGroups(groups);
		adapter.notifyDataSetChanged();
	}

    private String currentGroup;
    
    /**
     * Shared with the adapter: addGroup appends to it and then passes it back with setGroups.
     */
    List<GroupItem> groups;
}
