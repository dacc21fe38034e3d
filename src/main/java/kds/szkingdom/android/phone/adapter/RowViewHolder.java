/*
 * Holds the views of one quote-table row, using the ScrollListView holder type.
 */
package kds.szkingdom.android.phone.adapter;

import android.widget.TextView;

import com.fennovik.android.phone.widget.ScrollListView.ViewHolder;

/**
 * 行情表格一行的控件：每列一个文本，markView 为代码后的市场标记(HK/HGT/R)。
 */
class RowViewHolder extends ViewHolder {
    TextView[] cells;
    TextView markView;
}
