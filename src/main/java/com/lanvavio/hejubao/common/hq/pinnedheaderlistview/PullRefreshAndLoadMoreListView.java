/*
 * Extends a pull-to-refresh list with a pull-up "load more" footer. init inflates and measures the
 * footer, then hides it with a negative top padding. An internal scroll listener, registered with
 * the superclass, sets isCanPullToRefresh once the last row shows during a scroll, and forwards
 * every event to any listener given through setOnScrollListener. onTouchEvent stretches the footer
 * while the finger moves. On release it either calls OnLoadMoreListener.onLoadMore and keeps the
 * footer open with mIsLoading set, or hides the footer. Callers end a load with
 * onLoadMoreComplete, which clears mIsLoading and hides the footer again.
 */
package com.lanvavio.hejubao.common.hq.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

public class PullRefreshAndLoadMoreListView extends PullToRefreshListView{

	protected static final String TAG = "LoadMoreListView";
	/**
	 * Divides finger travel before it is added to the footer padding, so a 300 px drag adds 30 px.
	 */
	private static final int RATIO = 10;

	private View mFooterView;
	/**
	 * True from the start of a load until onLoadMoreComplete; while it is set, scrolling to the
	 * bottom doesn't arm another load.
	 */
	private boolean mIsLoading;
	/**
	 * Measured footer height, used as the negative top padding that hides the footer.
	 */
	private int mFooterHeight;

	private OnLoadMoreListener mOnLoadMoreListener;
	private TextView mLoadMoreTv;
	private ProgressBar mProgressBar;
	private Context mContext;
	private OnScrollListener mOnScrollListener;
	/**
	 * Last state from onScrollStateChanged; onScroll only arms a load when this is not idle.
	 */
	private int mCurrentScrollState;

	/**
	 * Raw Y where the current drag began. 0 means it is not yet captured, because ACTION_DOWN
	 * leaves it alone and the first ACTION_MOVE sets it.
	 */
	float downPositionY;
	float currentPositionY;

	/**
	 * 用来标记是否滑到了ListView的底部, 从而用来判断在松开手指的时候是否去加载下一页数据
	 */
	private boolean isCanPullToRefresh;

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshAndLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Runs after the field initializers, so superOnScrollListener already exists when it is
	 * registered below.
	 */
	private void init(Context context) {
		mContext = context;
		mFooterView = View.inflate(context, R.layout.abs__load_more_footer, null);
		mLoadMoreTv = (TextView) mFooterView.findViewById(R.id.load_more_tv);
		mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_pb);
		measureFooterView(mFooterView);
		mFooterHeight = mFooterView.getMeasuredHeight();
		// A top padding of minus its own height pushes the footer's content out of view while the
		// footer stays in the list.
		mFooterView.setPadding(0, -mFooterHeight, 0, 0);
		// invalidate
		mFooterView.invalidate();
		addFooterView(mFooterView);
		// Registered on the superclass so that the override below, which only stores the caller's
		// listener, can't replace it.
		super.setOnScrollListener(superOnScrollListener);
	}

	/**
	 * 隐藏底部布局
	 */
	public void hideFooterView() {
		mFooterView.setPadding(0, -mFooterHeight, 0, 0);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	private OnScrollListener superOnScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mCurrentScrollState = scrollState;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		/**
		 * @param view
		 * @param firstVisibleItem
		 * @param visibleItemCount
		 *            当前可见的列表项目总数
		 * @param totalItemCount
		 *            当前ListView中itme的总数
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			// Every row fits on screen, so there is nothing more to load and the footer stays
			// hidden.
			if (visibleItemCount == totalItemCount) {// 所有条目都可见时不需要加载更多
					hideFooterView();
					isCanPullToRefresh = false;
			} else {
				// 已滑到最后一个条目且仍在滚动中, 标记可以加载更多
				if (!mIsLoading && ((firstVisibleItem + visibleItemCount) >= totalItemCount)
						&& (mCurrentScrollState!= SCROLL_STATE_IDLE)) {
					isCanPullToRefresh = true;
				}
			}
		}

	};

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		mOnLoadMoreListener = l;
	}

	/**
	 * 加载完毕隐藏赋布局
	 */
	public void onLoadMoreComplete() {
		mIsLoading = false;
		hideFooterView();
	}

	public void setLoadMoreTvText(CharSequence loadMoreTvShowText) {
		mLoadMoreTv.setText(loadMoreTvShowText);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			if (downPositionY == 0) {
				downPositionY = y;
			}
			mLoadMoreTv.setText("松开加载");
			mProgressBar.setVisibility(View.GONE);

			if (mOnLoadMoreListener != null) {
				mLoadMoreTv.setVisibility(View.VISIBLE);
			} else {
				mLoadMoreTv.setVisibility(View.INVISIBLE);
			}

			if (isCanPullToRefresh) {
				// 改变布局高度
				currentPositionY = y;
				// An upward drag gives positive travel; with a 60 px footer and 300 px of travel,
				// the top padding becomes 60 + 30 = 90.
				float tempScrollHeihght = (downPositionY - currentPositionY)
						/ RATIO;
				int paddingLeft = 0;
				int paddingTop = (int) (mFooterHeight + tempScrollHeihght);
				int paddingRight = 0;
				int paddingBottom = 0;

				mFooterView.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBottom);
			}
			break;

		case MotionEvent.ACTION_UP:
			mLoadMoreTv.setText("正在加载中...");
			// Resets the start sentinel so the next drag records a new start point.
			downPositionY = 0;
			if (!isCanPullToRefresh) {
				onLoadMoreComplete();
			} else {
				if (mOnLoadMoreListener != null) {
					// No load starts while the superclass reports RELEASE_TO_REFRESH, which leaves
					// that release to the pull-down refresh.
					if(!(getPullToRefreshState() == PullToRefreshListView.State.RELEASE_TO_REFRESH)){
						mLoadMoreTv.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.VISIBLE);
						mOnLoadMoreListener.onLoadMore();
						// Zero padding shows the whole footer with its progress bar until
						// onLoadMoreComplete hides it again.
						mFooterView.setPadding(0, 0, 0, 0);
						mIsLoading = true;
						isCanPullToRefresh = false;
					}
				} else {
					mProgressBar.setVisibility(View.INVISIBLE);
					mLoadMoreTv.setVisibility(View.INVISIBLE);
					this.onLoadMoreComplete();
				}

			}
			break;
		}
		// Always passed on, so the superclass still scrolls and handles pull-to-refresh.
		return super.onTouchEvent(ev);
	}

	/**
	 * 测量底部布局的高度 - measure
	 */
	private void measureFooterView(View view) {
		// Measures the footer before any layout so its height is known in init; missing layout
		// params default to match-parent width and wrap-content height.
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; wrap-content or match-parent heights are
		// measured unbounded, so the content sets the height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Implemented by callers to fetch the next page; it is called on ACTION_UP, and the footer
	 * stays open until onLoadMoreComplete.
	 */
	public interface OnLoadMoreListener {
		/**
		 * 获取更多
		 */
		public void onLoadMore();
	}
}
