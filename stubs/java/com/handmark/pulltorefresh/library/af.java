package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the scroll listener of the customised Android-PullToRefresh build (its name as the
 * callers use it): told the vertical scroll position of a PullToRefreshScrollView's content.
 */
public interface af {

	void a(int scrollY);
}
