package kds.szkingdom.android.phone.geguqiquan;

/**
 * Told of every scroll change of a KdsHorizontalScrollView (new and old positions).
 */
public interface ScrollListener {

    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
