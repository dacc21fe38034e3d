/*
 * Drives the drag-sortable edit list of the user's saved stocks. Rows come from seven parallel
 * lists in a StockListUtil plus selectedList of per-row check flags, all indexed by row, rather
 * than from the cursor the base class receives. reloadUserStocks fills the seven lists through
 * UserStockSQLMgr and resets every flag to unchecked. moveItem, removeItem and deleteSelected then
 * edit all lists at the same index so that they stay aligned. getView reads list1 for the name,
 * list2 for the code, list6 for the warning flag and list7 for the market badge, and attaches
 * click listeners to each row.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.lanvavio.hejubao.common.SortUtil;
import kds.szkingdom.android.phone.util.StockListUtil;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 用户自选股编辑适配器
 */
public class UserStockEditAdapter extends DragSortCursorAdapter {
	private LayoutInflater inflater;
	Context context;
	StockListUtil stockData;
	/**
	 * Loaded once with fill-after set, so a view keeps its final animated state when the animation
	 * ends.
	 */
	private Animation deleteAnimation;
	/**
	 * Radius, in pixels, of each corner of the market badge.
	 */
	private int cornerRadius = 2; // 圆角大小

	public UserStockEditAdapter(Context context) {
		// No cursor is needed because rows are read from stockData, not from the base class's
		// cursor.
		this(context, null);
	}

	public UserStockEditAdapter(Context context,
	        Cursor cursor) {
		super(context, cursor);
		this.context = context;
		inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deleteAnimation = AnimationUtils.loadAnimation(context,
		        R.anim.del_list_to_left_in);
		deleteAnimation.setFillAfter(true);
		stockData = new StockListUtil();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = inflater.inflate(
		        R.layout.kds_userstock_listitem_moveable, parent, false);
		return view;
	}

	/**
	 * Left empty because getView below builds and fills every row itself and does not call newView
	 * or bindView.
	 */
	@Override
	public void bindView(View v, Context context, Cursor c) {
	}

	public StockListUtil getStockData() {
		return this.stockData;
	}

	/**
	 * Applies the same drag reorder to all seven data lists and to selectedList, so a row's name,
	 * code, flags and check state move together; each list is replaced by whatever sortDragForList
	 * returns.
	 */
	public void moveItem(int from, int to) {
		stockData.list1 = SortUtil.sortDragForList(stockData.list1, from, to);
		stockData.list2 = SortUtil.sortDragForList(stockData.list2, from, to);
		stockData.list3 = SortUtil.sortDragForList(stockData.list3, from, to);
		stockData.list4 = SortUtil.sortDragForList(stockData.list4, from, to);
		stockData.list5 = SortUtil.sortDragForList(stockData.list5, from, to);
		stockData.list6 = SortUtil.sortDragForList(stockData.list6, from, to);
		stockData.list7 = SortUtil.sortDragForList(stockData.list7, from, to);
		stockData.selectedList = SortUtil.sortDragForList(stockData.selectedList,
		        from, to);
	}

	/**
	 * Hands the seven lists to the SQL manager to fill, then rebuilds selectedList with one false
	 * for each entry in list1.
	 */
	public void reloadUserStocks() {
		UserStockSQLMgr.queryUserStockDataToListInvert(context, stockData.list1,
		        stockData.list2, stockData.list3, stockData.list4,
		        stockData.list5, stockData.list6, stockData.list7);
		setAllSelected(false);
	}

	public void selectAll() {
		setAllSelected(true);
	}

	public void deleteSelected() {
		// Walks the flags front to back; after a checked row is removed from the data lists and
		// from selectedList, i steps back so that the entry which slid into index i is examined
		// next. Example: flags [true, true, false] remove index 0, recheck index 0, remove it
		// again, and leave one row.
		if (stockData.selectedList != null && stockData.selectedList.size() > 0) {
			for (int i = 0; i < stockData.selectedList.size(); i++) {
				if (stockData.selectedList.get(i)) {
					removeItem(i);
					stockData.selectedList.remove(i);
					i--;
				}
			}

		}
	}

	private void setAllSelected(boolean selectAll) {
		// When list1 is null or empty, selectedList is left as it was; otherwise it is cleared and
		// refilled with one flag per row of list1, each equal to selectAll.
		if (stockData.list1 != null && stockData.list1.size() > 0) {
			stockData.selectedList.clear();
			int size = stockData.list1.size();
			for (int i = 0; i < size; i++) {
				stockData.selectedList.add(selectAll);
			}
		}
	}

	/**
	 * Removes one index from list1 to list7 only; callers drop the matching selectedList entry
	 * themselves, as deleteSelected does.
	 */
	private void removeItem(int delPosition) {
		stockData.list1.remove(delPosition);
		stockData.list2.remove(delPosition);
		stockData.list3.remove(delPosition);
		stockData.list4.remove(delPosition);
		stockData.list5.remove(delPosition);
		stockData.list6.remove(delPosition);
		stockData.list7.remove(delPosition);
	}

	@Override
	public int getCount() {
		// Row count follows list1; the other lists and selectedList must be at least this long for
		// getView's get(position) calls.
		return stockData.list1.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup paret) {
		EditItemHolder holder;
		if (view == null) {
			holder = new EditItemHolder(this);
			RelativeLayout layout = (RelativeLayout) inflater.inflate(
			        R.layout.kds_userstock_listitem_moveable, null);
			holder.itemLayout = (LinearLayout) layout.findViewById(R.id.list_parent);
			holder.titleView = (TextView) layout.findViewById(R.id.TitleText);
			holder.titleView.setTextColor(SkinManager.getColor("normalTextColor"));
			holder.summaryView = (TextView) layout.findViewById(R.id.SummaryText);
			holder.stockTypeView = (TextView) layout.findViewById(R.id.stockTypeView);
			holder.dragHandle = (SVGView) layout.findViewById(R.id.drag_handle);
			holder.deleteSelectView = (SVGView) layout.findViewById(R.id.icon_del_select_view);
			holder.groupSelectView = (SVGView) layout.findViewById(R.id.icon_sel_group);
			holder.setTopView = (SVGView) layout.findViewById(R.id.icon_set_top);
			holder.removeButton = (Button) layout.findViewById(R.id.click_remove);
			// The click-remove button stays hidden, and getView hides it again on every bind.
			holder.removeButton.setVisibility(View.GONE);
			
			layout.setTag(holder);
			view = layout;
		} else {
			holder = (EditItemHolder) view.getTag();
		}
		
		//设置列表项的背景色
		holder.itemLayout.setBackgroundColor(SkinManager.getColor("stockEditItemBg"));
		holder.setTopView.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_set_top"),null);
		holder.dragHandle.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_drag"),null);
		
		// In checkbox mode the checked state is read from selectedList, so that list must have an
		// entry for this position whenever the flag is true.
		if (Res.getBoolean(R.bool.kconfigs_isShowUserStockEdit)) {
			// 编辑模式下显示勾选框，否则显示删除按钮
			if (stockData.selectedList.get(position)) {
				holder.deleteSelectView.setSVGRenderer(new SVGParserRenderer(context,
				                R.drawable.icon_user_stock_checked), null);
			} else {
				holder.deleteSelectView.setSVGRenderer(new SVGParserRenderer(context,
				                R.drawable.icon_user_stock_unchecked), null);
			}
			holder.deleteSelectView.setOnClickListener(new CheckClickListener(this,
			        holder, position));
		} else {
			holder.deleteSelectView.setSVGRenderer(SVGManager.getSVGParserRenderer(context, "kds_hq_svg_user_stock_delete"),null);	//设置删除按钮的图标
			holder.deleteSelectView.setOnClickListener(new DeleteClickListener(this,
			        holder));
		}
		holder.titleView.setText(stockData.list1.get(position)); // 股票名称
		holder.titleView.setTextColor(SkinManager.getColor("normalTextColor"));
		holder.summaryView.setText(stockData.list2.get(position)); // 股票代码
		holder.summaryView.setTextColor(SkinManager.getColor("stockCodeTextColor"));
		
		//设置预警icon
		if (stockData.list6.get(position).equals("1")) {
			// Only the exact string "1" in list6 counts as a warning; any other value shows the
			// no-warning icon.
			holder.groupSelectView.setSVGRenderer(new SVGParserRenderer(context,
			                R.drawable.kds_hq_svg_has_warning), null); // 有警示
		} else {
			holder.groupSelectView.setSVGRenderer(new SVGParserRenderer(context,
			                R.drawable.kds_hq_svg_no_warning), null); // 无警示
		}
		
		// 市场标识
		String marketType = stockData.list7.get(position);
		// HK and HGT share the HqHKMarkColor fill and R uses HqRZRQMarkColor; any other value or
		// an empty one hides the badge.
		if (!StringUtils.isEmpty(marketType)) {
			ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(
					new float[] { cornerRadius, cornerRadius, cornerRadius,
							cornerRadius, cornerRadius, cornerRadius,
							cornerRadius, cornerRadius }, null, null));
			if (marketType.equals("HK")) {
				holder.stockTypeView.setVisibility(View.VISIBLE);
				holder.stockTypeView.setText("HK");
				sd.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
				holder.stockTypeView.setBackgroundDrawable(sd);
			} else if (marketType.equals("HGT")) {
				holder.stockTypeView.setVisibility(View.VISIBLE);
				holder.stockTypeView.setText("HGT");
				sd.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
				holder.stockTypeView.setBackgroundDrawable(sd);
			} else if (marketType.equals("R")) {
				holder.stockTypeView.setVisibility(View.VISIBLE);
				holder.stockTypeView.setText("R");
				sd.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
				holder.stockTypeView.setBackgroundDrawable(sd);
			} else {
				holder.stockTypeView.setVisibility(View.GONE);
			}
		} else {
			holder.stockTypeView.setVisibility(View.GONE);
		}
		
		//删除按钮初始化
		holder.removeButton.setOnClickListener(new RemoveClickListener(this, position));
		// Listeners are rebuilt on every bind with the current position, so a recycled view never
		// reports the row it showed before.
		holder.removeButton.setVisibility(View.GONE);
		holder.dragHandle.setVisibility(View.VISIBLE);
		
		//设置选择到最上的onClick事件
		holder.setTopView.setOnClickListener(new SetTopClickListener(this, position));
		
		//点击警告icon
		holder.groupSelectView.setOnClickListener(new WarningClickListener(this, position));
		return view;
	}

}
