package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Stand-in for the Android-PullToRefresh library: a pullable ScrollView. Children declared in XML
 * go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Ignores attrs, unlike the library.
		return new ScrollView(context);
	}

	/** The listener hears the content's scroll position after every scroll. */
	public void setOnScrollListener(final af listener) {
		getRefreshableView().setOnScrollChangeListener(listener == null ? null : new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				listener.a(scrollY);
			}
		});
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// Drops the index, unlike the library.
		getRefreshableView().addView(child, params);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView view = getRefreshableView();
		View child = view.getChildAt(0);
		// No child gives true here; the library gives false.
		return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
	}
}
