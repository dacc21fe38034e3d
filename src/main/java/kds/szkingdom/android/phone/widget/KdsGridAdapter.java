/*
 * Adapter base for KdsGritLayout. Once setGridLayout has linked a layout, both notify methods make
 * that layout pull views from the adapter again before the normal observer notification runs.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 表格适配器
 */
public abstract class KdsGridAdapter extends BaseAdapter {
	
	private KdsGritLayout parentLayout;

	protected Context context;
	
	public KdsGridAdapter(Context ctx) {
		this.context = ctx;
	}
	
	/**
	 * Called by KdsGritLayout.setAdapter; without it the notify calls only notify observers.
	 */
	public void setGridLayout(KdsGritLayout parent)
	{
		this.parentLayout = parent;
	}

	@Override
	public abstract int getCount();

	@Override
	public abstract View getView(int position, View view, ViewGroup parent);

	@Override
	public void notifyDataSetChanged() {
		if(parentLayout != null)
			parentLayout.populateFromAdapter();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		if(parentLayout != null)
			parentLayout.populateFromAdapter();
		super.notifyDataSetInvalidated();
	}

}
