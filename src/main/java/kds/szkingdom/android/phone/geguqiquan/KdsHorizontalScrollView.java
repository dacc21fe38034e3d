/*
 * Extends HorizontalScrollView so that, after the base class has handled a scroll change, the
 * change is reported to at most one listener. TwowayHorizontalScroolView uses two of these as its
 * left and right scroll areas.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class KdsHorizontalScrollView extends HorizontalScrollView {
    private ScrollListener scrollListener;

    public KdsHorizontalScrollView(Context context) {
        super(context);
    }

    public KdsHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KdsHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldLeft, int oldTop) {
        super.onScrollChanged(scrollX, scrollY, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollX, scrollY, oldLeft, oldTop);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
