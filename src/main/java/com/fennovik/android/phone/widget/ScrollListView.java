/*
 * Keeps the horizontal part of the header and of every built row at one shared offset. Each moving
 * part goes through wrap, which registers it in scrollViews and posts a scroll to scrollX. When
 * any registered view scrolls, onScrolled stores the offset, moves the others to it and tells the
 * adapter whether columns remain to the right. getView wraps a row only when it builds that row,
 * so a recycled row keeps its registered scroll view.
 */
package com.fennovik.android.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情表格：表头和每一行分为固定部分(左)和可横向滚动部分(右)，所有行的滚动部分与表头一起横向滚动。
 * 表头、行布局和列表由 ScrollListViewAdapter 的子类创建。
 */
public class ScrollListView extends LinearLayout {

    private ScrollListViewAdapter adapter;
    private ListView listView;
    private View headerView;
    private SyncScrollView headerScroll;
    /** 表头和已建立的行中的横向滚动部分 */
    private final List<SyncScrollView> scrollViews = new ArrayList<SyncScrollView>();
    /**
     * This is the last offset any part reported, and each new scroll view is moved to it so that
     * fresh rows line up.
     */
    private int scrollX;
    private int dividerColor = 0xffdddddd;

    public ScrollListView(Context context) {
	super(context);
	setOrientation(VERTICAL);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	setOrientation(VERTICAL);
    }

    public void setAdapter(ScrollListViewAdapter adapter) {
	this.adapter = adapter;
	// This back-link lets getView wrap each row's moving part here; rows built by an adapter
	// without it do not scroll in step.
	adapter.scrollListView = this;
	removeAllViews();
	// Views of the previous table leave the sync list, and the new table starts at offset 0.
	scrollViews.clear();
	scrollX = 0;
	addHeader(adapter);
	listView = adapter.createListView();
	listView.setDivider(new ColorDrawable(dividerColor));
	listView.setDividerHeight(1);
	listView.setAdapter(adapter);
	addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public ScrollListViewAdapter getAdapter() {
	return adapter;
    }

    public ListView getListView() {
	return listView;
    }

    /** 重建表头（换肤或表头文字改变后调用） */
    public void updateTitle(ScrollListViewAdapter adapter) {
	if (headerView != null) {
	    removeView(headerView);
	    // Only the old header's scroll view leaves the list; the rows and scrollX stay, so the new
	    // header opens at their offset.
	    scrollViews.remove(headerScroll);
	}
	this.adapter = adapter;
	adapter.scrollListView = this;
	addHeader(adapter);
    }

    public void setDividerColor(int color) {
	dividerColor = color;
	if (listView != null) {
	    listView.setDivider(new ColorDrawable(color));
	    listView.setDividerHeight(1);
	}
    }

    /** 回到第一行 */
    public void setFirstSelection() {
	if (listView != null)
	    listView.setSelection(0);
    }

    private void addHeader(ScrollListViewAdapter adapter) {
	ViewGroup header = adapter.createHeaderLayout();
	header.addView(adapter.createHeaderFixView());
	headerScroll = wrap(adapter.createHeaderMoveView());
	header.addView(headerScroll, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	headerView = header;
	addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    SyncScrollView wrap(View moveView) {
	SyncScrollView scroll = new SyncScrollView(getContext());
	scroll.setHorizontalScrollBarEnabled(false);
	scroll.addView(moveView);
	scrollViews.add(scroll);
	// The scroll is posted because a view not yet laid out cannot move, and the runnable reads
	// scrollX when it runs, so it uses the offset current at that time.
	scroll.post(new ScrollToRunnable(scroll));
	return scroll;
    }

    void onScrolled(SyncScrollView source, int x) {
	scrollX = x;
	for (SyncScrollView v : scrollViews) {
	    // Each moved view reports back here through its own onScrollChanged, so skipping views
	    // already at x keeps that nested call from moving them again.
	    if (v != source && v.getScrollX() != x)
		v.scrollTo(x, 0);
	}
	if (adapter != null && source.getChildCount() > 0) {
	    // max is the content width minus the viewport width: 900 px of columns in a 600 px view
	    // give 300, so the arrow shows while x is below 300.
	    int max = source.getChildAt(0).getWidth() - source.getWidth();
	    adapter.setRightArrowVisible(x < max);
	}
    }

    private class ScrollToRunnable implements Runnable {
	private final SyncScrollView view;

	ScrollToRunnable(SyncScrollView view) {
	    this.view = view;
	}

	@Override
	public void run() {
	    view.scrollTo(scrollX, 0);
	}
    }

    class SyncScrollView extends HorizontalScrollView {
	SyncScrollView(Context context) {
	    super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	    super.onScrollChanged(l, t, oldl, oldt);
	    onScrolled(this, l);
	}
    }

    /** 行视图中保存的控件 */
    public static class ViewHolder {
    }

    /**
     * 表格适配器：子类创建表头、行的固定和滚动部分及列表，并在行复用时填充数据。
     */
    public static abstract class ScrollListViewAdapter extends BaseAdapter {
	ScrollListView scrollListView;
	protected Activity activity;

	public void setActivity(Activity activity) {
	    this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    // A recycled view whose tag is not a ViewHolder is rebuilt rather than cast.
	    if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
		holder = getViewHolder(position);
		ViewGroup row = createListItemLayout();
		row.addView(createListItemFixView(position, holder));
		View move = createListItemMoveView(position, holder);
		if (scrollListView != null) {
		    row.addView(scrollListView.wrap(move), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		} else {
		    row.addView(move);
		}
		row.setTag(holder);
		convertView = row;
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    // This runs for built and recycled rows alike, so setListViewData must set every view the
	    // holder keeps.
	    setListViewData(position, holder);
	    return convertView;
	}

	protected abstract ViewHolder getViewHolder(int row);

	protected abstract void setListViewData(int row, ViewHolder holder);

	protected abstract View createHeaderFixView();

	protected abstract ViewGroup createHeaderLayout();

	protected abstract View createHeaderMoveView();

	protected abstract View createListItemFixView(int row, ViewHolder holder);

	protected abstract ViewGroup createListItemLayout();

	protected abstract View createListItemMoveView(int row, ViewHolder holder);

	protected abstract ListView createListView();

	protected abstract void setRightArrowVisible(boolean visible);
    }
}
