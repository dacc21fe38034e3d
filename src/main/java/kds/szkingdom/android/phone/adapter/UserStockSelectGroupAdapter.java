/*
 * Shows GroupItem entries for choosing a group and puts a selected icon on rows whose index is in
 * checkedPositions. setGroups records the index of each item that starts out selected. getView
 * marks those rows and remembers the last marked row drawn in selectedIcon and selectedPosition,
 * and getSelectedGroupName returns that row's name. Each row view gets a GroupItemClickListener
 * for its position.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选股分组选择的适配器
 */
public class UserStockSelectGroupAdapter extends BaseAdapter {
	private List groups;
	public LayoutInflater inflater;
	/**
	 * -1 means no row has been marked yet, which makes getSelectedGroupName return null.
	 */
	int selectedPosition = -1;
	View selectedIcon;
	
	Map checkedPositions;
	
	@Override
	public int getCount() {
		return (this.groups == null) ? 0 : this.groups.size();
	}
	
	@Override
	public Object getItem(final int i) {
		return null;
	}
	
	@Override
	public long getItemId(final int i) {
		return 0;
	}
	
	/**
	 * 返回选中分组的名字，未选中时返回null
	 */
	public String getSelectedGroupName() {
		if (this.selectedPosition != -1) {
			GroupItem groupItem = (GroupItem) groups.get(selectedPosition);
			return groupItem.name;
		}
		return null;
	}
	
	public UserStockSelectGroupAdapter(final Context context) {
		this.inflater = LayoutInflater.from(context);
		// Keys are Integer positions, boxed by put and get, and true is the only value stored.
		this.checkedPositions = new HashMap();
	}
	
	public void setGroups(final List groups) {
		this.groups = groups;
		// Entries are only ever added, so calling setGroups again keeps positions from earlier
		// calls.
		for (int i = 0; i < this.groups.size(); i++) {
		    GroupItem groupItem = (GroupItem) this.groups.get(i);
		    if (groupItem.selected) {
		    	checkedPositions.put(i, true);
			}
        }
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		SelectGroupHolder holder;
		if (convertView == null) {
			holder = new SelectGroupHolder(this);

			convertView = this.inflater.inflate(R.layout.kds_userstock_group_adp, null);

			holder.nameText = (TextView) convertView.findViewById(R.id.group_name);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
			holder.selectedIcon.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (SelectGroupHolder) convertView.getTag();
		}
		GroupItem groupItem = (GroupItem) this.groups.get(position);
		holder.nameText.setText(groupItem.name);
		convertView.setOnClickListener(new GroupItemClickListener(this, position));
		
		// A row counts as checked when any value is mapped to its position; the last checked row
		// drawn becomes selectedPosition.
		if (checkedPositions.get(position) != null) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
            selectedIcon = holder.selectedIcon;
            selectedPosition = position;
		}else{
			holder.selectedIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
}
