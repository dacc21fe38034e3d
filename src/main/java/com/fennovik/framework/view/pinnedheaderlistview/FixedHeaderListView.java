/*
 * Wraps a PinnedHeaderListView in a FrameLayout so sections scroll with their header pinned at the
 * top. Every constructor inflates the same layout into this frame and links the list to the frame
 * that holds the floating header. The adapter and scroll listener are then forwarded to the inner
 * list, which does the pinning itself.
 */
package com.fennovik.framework.view.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.android.basephone.widget.R;

/**
 * 分组列表，Header置顶
 */
public class FixedHeaderListView extends FrameLayout {

	private PinnedHeaderListView listView;

	private FrameLayout floatRoot;

	public FixedHeaderListView(Context context) {
		super(context);
		initView(context);
	}

	public FixedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FixedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The layout is inflated with this view as root and attached at once, so findViewById can find
	 * the list and the float frame among this view's own children. The list is cast straight to
	 * PinnedHeaderListView, so the layout must hold one under that id.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.fixed_header_list_layout, this, true);

		listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		floatRoot = (FrameLayout) findViewById(R.id.TitleFloatRoot);
		listView.setFloatView(floatRoot);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
	}

	public void setAdapter(SectionedBaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		listView.setOnScrollListener(listener);
	}
}
