/*
 * Base screen for a paged, sortable quote list. onCreate inflates the layout and finds the list,
 * onResume applies skin colours, and subclasses supply the adapter and a refresh() that fetches a
 * page. A header tap in onClick picks a sort field from titleIndexes, flips or resets sortMode,
 * redraws the sort icons and calls refresh(). Scroll callbacks track the first visible row and,
 * once scrolling stops far enough from the last fetch, move scrollOffset and call refresh().
 * updateData hands new rows to the adapter and then performs any jump to the top that a sort
 * change queued.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.widget.ScrollListView;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class HqListBaseActivity extends BaseSherlockFragmentActivity implements OnClickListener, OnCreateContextMenuListener,
		OnScrollListener, OnItemClickListener {

	protected boolean scrollToSelection = false;// 是否自动跳转显示初始索引
	/**
	 * Number of rows asked for per request; onScrollStateChanged also uses it to judge when the
	 * bottom of the page is near.
	 */
	protected int pageSize = 20;
	protected int firstIndex = 0;
	protected int sortRowOffset = 0;
	/**
	 * Index of the first row of the requested page; every sort change resets it to 0.
	 */
	protected int scrollOffset = 0;
	protected int sortIndex = 0;
	protected boolean autoLoad = true;
	protected boolean loading = false;
	// 此时 rowCount / colCount 尚未赋值，取值为 0
	protected String[][] rows = new String[0][this.rowCount];
	protected int[][] rowCodes = new int[0][this.colCount];
	protected int clickedId;
	protected int rowCount = 19;
	protected int colCount = 19;
	protected ScrollListView listView;
	protected HQStockSLVAdapter adapter;
	protected int sortField = 8;// 默认排序字段
	protected int sortMode = 1; // 默认排序方式
	protected int lastClickedId;
	protected boolean sortable = true;
	// 根据排序字段获取相应的标题头数组
	int[] titleIndexes = HQViewControl.getHQTitlesIndex(0, sortField);
	private RelativeLayout rootLayout;
	private int firstVisible;
	/**
	 * First visible row at the time of the last scroll-triggered refresh.
	 */
	private int lastFirstVisible;
	private int visibleCount;

	/**
	 * 返回当前排序字段在标题头数组中的位置，找不到时返回 -1
	 */
	protected int findSortFieldIndex(int field) {
		if (titleIndexes != null)
			for (int i = 0; i < titleIndexes.length; i++)
				if (titleIndexes[i] == sortField)
					return i;
		return -1;
	}

	/**
	 * Called after new data is shown: if a sort change queued a jump, the list moves to its first
	 * row, and the flag is cleared either way so later pages keep their position.
	 */
	protected void applyPendingScroll() {
		if (scrollToSelection)
			listView.setFirstSelection();
		scrollToSelection = false;
	}

	/**
	 * 更新列头的排序图标：0 向上，1 向下，其他隐藏
	 */
	protected void updateSortIcon(View view, int id, int sortState) {
		// Without headers there are no icons to change, so nothing happens, not even the offset
		// reset.
		if (adapter.getHeaders() != null) {
			if (view == null)
				view = findViewById(id);
			if (view != null) {
				SVGView simgSortType = (SVGView) view.findViewById(R.id.simg_sort_type);
				RelativeLayout rlHqListHead = (RelativeLayout) view.findViewById(R.id.rl_hq_list_head);
				// A new sort order starts from the top: the page offset goes back to 0 and the
				// next updateData scrolls to the first row.
				sortRowOffset = 0;
				scrollOffset = 0;
				scrollToSelection = true;
				if (sortState == 0) {
					simgSortType.setSVGRenderer(SVGManager.getSVGParserRenderer(this, "kds_sort_type_top"), null);
					simgSortType.setVisibility(View.VISIBLE);
				} else if (sortState == 1) {
					simgSortType.setSVGRenderer(SVGManager.getSVGParserRenderer(this, "kds_sort_type_bottom"), null);
					simgSortType.setVisibility(View.VISIBLE);
				} else {
					simgSortType.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Hands the page to the adapter when one exists, then applies any queued scroll whether or not
	 * an adapter was set.
	 */
	protected void updateData(String[][] rows2, int[][] rowCodes2, int sortIndex2) {
		if (adapter != null) {
			adapter.setRowData(rows2, rowCodes2, sortIndex2);
			adapter.notifyDataSetChanged();
		}
		applyPendingScroll();
	}

	@Override
	public void onClick(View view) {
		// The header view's id doubles as its column position in titleIndexes; for example, id 2
		// with titleIndexes {0, 3, 8} gives sortField 8.
		clickedId = view.getId();
		// 重新取值
		sortField = titleIndexes[clickedId];

		if (clickedId == lastClickedId) {// on the same column,change the
											// ordering
			if (sortMode == 0)
				sortMode = 1;
			else
				sortMode = 0;
			updateSortIcon(view, clickedId, sortMode);
		} else {
			// A different column always starts in mode 1, and the previously tapped header has its
			// icon hidden by passing state -1.
			sortMode = 1;
			updateSortIcon(view, clickedId, sortMode);
			sortField = titleIndexes[clickedId];
			updateSortIcon(findViewById(lastClickedId), lastClickedId, -1);
		}
		// Field code 0 is not sortable, so no request is made, though lastClickedId still moves to
		// this column.
		if (sortField != 0) {
			refresh();
			scrollToSelection = true;
		}
		lastClickedId = clickedId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kds_hq_scroll_list_layout);

		rootLayout = (RelativeLayout) findViewById(R.id.root);

		listView = (ScrollListView) findViewById(R.id.slv_hq);

	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Colours are read from the current skin on every resume, so a skin change made elsewhere
		// shows when the user returns.
		rootLayout.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		listView.setDividerColor(SkinManager.getColor("linePaintColor"));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Refetch when the list has moved up more than 6 rows since the last fetch, or down
			// far enough that fewer than 6 rows remain below the visible ones; for example,
			// pageSize 20, visibleCount 10, last 0, first 5 gives 5 > 4, so touchBottom is true.
			boolean scrolled1stVisible = lastFirstVisible - firstVisible > 6;
			boolean touchBottom = firstVisible - lastFirstVisible > pageSize - visibleCount - 6;
			if (scrolled1stVisible | touchBottom) {
				// The new page starts 6 rows above the first visible row, clamped at 0; for
				// example, first 12 gives offset 6 and first 5 gives 0.
				scrollOffset = firstVisible > 6 ? firstVisible - 6 : 0;
				refresh();
				// Only a refetch moves the reference point, so small scrolls add up until one
				// crosses a threshold.
				lastFirstVisible = firstVisible;
			}
		}
	}
}
