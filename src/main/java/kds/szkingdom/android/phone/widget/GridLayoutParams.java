package kds.szkingdom.android.phone.widget;

import android.view.ViewGroup;

/**
 * Where KdsGritLayout puts a child: its cell (row, column) and its box (left, top with the
 * inherited width and height), all worked out in onMeasure.
 */
public class GridLayoutParams extends ViewGroup.LayoutParams {

	public int row;
	public int column;
	public int left;
	public int top;

	public GridLayoutParams(int width, int height) {
		super(width, height);
	}
}
