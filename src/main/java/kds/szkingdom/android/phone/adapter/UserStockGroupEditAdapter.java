/*
 * Lists group names for editing, each row with an icon, a delete button and a hidden
 * confirm-delete button. setGroups supplies the list, and getView reuses a GroupEditHolder per row
 * view. On every bind it wires GroupDeleteClickListener to the holder and GroupDeleteSureListener
 * to the holder and the current position, then resets the row to icon shown and confirm hidden.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

public class UserStockGroupEditAdapter extends BaseAdapter {
	Context context;
	public LayoutInflater inflater;
	List groups;

	public UserStockGroupEditAdapter(final Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setGroups(final List groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return (this.groups == null) ? 0 : this.groups.size();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		GroupEditHolder holder;
		if (convertView == null) {
			holder = new GroupEditHolder(this);
			convertView = this.inflater.inflate(R.layout.kds_userstock_group_edit_adp, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.group_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_del);
			holder.deleteSureButton = (Button) convertView.findViewById(R.id.btn_del_sure);
			convertView.setTag(holder);
		} else {
			holder = (GroupEditHolder) convertView.getTag();
		}
		// The cast requires each entry to be a CharSequence, such as a String.
		holder.nameText.setText((CharSequence) this.groups.get(position));
		holder.deleteButton.setOnClickListener(new GroupDeleteClickListener(this, holder));
		holder.deleteSureButton.setOnClickListener(new GroupDeleteSureListener(this, holder, position));
		// Resetting here keeps a recycled view from showing a confirm button left open on the row
		// it held before.
		holder.deleteSureButton.setVisibility(View.GONE);
		holder.iconView.setVisibility(View.VISIBLE);
		return convertView;
	}
}
