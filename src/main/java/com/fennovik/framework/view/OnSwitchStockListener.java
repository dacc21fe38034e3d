package com.fennovik.framework.view;

import android.view.View;

/** Told which shortcut of a KdsBottomBarWorkspace was tapped (outside the main screen). */
public interface OnSwitchStockListener {
	void onShortcutSelected(View view, int index);
}
