package com.fennovik.framework.view;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.geguqiquan.ScrollListener;

/**
 * 滚动观察者: hands each scroll change of a ListViewHorizontalScrollView to every listener set on
 * it (one per list row that follows the scroll), in the order they were set.
 */
public class ScrollObserver {

	private final List<ScrollListener> listeners = new ArrayList<ScrollListener>();

	public void setListener(ScrollListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void onScroll(int l, int t, int oldl, int oldt) {
		for (ScrollListener listener : new ArrayList<ScrollListener>(listeners)) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
