/*
 * Hosts a left and a right horizontal scroll area with a fixed centre between them, inflated from
 * a layout, and keeps the two scroll areas mirrored. onMeasure records the content and viewport
 * widths and scrolls the left area to its far end. onTouch turns the touched side's scroll
 * position into the other side's, scrolls that side there, and reports the pair to the offset
 * listener. updateScrollStatus classifies the left offset as at the start, at the end or in
 * between, and passes opposite edges for the two sides.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.trevorpage.tpsvg.SVGView;
import com.lanvavio.common.util.log.Logger;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class TwowayHorizontalScroolView extends RelativeLayout implements View.OnTouchListener {
    private KdsHorizontalScrollView leftScrollView;
    private RelativeLayout leftRoot;
    private SVGView leftLeftArrow;
    private SVGView leftRightArrow;
    private RelativeLayout centerRoot;
    private KdsHorizontalScrollView rightScrollView;
    private RelativeLayout rightRoot;
    private SVGView rightLeftArrow;
    private SVGView rightRightArrow;
    private ScrollEndStatusListener scrollEndStatusListener;
    private ScrollOffsetListener scrollOffsetListener;
    private boolean indicatorEnabled = false;
    /**
     * Last scroll positions computed for each side, returned by getLeftOffX and getRightOffX.
     */
    private int leftOffset = 0;
    private int rightOffset = 0;
    /**
     * Width of the left viewport, and below it the width of the left content; both are set in
     * onMeasure and are 0 before the first measure.
     */
    private int visibleWidth;
    private int totalWidth;

    public TwowayHorizontalScroolView(Context context) {
        this(context, null);
    }

    public TwowayHorizontalScroolView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The other two constructors end here; the arrows start hidden until
     * setIsSupportIndicator(true).
     */
    public TwowayHorizontalScroolView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        LayoutInflater.from(context).inflate(R.layout.kds_widget_twoway_horizontal_scrool_view, this, true);
        leftScrollView = (KdsHorizontalScrollView) findViewById(R.id.left_horizontalscrollview);
        // Both scroll areas share this view as touch listener, so onTouch tells them apart by id.
        leftScrollView.setOnTouchListener(this);
        leftRoot = (RelativeLayout) findViewById(R.id.left_root);
        leftLeftArrow = (SVGView) findViewById(R.id.leftview_left_arrows);
        leftLeftArrow.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_left_arrows"), null);
        leftRightArrow = (SVGView) findViewById(R.id.leftview_right_arrows);
        leftRightArrow.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_right_arrows"), null);
        centerRoot = (RelativeLayout) findViewById(R.id.center_root);
        rightScrollView = (KdsHorizontalScrollView) findViewById(R.id.right_horizontalscrollview);
        rightScrollView.setOnTouchListener(this);
        rightRoot = (RelativeLayout) findViewById(R.id.right_root);
        rightLeftArrow = (SVGView) findViewById(R.id.rightview_left_arrows);
        rightLeftArrow.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_left_arrows"), null);
        rightRightArrow = (SVGView) findViewById(R.id.rightview_right_arrows);
        rightRightArrow.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_right_arrows"), null);
        setIsSupportIndicator(false);
    }


    /**
     * With totalWidth 1000 and visibleWidth 400, scrollX 0 gives LEFT and RIGHT, 600 or more gives
     * RIGHT and LEFT, and 300 gives CENTER for both. The scrollX <= 0 test comes first, so content
     * no wider than its viewport reports LEFT and RIGHT at 0.
     */
    public void updateScrollStatus(int scrollX) {
        EdgeStatus leftEdge = EdgeStatus.CENTER;
        EdgeStatus rightEdge = EdgeStatus.CENTER;
        if (scrollX <= 0) {
            leftEdge = EdgeStatus.LEFT;
            rightEdge = EdgeStatus.RIGHT;
        } else if (scrollX >= totalWidth - visibleWidth) {
            leftEdge = EdgeStatus.RIGHT;
            rightEdge = EdgeStatus.LEFT;
        }
        Logger.log("tag", "leftStatus:" + leftEdge + ", rightStatus:" + rightEdge);
        if (scrollEndStatusListener != null) {
            scrollEndStatusListener.onScrollEndStatus(leftEdge, rightEdge);
        }
    }

    /**
     * The y argument is ignored here and in scrollRightTo; only the horizontal position changes.
     */
    public void scrollLeftTo(int x, int y) {
        leftScrollView.smoothScrollTo(x, 0);
    }

    public void scrollRightTo(int x, int y) {
        rightScrollView.smoothScrollTo(x, 0);
    }

    public int getLeftOffX() {
        return leftOffset;
    }

    public int getRightOffX() {
        return rightOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = leftRoot.getMeasuredWidth();
        leftScrollView.smoothScrollTo(totalWidth, 0);
        visibleWidth = leftScrollView.getMeasuredWidth();
        leftOffset = totalWidth - visibleWidth;
        updateScrollStatus(leftOffset);
    }

    // The left and right scroll views move as mirror images of each other
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Positions are read when the touch arrives, before the scroll area handles the event. The
        // other side mirrors this one: with total 1000, viewport 400 and the left area at 100, the
        // right one goes to 500; the left area at 700 would give -100, clamped to 0.
        if (view.getId() == R.id.left_horizontalscrollview) {
            leftOffset = leftScrollView.getScrollX();
            rightOffset = totalWidth - leftOffset - visibleWidth;
            if (rightOffset < 0) {
                rightOffset = 0;
            }
            scrollRightTo(rightOffset, 0);
        } else if (view.getId() == R.id.right_horizontalscrollview) {
            rightOffset = rightScrollView.getScrollX();
            leftOffset = totalWidth - rightOffset - visibleWidth;
            if (leftOffset < 0) {
                leftOffset = 0;
            }
            scrollLeftTo(leftOffset, 0);
        }
        Logger.log("tag", "leftOffX: " + leftOffset + ",rightOffX:" + rightOffset + ",horizontalWidth:" + visibleWidth + ",maxWidth:" + totalWidth);
        // The edge status always follows the left side's offset.
        updateScrollStatus(leftOffset);
        if (scrollOffsetListener != null) {
            scrollOffsetListener.onScrollOffset(leftOffset, rightOffset);
        }
        // Returning false lets the scroll area still handle the touch and scroll itself.
        return false;
    }

    /**
     * Each panel setter clears its root first, so a panel holds only the latest content view.
     */
    public void setCenterView(View view) {
        centerRoot.removeAllViews();
        centerRoot.addView(view);
    }

    /**
     * Shows or hides all four arrow images together.
     */
    public void setIsSupportIndicator(boolean isSupport) {
        indicatorEnabled = false;
        if (isSupport) {
            leftRightArrow.setVisibility(View.VISIBLE);
            leftLeftArrow.setVisibility(View.VISIBLE);
            rightLeftArrow.setVisibility(View.VISIBLE);
            rightRightArrow.setVisibility(View.VISIBLE);
        } else {
            leftRightArrow.setVisibility(View.GONE);
            leftLeftArrow.setVisibility(View.GONE);
            rightLeftArrow.setVisibility(View.GONE);
            rightRightArrow.setVisibility(View.GONE);
        }
    }

    public void setLeftView(View view) {
        leftRoot.removeAllViews();
        leftRoot.addView(view);
    }

    public void setOnScrollEndStatusListener(ScrollEndStatusListener listener) {
        scrollEndStatusListener = listener;
    }

    public void setOnScrollOffsetListener(ScrollOffsetListener listener) {
        scrollOffsetListener = listener;
    }

    public void setRightView(View view) {
        rightRoot.removeAllViews();
        rightRoot.addView(view);
    }
}
