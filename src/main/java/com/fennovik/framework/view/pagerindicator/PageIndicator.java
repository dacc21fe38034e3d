package com.fennovik.framework.view.pagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Adds no members beyond those of ViewPager.OnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
