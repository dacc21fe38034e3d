/*
 * Holds the views of one footprint-table row, and extends the ScrollListView holder so that list
 * can keep it.
 */
package kds.szkingdom.android.phone.adapter;

import android.widget.TextView;

import com.fennovik.android.phone.widget.ScrollListView.ViewHolder;

/**
 * 我的足迹表格一行的控件：每列一个文本（0 名称、1 代码在固定部分），row2HgtView 为代码后的市场标记。
 */
class MyfootprintViewHolder extends ViewHolder {
	private final HQMyfootprintSLVAdapter adapter;
	TextView[] textViews;
	TextView row2HgtView;

	MyfootprintViewHolder(HQMyfootprintSLVAdapter adapter) {
		this.adapter = adapter;
	}
}
