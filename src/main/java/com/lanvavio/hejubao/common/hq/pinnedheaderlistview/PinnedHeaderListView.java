package com.lanvavio.hejubao.common.hq.pinnedheaderlistview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List of sections whose current section header stays pinned at the top while the section's rows
 * scroll under it. The pinned copy lives in a float container (setFloatView) laid over the top of
 * the list; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * What the list asks of its adapter. Positions are adapter positions (header views of the list
	 * itself not counted).
	 */
	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle);

		int getSectionHeaderViewType(int section);

		int getCount();

		int getSectionCount();

		Bundle getBundle(int section);

		/** Told which view is the pinned header, so it can be updated with the data. */
		void setCurrentHeaderFloatView(View floatView);

		/** True when no header is to be pinned. */
		boolean isHideFloatView();
	}

	private PinnedSectionedHeaderAdapter mAdapter;
	private OnScrollListener mOnScrollListener;
	private FrameLayout mFloatRoot;
	private View mFloatView;
	private int mFloatViewType = -1;
	private int mFloatSection = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
		init();
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				updateFloatView(firstVisibleItem);
			}
		});
	}

	/** The listener is called from the list's own scroll listener, which keeps the pinning. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
		mFloatSection = -1;
		super.setAdapter(adapter);
	}

	/** The container, laid over the top of the list, that shows the pinned header. */
	public void setFloatView(FrameLayout floatRoot) {
		mFloatRoot = floatRoot;
	}

	/**
	 * Binds the pinned header to a section again now, e.g. after the sections changed (a section
	 * folded or unfolded); the next scroll or layout pins the section then at the top.
	 */
	public void setCurrentFloatView(int section) {
		if (mAdapter == null || mFloatRoot == null || section < 0 || section >= mAdapter.getSectionCount()) {
			return;
		}
		bindFloatView(section);
	}

	private void updateFloatView(int firstVisibleItem) {
		if (mFloatRoot == null) {
			return;
		}
		int position = firstVisibleItem - getHeaderViewsCount();
		if (mAdapter == null || mAdapter.isHideFloatView() || position < 0 || position >= mAdapter.getCount()) {
			mFloatRoot.setVisibility(View.INVISIBLE);
			return;
		}
		int section = mAdapter.getSectionForPosition(position);
		if (section != mFloatSection || mFloatView == null) {
			bindFloatView(section);
		}
		mFloatRoot.setVisibility(View.VISIBLE);

		// The header of the next section pushes the pinned one up as it reaches it.
		float offset = 0;
		if (position + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(position + 1) && getChildCount() > 1) {
			int nextTop = getChildAt(1).getTop();
			int floatHeight = mFloatView.getHeight();
			if (floatHeight > 0 && nextTop < floatHeight) {
				offset = nextTop - floatHeight;
			}
		}
		mFloatView.setTranslationY(offset);
	}

	private void bindFloatView(int section) {
		int type = mAdapter.getSectionHeaderViewType(section);
		View convertView = type == mFloatViewType ? mFloatView : null;
		View view = mAdapter.getSectionHeaderView(section, convertView, mFloatRoot, mAdapter.getBundle(section));
		if (view != mFloatView) {
			mFloatRoot.removeAllViews();
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mFloatRoot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			mFloatView = view;
			mFloatViewType = type;
		}
		mFloatSection = section;
		mAdapter.setCurrentHeaderFloatView(mFloatView);
	}
}
