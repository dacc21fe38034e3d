/*
 * Adds a load-more footer below a pull-to-refresh list. The footer starts hidden by a negative top
 * padding equal to its measured height. While the package-visible readyToLoad flag is true, an
 * upward drag raises the footer. On release, if a listener is set and the header is not in
 * RELEASE_TO_REFRESH, the footer is shown fully and onLoadMore fires. The caller must then call
 * finishLoadMore to hide the footer again. This class handles each touch event first and then
 * passes it to the superclass, so the header state it reads is the state before the superclass
 * reacts to the same event.
 */
package com.fennovik.framework.view.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.basephone.widget.R;

public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {
	boolean isLoadingMore ;
	float currentY2;

	private int footerHeight ;
	private View footerView ;	
	private TextView loadMoreText ;	
	private ProgressBar loadMoreProgress ;

	private OnLoadMoreListener loadMoreListener;
	private Context context ;
	float startY2;

	int loadMoreOffset ;
	boolean readyToLoad ;
	
	AbsListView.OnScrollListener scrollListener2;
	/**
	 * This field initializer runs after the superclass constructor returns and before initView, so
	 * the listener is not null when initView hands it on.
	 */
	private AbsListView.OnScrollListener internalScrollListener = new LoadMoreScrollListener(this);

	public PullRefreshAndLoadMoreListView(Context context) {
		super(context);
		initView(context);
	}

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context ;

		footerView = View.inflate(context, R.layout.abs__load_more_footer, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_tv);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
		// The footer is not attached yet, so it is measured by hand here. Without this,
		// getMeasuredHeight would still be 0 and the negative padding would not hide the footer.
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		footerView.invalidate();
		addFooterView(footerView);

		// This calls PullToRefreshListView.setOnScrollListener, which only stores the listener in
		// its package-visible scrollListener field and does not register it with the list. This
		// class's own override would instead have put it in scrollListener2.
		super.setOnScrollListener(internalScrollListener);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Hides the footer again. The superclass's updateState is private, so this public method does
	 * not override it.
	 */
	public void updateState() {
		footerView.setPadding(0, -footerHeight, 0, 0);
	}

	public void finishLoadMore() {
		isLoadingMore = false;
		updateState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			loadMoreText.setText(context.getResources().getString(R.string.abs__loading));
			startY2 = 0;
			if (readyToLoad) {
				if (loadMoreListener != null) {
					// On ACTION_UP the superclass has not yet moved RELEASE_TO_REFRESH to
					// REFRESHING, so this check stops a load-more from starting on the same
					// release that starts a refresh.
					if(getPullToRefreshState()!=PullToRefreshState.RELEASE_TO_REFRESH){
						loadMoreText.setVisibility(View.VISIBLE);
						loadMoreProgress.setVisibility(View.VISIBLE);
						loadMoreListener.onLoadMore();
						footerView.setPadding(0, 0, 0, 0);
						isLoadingMore = true ;
						readyToLoad = false ;
					}				
				} else {
					loadMoreProgress.setVisibility(View.INVISIBLE);
					loadMoreText.setVisibility(View.INVISIBLE);
					finishLoadMore();

				}
			} else {
				finishLoadMore();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// A startY2 of 0 means no drag has begun. ACTION_UP resets it, so the first move of
			// the next gesture records a new start point.
			if (startY2 == 0) {
				startY2 = currentY;
			} 
			loadMoreText.setText(context.getResources().getString(R.string.abs__release_to_load));

			loadMoreProgress.setVisibility(View.GONE) ;
			if (loadMoreListener != null ) {
				loadMoreText.setVisibility(View.VISIBLE);
			} else {
				loadMoreText.setVisibility(View.INVISIBLE);
			}
			if (readyToLoad) {
				currentY2 = currentY;
				// Dragging up gives a positive offset, at one tenth of the finger's travel. For
				// example, with footerHeight 60, startY2 500 and currentY 300, the offset is 20
				// and the padding is 80.
				float offset = (startY2-currentY2) / 10;
				int footerPadding = (int) (offset + footerHeight);
				footerView.setPadding(0, footerPadding, 0, 0);
			} 			
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setLoadMoreTvText(CharSequence text) {
		loadMoreText.setText(text);
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener2 = listener;
	}

}
