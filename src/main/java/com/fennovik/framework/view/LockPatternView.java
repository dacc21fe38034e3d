/*
 * Laid out inside the padding as three equal columns and rows; the same geometry helpers serve
 * both hit-testing and drawing. A press clears any earlier pattern and starts a new one, and each
 * move adds the cell whose dot is within reach, each cell at most once. Lifting the finger reports
 * the full list, or reports a cleared pattern if no dot was reached. The display mode only changes
 * the colour, and clearPattern resets it to Correct. Listeners receive copies of the list, so
 * later touches do not change a list they hold.
 */
package com.fennovik.framework.view;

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
 * 手势密码: a 3×3 grid of dots joined by dragging a finger. Reports the start, each added cell and
 * the finished pattern (OnPatternListener); the owner then marks it (setDisplayMode), takes input
 * away or back, and clears it.
 */
public class LockPatternView extends View {

	/** Delay of clearPatternDelayed, ms. */
	private static final long CLEAR_DELAY = 1000;

	/** One dot of the grid. */
	public static final class Cell {
		public final int row;
		public final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// row * 3 + column gives each of the nine cells its own value, and equal cells get
			// equal hashes, as equals requires.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	/**
	 * Cells are kept in touch order; addCellAt's contains check keeps out duplicates.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private float touchX, touchY;
	private boolean drawing;
	/**
	 * A single instance is kept so that removeCallbacks can find and cancel a pending clear.
	 */
	private final Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			clearPattern();
		}
	};

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/** Shows the current pattern in the mode (Wrong draws it red). */
	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void clearPattern() {
		// Cancels a pending delayed clear, which would otherwise wipe out a pattern drawn after it
		// was posted.
		removeCallbacks(clearRunnable);
		pattern.clear();
		drawing = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	/** Clears the pattern after a short while, so the user sees how it was marked. */
	public void clearPatternDelayed() {
		// Removing first leaves at most one clear pending, run 1000 ms after the latest call.
		removeCallbacks(clearRunnable);
		postDelayed(clearRunnable, CLEAR_DELAY);
	}

	/** The pattern as a string: one character per cell, of value row * 3 + column (0–8). */
	public static String patternToString(List pattern) {
		if (pattern == null) {
			return "";
		}
		byte[] res = new byte[pattern.size()];
		for (int i = 0; i < res.length; i++) {
			Cell cell = (Cell) pattern.get(i);
			// For example, cell (2,1) becomes 7.
			res[i] = (byte) (cell.row * 3 + cell.column);
		}
		return new String(res);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			// Returning false leaves the gesture unhandled while input is off or the view is
			// disabled.
			return false;
		}
		// The finger position is stored for onDraw, which draws the trailing line to it.
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press always starts from an empty pattern in Correct mode.
			clearPattern();
			drawing = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			addCellAt(touchX, touchY);
			return true;
		case MotionEvent.ACTION_MOVE:
			// drawing is false after an up or a cancel, so stray moves add nothing.
			if (drawing) {
				addCellAt(touchX, touchY);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				drawing = false;
				invalidate();
				// Empty means the finger went down and up without reaching any dot.
				if (pattern.isEmpty()) {
					if (listener != null) {
						listener.onPatternCleared();
					}
				} else if (listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			return true;
		default:
			return false;
		}
	}

	/** Adds the cell under the point when the point is near its dot and the cell is not used yet. */
	private void addCellAt(float x, float y) {
		float w = cellWidth(), h = cellHeight();
		// Example: 300 px wide with no padding gives 100 px cells, so x = 250 falls in column 2,
		// whose centre is 250.
		int column = (int) ((x - getPaddingLeft()) / w);
		int row = (int) ((y - getPaddingTop()) / h);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return;
		}
		float cx = centerX(column), cy = centerY(row);
		// With 100 px square cells a point must be within 35 px of the centre, a wider target than
		// the dot drawn, whose radius is 12 px.
		float radius = Math.min(w, h) * 0.35f;
		if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > radius * radius) {
			return;
		}
		Cell cell = new Cell(row, column);
		if (!pattern.contains(cell)) {
			pattern.add(cell);
			if (listener != null) {
				listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
			}
		}
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = displayMode == DisplayMode.Wrong ? Color.rgb(0xE8, 0x4C, 0x3D) : Color.rgb(0x3B, 0x8D, 0xE8);
		float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean chosen = pattern.contains(new Cell(row, column));
				dotPaint.setColor(chosen ? color : Color.GRAY);
				// Cells in the pattern are drawn 1.5 times the normal dot size.
				canvas.drawCircle(centerX(column), centerY(row), chosen ? radius * 1.5f : radius, dotPaint);
			}
		}
		linePaint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
		}
		// While the finger is down, a line runs from the last cell to the finger.
		if (drawing && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
		}
	}
}
