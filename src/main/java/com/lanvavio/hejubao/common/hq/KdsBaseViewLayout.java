/*
 * Shows one page at a time. addView(loader, loader, view) clears every child, adds the new view,
 * pauses the outgoing loader if there is one and resumes the incoming one.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 切换显示的页面，并暂停旧的Loader、恢复新的Loader
 *
 */
public class KdsBaseViewLayout extends LinearLayout{
	public KdsBaseViewLayout(Context context){
		super(context);
	}
	public KdsBaseViewLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * 在此对象中，先添加View再添加Loader
	 * @param currentLoader
	 * @param newLoader
	 * @param v
	 */
	public void addView(KdsBaseViewLoader currentLoader, KdsBaseViewLoader newLoader, View v){
		this.removeAllViews();
		super.addView(v);
		// currentLoader is null on the first show, but newLoader must not be null.
		if(currentLoader!=null)
			currentLoader.onPause();
		newLoader.onResume();
	}
}
