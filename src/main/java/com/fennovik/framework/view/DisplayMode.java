package com.fennovik.framework.view;

/**
 * How LockPatternView draws the pattern on screen: as entered (Correct), replayed (Animate), or
 * marked as wrong (Wrong).
 */
public enum DisplayMode {
	Correct, Animate, Wrong
}
