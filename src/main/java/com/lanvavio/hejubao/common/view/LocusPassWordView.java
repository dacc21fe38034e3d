/*
 * Draws a 3x3 pattern-lock grid and turns a finger stroke into an ordered list of point indices.
 * onSizeChanged fixes the point centres and hit radius. onTouchEvent fills the shared selected
 * list and finger position, and onDraw paints from that state after each invalidate(). ACTION_DOWN
 * starts a fresh pattern, each move adds a newly entered point once, and ACTION_UP ends drawing
 * and reports the list. The list stays lit until the next touch or clearPassword().
 */
package com.lanvavio.hejubao.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码视图: nine points in a 3x3 grid, numbered 0-8 row by row. A finger stroke links the
 * points it passes in that order; lifting the finger hands them to the OnCompleteListener as
 * "i,j,k". The drawn pattern stays lit until clearPassword().
 */
public class LocusPassWordView extends View {

    /**
     * A pattern needs more points than this.
     */
    private static final int PASSWORD_MIN_LENGTH = 3;

    /**
     * Centres of the nine points, indexed row by row; they and radius stay 0 until the first
     * onSizeChanged.
     */
    private final float[] pointX = new float[9];
    private final float[] pointY = new float[9];
    private float radius;
    /**
     * Indices of the linked points in the order reached; the contains() check keeps each index at
     * most once, so a pattern has at most nine entries.
     */
    private final List<Integer> selected = new ArrayList<Integer>();
    /**
     * True between ACTION_DOWN and ACTION_UP or CANCEL; it gates MOVE and UP handling and the
     * loose line in onDraw.
     */
    private boolean drawing = false;
    /**
     * Last finger position, the free end of the line drawn from the last linked point while a
     * stroke is in progress.
     */
    private float moveX;
    private float moveY;
    private OnCompleteListener mCompleteListener;

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(3);
        pointPaint.setColor(Color.GRAY);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.rgb(0x2e, 0x8b, 0xe6));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(8);
        linePaint.setColor(Color.rgb(0x2e, 0x8b, 0xe6));
    }

    public interface OnCompleteListener {
        /**
         * @param password the linked points' indices (0-8) in drawing order, comma separated
         */
        void onComplete(String password);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.mCompleteListener = listener;
    }

    /**
     * Only exposes the constant; this view reports any non-empty pattern without checking its
     * length.
     */
    public int getPasswordMinLength() {
        return PASSWORD_MIN_LENGTH;
    }

    /**
     * Drops the drawn pattern and unlights the points.
     */
    public void clearPassword() {
        // Also ends a stroke in progress, so later MOVE or UP events are ignored until the next
        // DOWN.
        selected.clear();
        drawing = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a square on the smaller side, centred; e.g. 600x900 gives cell 200, left 0,
        // top 150, point 4 at (300, 450), radius 50.
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2f;
        float top = (h - cell * 3) / 2f;
        for (int i = 0; i < 9; i++) {
            pointX[i] = left + cell * (i % 3) + cell / 2f;
            pointY[i] = top + cell * (i / 3) + cell / 2f;
        }
        radius = cell / 4f;
    }

    /**
     * @return the point whose circle holds (x, y), or -1
     */
    private int pointAt(float x, float y) {
        // Returns the first hit in index order; circles of radius cell/4 around centres a cell
        // apart cannot overlap, so at most one matches.
        for (int i = 0; i < 9; i++) {
            float dx = x - pointX[i];
            float dy = y - pointY[i];
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch discards the previous pattern before the fall-through adds the
                // touched point.
                selected.clear();
                drawing = true;
                // fall through: the touched point starts the pattern
            case MotionEvent.ACTION_MOVE:
                // Moves with no stroke in progress are consumed but change nothing.
                if (!drawing) {
                    return true;
                }
                int index = pointAt(x, y);
                // A point already linked is passed over, so crossing it again neither repeats nor
                // removes it; a point the finger skips between two linked ones is not added.
                if (index >= 0 && !selected.contains(index)) {
                    selected.add(index);
                }
                moveX = x;
                moveY = y;
                // Redraws on every move, because the loose line follows the finger even when no
                // point is added.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return true;
                }
                // Drawing is cleared before the callback, so the loose line disappears and a
                // listener that calls clearPassword() finds the stroke already finished.
                drawing = false;
                invalidate();
                // A stroke that touched no point reports nothing; e.g. points 0, 4, 8 give
                // "0,4,8".
                if (!selected.isEmpty() && mCompleteListener != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < selected.size(); i++) {
                        if (i > 0) {
                            sb.append(',');
                        }
                        sb.append(selected.get(i));
                    }
                    mCompleteListener.onComplete(sb.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped rather than reported.
                clearPassword();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Segments between consecutive linked points are drawn before the circles, so the rings
        // and dots cover the line ends.
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(pointX[from], pointY[from], pointX[to], pointY[to], linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(pointX[last], pointY[last], moveX, moveY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(pointX[i], pointY[i], radius, pointPaint);
            // A linked point gets a filled dot of half the ring's radius on top of its gray ring.
            if (selected.contains(i)) {
                canvas.drawCircle(pointX[i], pointY[i], radius / 2f, selectedPaint);
            }
        }
    }
}
