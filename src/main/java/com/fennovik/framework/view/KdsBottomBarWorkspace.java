package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The bottom bar: its shortcuts side by side, one of them selected. A tap on a shortcut is passed
 * to the main screen (IMainActvity.onTabSelected), which selects it.
 */
public class KdsBottomBarWorkspace extends LinearLayout {

	private KdsShortcutView[] shortcutViews = new KdsShortcutView[0];
	private IMainActvity listener;
	private OnSwitchStockListener shortcutListener;
	private int currentItem = -1;

	public KdsBottomBarWorkspace(Context context) {
		this(context, null);
	}

	public KdsBottomBarWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Shows the shortcuts (in place of the earlier ones); the selection stays at its index. */
	public void setShortcutViews(KdsShortcutView[] views) {
		removeAllViews();
		shortcutViews = views == null ? new KdsShortcutView[0] : views;
		for (int i = 0; i < shortcutViews.length; i++) {
			final int index = i;
			KdsShortcutView view = shortcutViews[i];
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTabSelected(v, index);
					}
					if (shortcutListener != null) {
						shortcutListener.onShortcutSelected(v, index);
					}
				}
			});
		}
		if (currentItem >= shortcutViews.length) {
			currentItem = -1;
		}
		setSelectedItem(currentItem);
	}

	public void setOnSwitchStockListener(IMainActvity listener) {
		this.listener = listener;
	}

	/** A bar outside the main screen: taps go to the listener (no selection is kept). */
	public void setOnSwitchStockListener(OnSwitchStockListener listener) {
		this.shortcutListener = listener;
	}

	/** Selects the shortcut at index (a negative index selects none). */
	public void setSelectedItem(int index) {
		currentItem = index < shortcutViews.length ? index : -1;
		for (int i = 0; i < shortcutViews.length; i++) {
			shortcutViews[i].setSelected(i == currentItem);
		}
	}

	/** Index of the selected shortcut, or -1. */
	public int getCurrentItem() {
		return currentItem;
	}
}
