package kds.szkingdom.android.phone.view;

/**
 * Told by a K-line chart that panning reached the oldest bar it holds; key is the number of bars
 * it holds.
 */
public interface OnOffsetChangeListener {

	void onKlineDataReady(int key);
}
