package com.fennovik.framework.view.pagerindicator;

import android.support.v4.view.cc;

/**
 * Adds no members beyond those of cc.
 */
public interface PageIndicator extends cc {
}
