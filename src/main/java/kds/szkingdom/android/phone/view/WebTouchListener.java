package kds.szkingdom.android.phone.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Touches on a tab's web page: the page keeps a gesture (its tables scroll sideways, the stock
 * pager stays put) until the finger moves mostly up or down, which is handed back to the detail's
 * scrolling parents. The web view still handles every touch itself.
 */
class WebTouchListener implements View.OnTouchListener {

	private final int touchSlop;
	private float downX, downY;

	WebTouchListener(KdsFKlineF10Layout layout) {
		this((View) layout);
	}

	WebTouchListener(View layout) {
		touchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewParent parent = v.getParent();
		if (parent == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			parent.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - downX);
			float dy = Math.abs(event.getY() - downY);
			if (dy > touchSlop && dy > dx) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			parent.requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return false;
	}
}
