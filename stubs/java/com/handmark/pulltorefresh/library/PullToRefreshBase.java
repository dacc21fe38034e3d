/*
 * The loading header and footer are plain text views that only turn visible and change their
 * status text, while the library's header slides in with the finger as it pulls and scrolls back
 * out when the refresh completes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Android-PullToRefresh library: a vertical layout around one refreshable view
 * that is pulled down from its top (or up from its bottom) and, released beyond the header's
 * height, calls the refresh listener until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private boolean beingDragged;
	private boolean pullingFromStart;
	private float initialY;
	private float lastY;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, (AttributeSet) null);
		this.mode = mode;
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		headerView = newLoadingView(context, "下拉刷新");
		footerView = newLoadingView(context, "上拉加载");
		refreshableView = createRefreshableView(context, attrs);
		super.addView(headerView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	private static TextView newLoadingView(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		return view;
	}

	/** The view that is pulled, created once by the subclass. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row / top edge. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last row / bottom edge. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** Ends the refresh: the loading views hide and pulling is possible again. */
	public final void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
		headerView.setText("下拉刷新");
		footerView.setText("上拉加载");
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While a refresh runs, this stub lets every touch pass to the refreshable view, so the
		// list can scroll. The library, by default, holds those touches back unless scrolling
		// while refreshing has been enabled.
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - initialY;
			if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
				beingDragged = true;
				pullingFromStart = true;
			} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				beingDragged = true;
				pullingFromStart = false;
			}
			lastY = event.getY();
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			lastY = event.getY();
			if (beingDragged) {
				TextView loading = pullingFromStart ? headerView : footerView;
				loading.setVisibility(VISIBLE);
				loading.setText(pulledFar() ? "释放立即刷新" : pullingFromStart ? "下拉刷新" : "上拉加载");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledFar()) {
					startRefresh(pullingFromStart);
				} else {
					onRefreshComplete();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private boolean pulledFar() {
		float pulled = Math.abs(lastY - initialY) / FRICTION;
		return pulled >= headerView.getLayoutParams().height;
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		TextView loading = fromStart ? headerView : footerView;
		loading.setVisibility(VISIBLE);
		loading.setText("正在刷新...");
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
