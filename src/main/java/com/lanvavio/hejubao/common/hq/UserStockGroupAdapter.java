/*
 * Backs a group-picking spinner: setData hands in the list of group names, and getView inflates or
 * reuses a row through a GroupHolder, fills in its name, and shows the selected icon only on the
 * row whose index equals selectedPosition. Call setData before the list is drawn, because until
 * then getCount reports zero.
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

import java.util.List;

/**
 * 自选股分组spinner的内容选择适配器
 */
public class UserStockGroupAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	private List groups;
	/**
	 * Starts at 0, so the first row shows the icon until setSelectedable is called; an index
	 * outside the list matches no row and hides every icon.
	 */
	private int selectedPosition;

	public UserStockGroupAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<String> groups) {
		this.groups = groups;
	}

	/** The row that shows the selected icon. */
	public void setSelectedable(int position) {
		this.selectedPosition = position;
	}

	/** @return the group name of the row */
	public String getData(int position) {
		return (String) this.groups.get(position);
	}

	@Override
	public int getCount() {
		return (this.groups == null) ? 0 : this.groups.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		GroupHolder holder;
		// A recycled row already carries its holder as a tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new GroupHolder(this);
			convertView = this.inflater
			        .inflate(R.layout.kds_userstock_group_adp, null);
			holder.nameText = (TextView) convertView
			        .findViewById(R.id.group_name);
			holder.selectedIcon = (ImageView) convertView
			        .findViewById(R.id.selected_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.nameText.setText((CharSequence) this.groups.get(position));
		if (position == this.selectedPosition) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class GroupHolder {
		TextView nameText;
		ImageView selectedIcon;

		GroupHolder(UserStockGroupAdapter adapter) {
		}
	}
}
