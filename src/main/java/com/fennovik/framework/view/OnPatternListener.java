package com.fennovik.framework.view;

import java.util.List;

/**
 * What LockPatternView reports while a pattern is drawn; the lists hold LockPatternView.Cell.
 */
public interface OnPatternListener {

	void onPatternStart();

	void onPatternCleared();

	void onPatternCellAdded(List pattern);

	void onPatternDetected(List pattern);
}
