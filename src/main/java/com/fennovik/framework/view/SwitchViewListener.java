package com.fennovik.framework.view;

/** Told which item of a KdsSwitchTowView was chosen. */
public interface SwitchViewListener {
	void onClickItem(int idx);
}
