/*
 * Turns a table of string rows and a matching table of colour ints into three-column list rows
 * built in code. setRowData swaps both tables. When skipBlankRow is set, the last row is left out
 * of the count, so it is never drawn.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 平台2的自选股下拉列表：每行 名称/代码、最新、涨幅 三列（对应顶部表头），末尾的空行不显示。
 */
class PullStockListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Each row holds the name at [0], the code at [1], and the two value columns at [2] and [3].
     * rowColors must have the same rows and at least four columns.
     */
    private String[][] rowData;
    private int[][] rowColors;
    private final boolean skipBlankRow;

    PullStockListAdapter(Activity activity, String[][] rowData, int[][] rowColors, boolean skipBlankRow) {
	this.activity = activity;
	this.skipBlankRow = skipBlankRow;
	setRowData(rowData, rowColors);
    }

    void setRowData(String[][] rowData, int[][] rowColors) {
	this.rowData = rowData;
	this.rowColors = rowColors;
    }

    @Override
    public int getCount() {
	if (rowData == null)
	    return 0;
	// With skipBlankRow, 5 rows give a count of 4. An empty array stays at 0 instead of -1.
	return skipBlankRow && rowData.length > 0 ? rowData.length - 1 : rowData.length;
    }

    @Override
    public Object getItem(int position) {
	return rowData[position];
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// A recycled convertView is taken to be a row built below, holding its three TextViews.
	LinearLayout row = (LinearLayout) convertView;
	if (row == null) {
	    row = new LinearLayout(activity);
	    row.setOrientation(LinearLayout.HORIZONTAL);
	    // 10 dp converted to pixels, for example 20 px at density 2.0.
	    int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
	    row.setPadding(pad, pad, pad, pad);
	    for (int i = 0; i < 3; i++) {
		TextView tv = new TextView(activity);
		tv.setGravity(i == 0 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Zero width with weight 1 gives each of the three columns an equal share of the row.
		row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	    }
	}
	String[] data = rowData[position];
	TextView name = (TextView) row.getChildAt(0);
	name.setText(data[0] + "\n" + data[1]);
	name.setTextColor(SkinManager.getColor("hypaintColor"));
	for (int i = 1; i < 3; i++) {
	    TextView tv = (TextView) row.getChildAt(i);
	    // View i shows data[i + 1], so views 1 and 2 show data[2] and data[3], coloured by
	    // rowColors[position][2] and [3].
	    tv.setText(data[i + 1]);
	    tv.setTextColor(rowColors[position][i + 1]);
	}
	return row;
    }
}
