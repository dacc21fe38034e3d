/*
 * Base adapter for KdsGritLayout that tells its bound grid about data changes before running
 * BaseAdapter's usual observer notification.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * KdsGritLayout使用的数据适配器，数据变化时通知所绑定的布局
 */
public abstract class KdsGridAdapter extends BaseAdapter{
	/**
	 * Set by KdsGritLayout.setAdapter through setGritLayout. While it is null, only BaseAdapter
	 * observers are notified.
	 */
	private KdsGritLayout kdsGritLayout;
	
	protected Context mContext;
	public KdsGridAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * 设置数据变化时需要刷新的GritLayout
	 * @param kdsGritLayout
	 */
	public void setGritLayout(KdsGritLayout kdsGritLayout){
		this.kdsGritLayout = kdsGritLayout;
	}
	
	@Override
	public void notifyDataSetChanged(){
		if(kdsGritLayout!=null)
			kdsGritLayout.onDataChanged();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Invalidation is treated like a change, so the grid rebinds its children the same way.
	 */
	@Override
	public void notifyDataSetInvalidated(){
		if(kdsGritLayout!=null)
			kdsGritLayout.onDataChanged();
		super.notifyDataSetInvalidated();
	}

	@Override
	public abstract int getCount();

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
