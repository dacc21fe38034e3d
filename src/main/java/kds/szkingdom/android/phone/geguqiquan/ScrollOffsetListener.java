package kds.szkingdom.android.phone.geguqiquan;

/**
 * Told the horizontal offset of a scroll view so its partners can follow it.
 */
public interface ScrollOffsetListener {

    void onScrollOffset(int offsetX, int offsetY);
}
