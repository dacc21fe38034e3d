package com.lanvavio.common.android.base.viewpost;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps which Runnable is posted on which View, so that a screen can post its timed runnables,
 * take them off its views when it pauses and post them again without ever running one chain twice.
 * A runnable that reposts itself keeps its own interval; this class posts it once to start it.
 */
public class ViewPostFlag {
	private final Map<Runnable, View> flags = new LinkedHashMap<Runnable, View>();

	/**
	 * Records that runnable runs on view. A runnable recorded before on another view is first taken
	 * off that view.
	 */
	public synchronized void addFlag(View view, Runnable runnable) {
		if (view == null || runnable == null) {
			return;
		}
		View old = flags.put(runnable, view);
		if (old != null && old != view) {
			old.removeCallbacks(runnable);
		}
	}

	/**
	 * Posts every recorded runnable on its view, after removing any pending post of it, so each
	 * runs as one chain.
	 */
	public synchronized void allPost() {
		for (Map.Entry<Runnable, View> e : flags.entrySet()) {
			e.getValue().removeCallbacks(e.getKey());
			e.getValue().post(e.getKey());
		}
	}

	/**
	 * Takes every recorded runnable off its view. The records stay, so allPost starts them again.
	 */
	public synchronized void removeCallbacks() {
		for (Map.Entry<Runnable, View> e : flags.entrySet()) {
			e.getValue().removeCallbacks(e.getKey());
		}
	}

	/**
	 * Takes every runnable off its view and forgets them; addFlag may record new ones afterwards.
	 */
	public synchronized void destory() {
		removeCallbacks();
		flags.clear();
	}
}
