/*
 * Shows the "my footprint" list as a scroll list with a fixed left part and a horizontally moving
 * right part. For each row, getViewHolder allocates one TextView slot per column.
 * createListItemFixView fills slots 0 and 1 as a two-line cell, and createListItemMoveView fills
 * slots 2 to columnCount-1. setListViewData later rewrites text into those slots, so the row views
 * must be built before it runs. The header mirrors this layout: headers[0] is in the fixed part,
 * and the remaining headers are clickable moving columns with optional sort icons and a
 * right-arrow hint.
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.widget.ScrollListView.ScrollListViewAdapter;
import com.fennovik.android.phone.widget.ScrollListView.ViewHolder;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 我的足迹
 * 
 */
public class HQMyfootprintSLVAdapter extends ScrollListViewAdapter {
	private Context context;
	private Activity activity;
	private String[] headers;
	private String[][] rowData;
	private int[][] colorData;
	/**
	 * The array is indexed by header column. A null array or a 0 entry hides that column's sort
	 * icon.
	 */
	private int[] sortFlags;
	
	private boolean showSortIcon;

	private int columnCount;
	private SVGView rightArrows;

	private LayoutInflater inflater;

	private AdapterView.OnItemClickListener itemClickListener; // 可以为null，表示不需要itemClick
	private AbsListView.OnScrollListener scrollListener; // 可以为null，表示不需要监听滚动
	private View.OnClickListener clickListener;

	private View.OnCreateContextMenuListener contextMenuListener; // 可以为null，表示不需要上下文菜单
	
	// 对排序标识为空时，隐藏对应排序图标
	private void hideEmptySortIcon(final View ll_head, final int i) { // 隐藏排序图标
		// For example, with sortFlags {1, 0, 2}, header column 1 loses its icon and column 2 keeps
		// it.
		if (sortFlags == null || sortFlags[i] == 0) {
			final SVGView simg_sort_type = (SVGView) ll_head.findViewById(R.id.simg_sort_type);
			simg_sort_type.setVisibility(View.GONE);
		}
	}

	// 未设置showSortIcon标识时，隐藏排序图标
	private void hideSortIcon(final View ll_head) {
		// The icon is hidden for every header column unless showSortIcon is set; hideEmptySortIcon
		// can also hide it for single columns.
		if (!showSortIcon) {
			final SVGView simg_sort_type = (SVGView) ll_head.findViewById(R.id.simg_sort_type);
			simg_sort_type.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return rowData == null ? 0 : rowData.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected ViewHolder getViewHolder(int position) {
		return newViewHolder(position);
	}

	@Override
	protected void setListViewData(int position, ViewHolder holder) {
		fillViewHolder(position, (MyfootprintViewHolder) holder);
	}

	protected MyfootprintViewHolder newViewHolder(int position) {
		MyfootprintViewHolder viewHolder = new MyfootprintViewHolder(this);
		// The slots start empty and are filled by buildFixRow and buildMoveRow, which index them
		// by data column.
		viewHolder.textViews = new TextView[columnCount];
		return viewHolder;
	}

	protected void fillViewHolder(int position, MyfootprintViewHolder vHolder) {
		for (int i = 0; i < columnCount; i++) {
			if (i == 0) { // 去掉全角空格
				vHolder.textViews[i].setText(rowData[position][i].toString().replaceAll("　","").trim());
				vHolder.textViews[i].setTextColor(SkinManager.getColor("hypaintColor"));
			} else {
				vHolder.textViews[i].setText(rowData[position][i]);
				vHolder.textViews[i].setTextColor(SkinManager.getColor("hypaintColor"));
			}
			// For columns 2 and up, the second setTextColor replaces the first, so text refilled
			// here ends up in hypaintColor.
			if (i >= 2) {
				vHolder.textViews[i].setTextColor(colorData[position][i]);
				vHolder.textViews[i].setTextColor(SkinManager.getColor("hypaintColor"));
			}
		}

	}

	@Override
	protected View createHeaderFixView() {
		// Inflating against a header layout gives the row the right layout params without
		// attaching it to a parent.
		final LinearLayout rowHeader = (LinearLayout) this.inflater.inflate(R.layout.hq_slv_head_ll_fix, createHeaderLayout(), false);
		rowHeader.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
		RelativeLayout rl = (RelativeLayout) this.inflater.inflate(R.layout.hq_slv_head_tv_column1, rowHeader, false);
		TextView titleTextView = (TextView) rl.findViewById(R.id.tv_hq_slv_head_column1);
		titleTextView.setText(headers[0]);
		titleTextView.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
		rowHeader.addView(rl);
		return rowHeader;
	}

	@Override
	protected View createHeaderMoveView() {
		final LinearLayout dataHeader = (LinearLayout) this.inflater.inflate(R.layout.hq_slv_head_ll, null);
		// 添加列头
		for (int i = 1; i < headers.length; i++) {
			LinearLayout ll = (LinearLayout) this.inflater.inflate(R.layout.hq_slv_head_tv_normal, dataHeader, false);
			ll.setBackgroundColor(SkinManager.getColor("ShiChangTopBgColor"));
			dataHeader.addView(ll);
			TextView titleTextView = (TextView) ll.findViewById(R.id.tv_hq_list_head);
			titleTextView.setText(headers[i]);
			titleTextView.setTextColor(SkinManager.getColor("ShiChangTopTextColor"));
			// The view id is set to the header index, so the shared click listener can tell which
			// column was tapped.
			ll.setId(i);
			ll.setFocusable(true);
			ll.setOnClickListener(this.clickListener); // 添加单击事件监听器
			
			hideSortIcon(ll); // 显不显示排序图标？
			hideEmptySortIcon(ll, i); // 隐藏空排序标识的排序图标
			// The right-arrow hint exists only on header index 2, so setRightArrowVisible depends
			// on this method having run with at least three headers.
			if (i == 2) {
				rightArrows = (SVGView) ll.findViewById(R.id.simg_right_arrows);
				rightArrows.setSVGRenderer(SVGManager.getSVGParserRenderer(this.activity, "kds_hq_svg_right_arrows"), null);
				rightArrows.setVisibility(View.VISIBLE);
			}
		}
		return dataHeader;
	}

	@Override
	protected ViewGroup createHeaderLayout() {
		return (ViewGroup) this.inflater.inflate(R.layout.hq_slv_head_ll, null);
	}

	@Override
	protected View createListItemFixView(int position, ViewHolder vHolder) {
		return buildFixRow(position, (MyfootprintViewHolder) vHolder);
	}

	@Override
	protected View createListItemMoveView(int position, ViewHolder vHolder) {
		return buildMoveRow(position, (MyfootprintViewHolder) vHolder);
	}

	protected View buildFixRow(int position, MyfootprintViewHolder vHolder) {
		// The container only resolves layout params during inflation and is then dropped.
		LinearLayout llContainer = new LinearLayout(context); // 仅作为inflate时的父布局
		LinearLayout rowElements = (LinearLayout) this.inflater.inflate(R.layout.hq_slv_item_ll_2rows, llContainer, false);
		LinearLayout slv_item_ll = (LinearLayout) rowElements.findViewById(R.id.slv_item_ll);
		slv_item_ll.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		TextView tvRow1 = (TextView) rowElements.findViewById(R.id.tv_list_item_row1);
		tvRow1.setText(rowData[position][0].toString().replaceAll("　","").trim()); // 去掉全角空格
		tvRow1.setTextColor(SkinManager.getColor("hypaintColor"));
		vHolder.textViews[0] = tvRow1;
		TextView tvRow2 = (TextView) rowElements .findViewById(R.id.tv_list_item_row2);
		tvRow2.setText(rowData[position][1]);
		tvRow2.setTextColor(SkinManager.getColor("hypaintColor"));
		vHolder.textViews[1] = tvRow2;
		// The holder keeps this view, but no text is set on it here.
		vHolder.row2HgtView = (TextView) rowElements .findViewById(R.id.tv_list_item_row2_hgt);

		return rowElements;
	}

	protected View buildMoveRow(int position, MyfootprintViewHolder vHolder) {
		LinearLayout rowElements = (LinearLayout) this.inflater.inflate(R.layout.hq_slv_item_ll_1rows, null);
		// The moving part starts at data column 2 because columns 0 and 1 are in the fixed cell.
		// Unlike fillViewHolder, this uses the per-cell colorData colors.
		for (int i = 2; i < columnCount; i++) {
			TextView tvRow = (TextView) this.inflater.inflate(R.layout.hq_slv_item_tv, rowElements, false);
			rowElements.addView(tvRow);
			tvRow.setText(rowData[position][i]);
			tvRow.setTextColor(colorData[position][i]);
			vHolder.textViews[i] = tvRow;
		}
		return rowElements;
	}

	@Override
	protected ViewGroup createListItemLayout() {
		return (ViewGroup) this.inflater.inflate(R.layout.hq_slv_item_ll, null);
	}

	@Override
	protected ListView createListView() {
		LinearLayout llContainer = new LinearLayout(context); // 仅作为inflate时的父布局
		ListView lv = (ListView) this.inflater.inflate(R.layout.hq_slv_listview, llContainer, false);
		// Each listener is attached only when it has been set; a null one leaves the list without
		// that behaviour.
		if (itemClickListener != null)
			lv.setOnItemClickListener(itemClickListener);
		if (scrollListener != null) 
			lv.setOnScrollListener(scrollListener);
		if (contextMenuListener != null)
			lv.setOnCreateContextMenuListener(contextMenuListener);
		return lv;
	}
	
	@Override
	protected void setRightArrowVisible(boolean visible) {
		if (visible) {
			rightArrows.setVisibility(View.VISIBLE);
		} else {
			rightArrows.setVisibility(View.GONE);
		}
	}

}
