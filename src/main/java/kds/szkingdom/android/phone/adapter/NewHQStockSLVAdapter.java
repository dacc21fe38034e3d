/*
 * Renders quote rows in which a fixed name and code sit beside eleven value columns inside a
 * horizontal scroll view tied to the shared scrollView. Each row's text comes from rows[position]
 * and its text colours from colors[position], so both arrays need an entry for every position
 * below getCount. getView builds a StockRowHolder once per inflated row, passes scrollView a
 * ScrollSyncListener built around that row's scroll view, and keeps the holder in dataList. On
 * every call it then refills the texts, the market badge and the rounded background of column 1.
 */
package kds.szkingdom.android.phone.adapter;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.fennovik.framework.view.ListViewHorizontalScrollView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 带可水平滚动listView的自选行情adapter
 */

public class NewHQStockSLVAdapter extends BaseAdapter {
	private List dataList; // listView中所有StockRowHolder对象的集合
	private ListViewHorizontalScrollView scrollView; // 各行的水平滚动控件通过它同步滚动

	/**
	 * Row-major table of display strings: column 0 is the name, 1 the code, 2 to 12 the scrollable
	 * values, 16 a number parsed into precision, 17 the suspension flag and 18 the market type.
	 */
	private String[][] rows;
	/**
	 * Text colour per row and scrollable column; colors[p][i] pairs with rows[p][i + 2].
	 */
	private int[][] colors; 

	private LayoutInflater inflater;
	
	/**
	 * Both this field and precision are overwritten by each row as it is bound, so they hold the
	 * values of the last row drawn.
	 */
	private String marketType;
	private short precision;
	private int cornerRadius; //圆角大小

	@Override
	public int getCount() {
		// The count comes from rows, which must be set before the list asks for it; dataList is
		// not consulted.
		return rows.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup paret) {
		StockRowHolder holder;
		if (view == null) {
			// 初始化view的显示
			view = inflater.inflate(R.layout.user_stock_listview_item, null);

			// 初始化holder
			holder = new StockRowHolder(this);
			holder.nameText = (TextView) view.findViewById(R.id.tv_list_item_row1);
			holder.nameText.setTextColor(SkinManager.getColor("normalTextColor"));
			holder.codeText = (TextView) view.findViewById(R.id.tv_list_item_row2);
			holder.codeText.setTextColor(SkinManager.getColor("normalTextColor"));			
			holder.marketText = (TextView) view.findViewById(R.id.tv_list_item_row2_hgt);
			holder.horizontalScrollView = (ListViewHorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
			holder.valueViews[0] = (TextView) view.findViewById(R.id.tv_zxj);
			holder.valueViews[1] = (TextView) view.findViewById(R.id.tv_zf);
			holder.valueViews[2] = (TextView) view.findViewById(R.id.tv_zd);
			holder.valueViews[3] = (TextView) view.findViewById(R.id.tv_zs);
			holder.valueViews[4] = (TextView) view.findViewById(R.id.tv_zl);
			holder.valueViews[5] = (TextView) view.findViewById(R.id.tv_je);
			holder.valueViews[6] = (TextView) view.findViewById(R.id.tv_jk);
			holder.valueViews[7] = (TextView) view.findViewById(R.id.tv_zg);
			holder.valueViews[8] = (TextView) view.findViewById(R.id.tv_zdj);
			holder.valueViews[9] = (TextView) view.findViewById(R.id.tv_syl);
			holder.valueViews[10] = (TextView) view.findViewById(R.id.tv_hs);
			// 让该行的水平滚动与scrollView同步
			scrollView.setScrollListener(new ScrollSyncListener(this, holder.horizontalScrollView));

			view.setTag(holder);
			// dataList gathers one holder per inflated row view, since recycled views skip this
			// branch.
			dataList.add(holder);
		} else {

			// 直接取回holder（后面根据position修改控件的值）
			holder = (StockRowHolder) view.getTag();
		}

		// TextView按position值进行初始化（将原始String值进行处理后，转换成要显示的值）
		holder.nameText.setText(rows[position][0].toString().replaceAll("　", "").trim());
		holder.codeText.setText(rows[position][1]);
		
		precision = (short) NumberUtils.parseInt(rows[position][16]);
		marketType =  rows[position][18];
		// 如果是香港市场，市场标识上显示HK
		if (!StringUtils.isEmpty(marketType)) {
			// One rounded shape with all eight radii equal to cornerRadius backs the badge; HK and
			// HGT paint it red, R paints it yellow, and any other non-empty value hides the badge
			// even though it was made visible just before.
			ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(
					new float[] { cornerRadius, cornerRadius, cornerRadius,
							cornerRadius, cornerRadius, cornerRadius,
							cornerRadius, cornerRadius }, null, null));
			holder.marketText.setVisibility(View.VISIBLE);
			if (marketType.equals("HK")) {
				holder.marketText.setText("HK");
				sd.getPaint().setColor(Res.getColor(custom.szkingdom2014.android.phone.R.color.bg_red));
				holder.marketText.setBackgroundDrawable(sd);
			} else if (marketType.equals("HGT")) {
				holder.marketText.setText("HGT");
				sd.getPaint().setColor(Res.getColor(custom.szkingdom2014.android.phone.R.color.bg_red));
				holder.marketText.setBackgroundDrawable(sd);
			} else if (marketType.equals("R")) {
				holder.marketText.setText("R");
				sd.getPaint().setColor(Res.getColor(custom.szkingdom2014.android.phone.R.color.bg_yellow));
				holder.marketText.setBackgroundDrawable(sd);
			} else {
				holder.marketText.setVisibility(View.GONE);
			}
		} else {
			holder.marketText.setVisibility(View.GONE);
		}

		// 11个可滚动列的值，取自rows[position][2]起
		for (int i = 0; i < 11; i++) {
			// Built for every column but attached only to column 1.
			ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(
					new float[] { cornerRadius, cornerRadius, cornerRadius,
							cornerRadius, cornerRadius, cornerRadius,
							cornerRadius, cornerRadius }, null, null));
			// 动态调用每个component值的toString
			holder.valueViews[i].setText(rows[position][i + 2].toString().replaceAll("　", "").trim());
			// 动态初始化componet的值颜色 
			holder.valueViews[i].setTextColor(colors[position][i]);
			// Column 1 is drawn as a white-text chip: grey with the suspend label when
			// rows[position][17] is "1", otherwise filled with that column's own colour from
			// colors.
			if (i == 1) {
				// 停牌时显示停牌标识
				if (rows[position][17].toString().equals("1")) {
					sd.getPaint().setColor(Res.getColor(custom.szkingdom2014.android.phone.R.color.hq_zx_background_gray));
					holder.valueViews[i].setBackgroundDrawable(sd);
					holder.valueViews[i].setText(Res.getString(custom.szkingdom2014.android.phone.R.string.kds_hq_zx_suspend));
					holder.valueViews[i].setTextColor(Res.getColor(custom.szkingdom2014.android.phone.R.color.bg_white));
				} else {
					sd.getPaint().setColor(colors[position][i]);
					holder.valueViews[i].setBackgroundDrawable(sd);
					holder.valueViews[i].setTextColor(Res.getColor(custom.szkingdom2014.android.phone.R.color.bg_white));
				}
			}
		}

		return view;
	}
}
