/*
 * A pinned-header list with a pull-down refresh header. The header is inflated and measured by
 * hand, then hidden with a negative top padding equal to its height. Touch moves drive a state
 * field through ORIGNAL, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, based on how far the
 * finger has travelled compared with the header height. On each change, updateState sets the
 * arrow, progress bar, texts, float view and padding. Entering REFRESHING on finger release calls
 * the refresh listener at once. Scroll listeners from callers are stored in a field and do not
 * replace the internal RefreshScrollListener.
 */
package com.fennovik.framework.view.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.basephone.widget.R;

import java.util.Date;

/**
 * 下拉列表控件
 */
public class PullToRefreshListView extends PinnedHeaderListView {

	private View headerView;

	private ImageView arrowImage;
	private ProgressBar refreshProgress;
	private TextView titleText;	
	private TextView timeText;

	/**
	 * This flag is package-visible and gates all drag handling in ACTION_MOVE. While it is false,
	 * moves change neither the state nor the padding.
	 */
	boolean dragEnabled ;

	private int headerHeight;

	private float startY;

	private float currentY;

	private OnRefreshListener refreshListener;	

	AbsListView.OnScrollListener scrollListener;

	/**
	 * Set only when dragging back from RELEASE_TO_REFRESH to PULL_TO_REFRESH, so the arrow rotates
	 * back only in that case and not on the first pull from ORIGNAL.
	 */
	private boolean needsFlip;

	private float pullOffset;

	private Animation pullAnimation, releaseAnimation;

	private PullToRefreshState state;

	public PullToRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Applies the visuals for the current state. It must be called after each assignment to state.
	 * The REFRESHING branch also calls the refresh listener, so each call made in that state fires
	 * onRefresh again.
	 */
	private void updateState() {
		if (state == PullToRefreshState.ORIGNAL) {
			Log.d("tag", "changeState-1");
			this.getsetFloatView().setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);			
			timeText.setVisibility(View.VISIBLE) ;
			arrowImage.clearAnimation();
			headerView.setPadding(0, -headerHeight, 0, 0);
		} else if (state == PullToRefreshState.PULL_TO_REFRESH) {
			Log.d("tag", "changeState-2");
			this.getsetFloatView().setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);
			timeText.setVisibility(View.VISIBLE) ;
			arrowImage.clearAnimation();
			titleText.setText(getResources().getString(R.string.abs__pull_refresh));
			titleText.setVisibility(View.GONE) ;
			// pullAnimation turns the arrow from -180 back to 0. It is needed only after
			// releaseAnimation has left it at -180 through setFillAfter.
			if (needsFlip) {
				arrowImage.startAnimation(pullAnimation);
				needsFlip = false;
			}
		} else if (state == PullToRefreshState.RELEASE_TO_REFRESH) {
			Log.d("tag", "changeState-3");
			arrowImage.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);
			timeText.setVisibility(View.VISIBLE) ;
			arrowImage.clearAnimation();
			timeText.setText(getResources().getString(R.string.abs__release_to_refresh)+"   "+getResources().getString(R.string.abs__update_time)+"  "+new Date().toLocaleString());
			arrowImage.startAnimation(releaseAnimation);
		} else if (state == PullToRefreshState.REFRESHING) {
			Log.d("tag", "changeState-4");
			arrowImage.setVisibility(View.GONE);
			refreshProgress.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE) ;
			arrowImage.clearAnimation();
			timeText.setText(getResources().getString(R.string.abs__refreshing));
			// A padding of 0 shows the whole header while the refresh runs. The listener is called
			// on the touch thread, inside the ACTION_UP handling.
			headerView.setPadding(0, 0, 0, 0);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.abs__pull_to_refresh_header, null);

		arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow);
		refreshProgress = (ProgressBar) headerView.findViewById(R.id.pb_refresh);
		titleText = (TextView) headerView.findViewById(R.id.tv_title);
		timeText = (TextView) headerView.findViewById(R.id.tv_time);

		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding equal to the header's height pushes its content above its own top
		// edge. The header stays in the list but cannot be seen until the padding rises.
		headerView.setPadding(0, -headerHeight, 0, 0);
		headerView.invalidate();

		addHeaderView(headerView);
		state = PullToRefreshState.ORIGNAL;

		// This goes past this class's own setOnScrollListener, which only stores the listener, so
		// that RefreshScrollListener reaches PinnedHeaderListView's setter.
		super.setOnScrollListener(new RefreshScrollListener(this));

		// Both rotations pivot on the arrow's centre, and setFillAfter keeps the end angle. The
		// arrow therefore stays flipped between the release animation and the pull animation.
		pullAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		pullAnimation.setDuration(250);
		pullAnimation.setFillAfter(true);
		pullAnimation.setInterpolator(new LinearInterpolator());

		releaseAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		releaseAnimation.setDuration(200);
		releaseAnimation.setFillAfter(true);
		releaseAnimation.setInterpolator(new LinearInterpolator());
	}

	/**
	 * A width spec built from a parent spec of 0 leaves the width unbounded. A height of 0 or
	 * less, such as WRAP_CONTENT, is measured as UNSPECIFIED, so the header takes its natural
	 * height.
	 */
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

	public PullToRefreshState getPullToRefreshState() {
		return state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentY = event.getRawY();
		switch (event.getAction()) {
		// Releasing in PULL_TO_REFRESH snaps back to ORIGNAL. Releasing in RELEASE_TO_REFRESH
		// starts the refresh. Releasing in ORIGNAL changes nothing, and touches during REFRESHING
		// are ignored.
		case MotionEvent.ACTION_UP:
			startY = 0;
			if (state != PullToRefreshState.REFRESHING) {
				if (state == PullToRefreshState.PULL_TO_REFRESH) {
					state = PullToRefreshState.ORIGNAL;
				} else if (state == PullToRefreshState.RELEASE_TO_REFRESH) {
					state = PullToRefreshState.REFRESHING;
				} else {
					break;
				}
				updateState();
				startY = 0;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (startY == 0) {
				startY = currentY;
			} 
			if (dragEnabled) {
				this.currentY = currentY;
				// Padding follows the finger at 1/2.5 of its travel. For example, with
				// headerHeight 100, a drag of 300 px gives an offset of 120. That exceeds 100, so
				// the state becomes RELEASE_TO_REFRESH and the padding is 20. A drag of 200 px
				// gives 80, which keeps PULL_TO_REFRESH with a padding of -20, so the header shows
				// in part.
				pullOffset = (this.currentY - startY) / 2.5f;

				if (state != PullToRefreshState.REFRESHING) {
					// Each move advances the state by at most one step. Dragging back up below
					// headerHeight returns from RELEASE_TO_REFRESH to PULL_TO_REFRESH, and below 0
					// returns to ORIGNAL.
					if (state == PullToRefreshState.ORIGNAL && pullOffset > 0) {
						state = PullToRefreshState.PULL_TO_REFRESH;
						updateState();
					} else if (state == PullToRefreshState.PULL_TO_REFRESH && pullOffset > headerHeight) {
						state = PullToRefreshState.RELEASE_TO_REFRESH;
						updateState();						
					} else if (state == PullToRefreshState.RELEASE_TO_REFRESH) {
						if (pullOffset < 0) {
							state = PullToRefreshState.ORIGNAL;
							updateState();
						} else if (pullOffset < headerHeight) {
							state = PullToRefreshState.PULL_TO_REFRESH;
							needsFlip = true;
							updateState();
						}
					}
					if (state == PullToRefreshState.PULL_TO_REFRESH) {
						this.getsetFloatView().setVisibility(View.INVISIBLE) ;
					}
					if (state != PullToRefreshState.REFRESHING) {
						int headerPadding = (int) (pullOffset - headerHeight);
						headerView.setPadding(0, headerPadding, 0, 0);
					}
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		timeText.setText(getResources().getString(R.string.abs__update_time)+new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * The listener is only stored in the package-visible scrollListener field. The list itself
	 * keeps the RefreshScrollListener installed in initView.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setRefreshingText(CharSequence text) {
		titleText.setText(text);
	}
}
