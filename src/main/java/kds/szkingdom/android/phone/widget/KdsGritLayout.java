/*
 * Lays children out as a row-major grid of columnCount columns. populateFromAdapter fills children
 * from a KdsGridAdapter. onMeasure computes each child's cell and stores left, top, width and
 * height in its GridLayoutParams, and onLayout only applies those values, so measurement must come
 * first. The row count is derived from the child count and column count.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class KdsGritLayout extends ViewGroup {
	
	private KdsGridAdapter adapter;

	private int rowCount = 2;
	private int columnCount = 2;
	private int horizontalSpacing = 1;
	private int verticalSpacing = 1;
	private boolean includeBottomSpacing = true;
	
	private Context context;

	public KdsGritLayout(Context context) {
		this(context, null);
	}

	public KdsGritLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}

	/**
	 * onMeasure and onLayout cast every child's params to GridLayoutParams, so children need those
	 * params.
	 */
	public View addChildView(View child) {
		child.setLayoutParams(new GridLayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		addView(child);

		return child;
	}
	
	public void disableBottomSpacing()
	{
		includeBottomSpacing = false;
	}

	public void setGridSize(int rowCount, int columnCount) {
		this.rowCount = rowCount;
		this.columnCount = columnCount;
	}

	/** 从适配器中设置数据，子视图不足时追加 */
	public void populateFromAdapter() {
		// Children past the adapter's count are not removed.
		int childCount = this.getChildCount();
		if (this.adapter != null) {
			for (int i = 0; i < this.adapter.getCount(); i++) {
				// Existing children are offered to getView as views to reuse, and the result is
				// not re-added. Past the child count, getChildAt returns null, and the new view is
				// appended.
				if (i < childCount) {
					View v = this.adapter.getView(i, this.getChildAt(i), this);
				} else {
					View view = this.adapter.getView(i, this.getChildAt(i), this);
					this.addChildView(view);
				}
			}
		}
	}
	
	public void setSpacing(int horizontal, int vertical)
	{
		horizontalSpacing = horizontal;
		verticalSpacing = vertical;
	}
	
	@Override
	protected void onLayout(boolean bool, int x, int y, int width, int height) {
		// The given bounds are ignored; positions come only from onMeasure.
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);

			GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();

			int left = lp.left;
			int top = lp.top;

			int right = left + lp.width;
			int bottom = top + lp.height;

			child.layout(left, top, right, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int childCount = this.getChildCount();
		// Ceiling division: 5 children in 2 columns give (5 + 1) / 2 = 3 rows, and 0 children give
		// 0.
		int rows = (childCount + this.columnCount - 1) / this.columnCount;

		int totalHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);

			// Unspecified specs give the child's natural height; its measured width is not used.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();

			GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
			lp.column = i % this.columnCount;
			lp.row = i / this.columnCount;
			// Example: width 300, spacing 1, 2 columns gives (300 - 1) / 2 = 149 for the last
			// column and 150 for the others. Column 1 then starts at 1 * (149 + 1) = 150.
			if(lp.column == columnCount-1)
			{
				lp.width = (widthSize - this.horizontalSpacing * (this.columnCount - 1)) / this.columnCount;
			}
			else
			{
				// 其余情况宽度多加1
				lp.width = (widthSize - this.horizontalSpacing * (this.columnCount - 1)) / this.columnCount + 1;
			}
			
			// Example: height 200, 2 rows, spacing 1 gives (200 - 1) / 2 = 99 for a zero-height
			// child.
			if(measuredHeight <= 0)// 子视图高度为0时按可用高度计算
				measuredHeight = (heightSize - this.verticalSpacing * (rows - 1)) / rows;
			lp.height = measuredHeight;
			// Offsets use this child's own width and height, so rows line up only when cells in
			// the grid share a height.
			lp.left = lp.column * (lp.width + this.horizontalSpacing);
			lp.top = lp.row * (lp.height + this.verticalSpacing);
			
			child.setLayoutParams(lp);
			
			// Only column-0 children add to the height, one per row, plus 1 for every row but the
			// last. With two rows of 99 that gives 99 + 1 + 99 = 199, and bottom spacing adds 1
			// for 200.
			if(lp.column == 0)
			{
				if(lp.row == rows-1)
					totalHeight = totalHeight+lp.height;
				else
					totalHeight = totalHeight+lp.height + 1;
			}
		}
		
		if(this.includeBottomSpacing && rows > 0)
			totalHeight += this.verticalSpacing * (rows - 1);
		
		// Width is the spec size in every mode.
		this.setMeasuredDimension(widthSize, totalHeight);
	}

	/**
	 * Does not populate immediately; call notifyDataSetChanged or populateFromAdapter to fill the
	 * grid.
	 */
	public void setAdapter(KdsGridAdapter adapter) {
		this.adapter = adapter;
		adapter.setGridLayout(this);
	}

	public void setGridLineColor(int color) {
		// The background shows through the spacing gaps as grid lines.
		this.setBackgroundColor(color);
	}

}
