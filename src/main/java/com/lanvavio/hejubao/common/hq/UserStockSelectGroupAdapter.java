/*
 * Single-choice list of group names. setData marks each entry whose selectFlag is set, getView
 * shows a check icon for marked positions, and a click toggles the tapped row while clearing any
 * other mark. getSelectedGroupName then returns the chosen group's name, or null when nothing is
 * chosen. The last check icon shown or clicked is kept, so the next click can hide it without a
 * full redraw.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserStockSelectGroupAdapter extends  BaseAdapter{

	public LayoutInflater inflater;
	private List<GroupSelcect> groupSelectList;
	private Map<Integer, Boolean> selectedMap;
	private View oldSelectedView;
	/**
	 * -1 means no group is chosen; any other value is an index into groupSelectList.
	 */
	private int onItemClickPosition=-1;
	
	public UserStockSelectGroupAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		selectedMap = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		return groupSelectList == null ? 0 : groupSelectList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setData(List<GroupSelcect> list) {
		groupSelectList = list;
		// Marks and the selection from earlier data are dropped here. A null list throws.
		selectedMap.clear();
		oldSelectedView = null;
		onItemClickPosition = -1;
		// Each flagged entry is marked; getView records the selected position only when it binds a
		// marked row.
		for(int i=0;i<groupSelectList.size();i++){
			GroupSelcect g = (GroupSelcect) groupSelectList.get(i);
			if(g.selectFlag){
				selectedMap.put(i, true);
			}
		}
	}
	
	public String getSelectedGroupName(){
		return onItemClickPosition!=-1?
				groupSelectList.get(onItemClickPosition).groupName:null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(
					R.layout.kds_userstock_group_adp, null);
			viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.group_name);
			viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
			viewHolder.selectedIcon.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.groupNameView.setText(groupSelectList.get(position).groupName);
		convertView.setOnClickListener(new OnItemClickListener(position));
		// Binding a marked row also records it as the current selection, so before that row is
		// drawn getSelectedGroupName still returns null.
		if(selectedMap.get(position)!=null){
			viewHolder.selectedIcon.setVisibility(View.VISIBLE);
			oldSelectedView = viewHolder.selectedIcon;
			onItemClickPosition = position;
		}else{
			viewHolder.selectedIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView groupNameView;
		ImageView selectedIcon;
	}
	
	class OnItemClickListener implements View.OnClickListener{

		int position;
		
		public OnItemClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View view) {
			// The row view's tag is the ViewHolder set in getView, so the icon toggled here
			// belongs to the row that was clicked.
			ViewHolder vh = (ViewHolder) view.getTag();
			if(vh.selectedIcon.getVisibility()==View.VISIBLE){
				//取消
				selectedMap.remove(position);
				vh.selectedIcon.setVisibility(View.GONE);
				onItemClickPosition = -1;
			}else{
				// Only one mark is kept: the previous icon is hidden and the map emptied before
				// the new row is marked.
				if(oldSelectedView!=null){
					oldSelectedView.setVisibility(View.GONE);
					selectedMap.clear();
				}
				vh.selectedIcon.setVisibility(View.VISIBLE);
				oldSelectedView = vh.selectedIcon;
				onItemClickPosition = position;
				selectedMap.put(position, true);
			}
			
		}
		
	}

	public static class GroupSelcect{
		public String groupName;
		public boolean selectFlag;
	}

}
