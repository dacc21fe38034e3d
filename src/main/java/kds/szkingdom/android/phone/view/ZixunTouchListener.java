package kds.szkingdom.android.phone.view;

/**
 * Touches on the news tab's web page; the same hand-over as the F10 tab's (WebTouchListener).
 */
class ZixunTouchListener extends WebTouchListener {

	ZixunTouchListener(KdsFKlineZixunLayout layout) {
		super(layout);
	}
}
