/*
 * Wraps the pull-to-refresh, load-more list in a FrameLayout together with the frame used for the
 * pinned section header. The one- and two-argument constructors chain to the three-argument one
 * with a null attribute set and a defStyle of 0. The three-argument constructor inflates the
 * layout, casts its pinnedListView to PullRefreshAndLoadMoreListView and hands it the float frame.
 * Each public setter forwards to that inner list unchanged.
 */
package com.fennovik.framework.view.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.android.basephone.widget.R;

public class PullRefreshLoadMorePinnedHeaderListView extends FrameLayout {

	private PullRefreshAndLoadMoreListView listView;

	private FrameLayout floatRoot;

	public PullRefreshLoadMorePinnedHeaderListView(Context context) {
		this(context, null);
	}

	public PullRefreshLoadMorePinnedHeaderListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullRefreshLoadMorePinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pinned_header_list_layout, this, true);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.pinnedListView);
		floatRoot = (FrameLayout) findViewById(R.id.TitleFloatRoot);
		listView.setFloatView(floatRoot);
	}

	/**
	 * The getter returns the list under its PinnedHeaderListView supertype, so callers who need
	 * the refresh or load-more methods must use this wrapper's setters.
	 */
	public PinnedHeaderListView getListView() {
		return listView;
	}

	public void setAdapter(SectionedBaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setCurrentFloatView(int floatViewLayoutId) {
		listView.setCurrentFloatView(floatViewLayoutId);
	}

	public void setLoadMoreTvText(CharSequence text) {
		listView.setLoadMoreTvText(text);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		listView.setOnItemClickListener(clickListener);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		listView.setOnLoadMoreListener(loadMoreListener);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		listView.setOnRefreshListener(refreshListener);		
	}

	/**
	 * The inner list's override only stores this listener in its scrollListener2 field. It does
	 * not replace the internal scroll listener that was set when the list was built.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		listView.setOnScrollListener(scrollListener);
	}

	public void setRefreshingText(CharSequence text) {
		listView.setRefreshingText(text);
	}

}
