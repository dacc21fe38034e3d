/*
 * Combines the load-more list and a floating title container in one FrameLayout. It inflates both
 * from a layout resource and hands the container to the list as its float view. Every other public
 * method passes straight through to the inner list. Callers therefore set the adapter and the
 * refresh, load-more and click listeners, and report refresh or load completion here, without
 * touching the list directly.
 */
package com.lanvavio.hejubao.common.hq.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lanvavio.hejubao.R;

public class PullRefreshLoadMorePinnedHeaderListView extends FrameLayout{

	private PullRefreshAndLoadMoreListView mPullRefreshAndLoadMoreListView;
	private FrameLayout mTitleFloatRoot;

	public PullRefreshLoadMorePinnedHeaderListView(Context context) {
		// Both shorter constructors chain to the three-argument one, which does all the inflation.
		this(context, null);
	}

	public PullRefreshLoadMorePinnedHeaderListView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public PullRefreshLoadMorePinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passing this with true attaches the inflated views as children of this FrameLayout, so
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.pinned_header_list_layout, this,true);
		mPullRefreshAndLoadMoreListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.pinnedListView);
		mTitleFloatRoot = (FrameLayout) findViewById(R.id.TitleFloatRoot);
		// Must come after both lookups, since it passes one found view to the other.
		mPullRefreshAndLoadMoreListView.setFloatView(mTitleFloatRoot);
	}

	/**
	 * Returned as its PinnedHeaderListView supertype.
	 */
	public PinnedHeaderListView getListView(){
		return mPullRefreshAndLoadMoreListView;
	}
	
	public void setAdapter(SectionedBaseAdapter adapter){
		mPullRefreshAndLoadMoreListView.setAdapter(adapter);
	}
	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener onRefreshListener) {
		mPullRefreshAndLoadMoreListView.setOnRefreshListener(onRefreshListener);
	}

	/**
	 * 获取更多
	 */
	public void setOnLoadMoreListener(PullRefreshAndLoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
		mPullRefreshAndLoadMoreListView.setOnLoadMoreListener(onLoadMoreListener);
	}

	/**
	 * 点击Item事件
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		mPullRefreshAndLoadMoreListView.setOnItemClickListener(listener);
	}
	
	/**
	 * 下拉刷新加载完毕
	 */
	public void onRefreshComplete() {
		mPullRefreshAndLoadMoreListView.onRefreshComplete();
	}
	
	/**
	 * 加载更多加载完成
	 */
	public void onLoadMoreComplete() {
		mPullRefreshAndLoadMoreListView.onLoadMoreComplete();
	}

	public void setCurrentFloatView(int section) {
		mPullRefreshAndLoadMoreListView.setCurrentFloatView(section);
	}
	
	
	/**
	 * 设置下拉刷新 文字变化
	 */
	public void setRefreshingText(CharSequence text){
		mPullRefreshAndLoadMoreListView.setRefreshingText(text);
	}
	
	/**
	 * 上拉主要变化
	 */
	public void setLoadMoreTvText(CharSequence text){
		mPullRefreshAndLoadMoreListView.setLoadMoreTvText(text);
		
	}
	
}
