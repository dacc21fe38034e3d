package kds.szkingdom.android.phone.geguqiquan;

/**
 * Told where the left and the right half of a TwowayHorizontalScroolView stand after a scroll.
 */
public interface ScrollEndStatusListener {

    void onScrollEndStatus(EdgeStatus leftEdge, EdgeStatus rightEdge);
}
