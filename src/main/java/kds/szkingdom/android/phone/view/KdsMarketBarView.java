/*
 * Shows two index summary panels side by side and refreshes them from a string table plus a colour
 * table. setupViews inflates the layout, finds both KdsGuZhiLandscapeView panels and gives them
 * one shared MarketBarClickListener built on the current data array. setData replaces both tables,
 * hands the new data to that listener and calls refreshViews. refreshViews copies columns 0, 2, 4
 * and 3 of each row into a panel and then applies skin or table colours. setupViews must run
 * before setData, because the listener it creates is used there.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fennovik.commons.format.ValueFormatter;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.KdsGuZhiLandscapeView;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsMarketBarView extends LinearLayout {

	// 表格的列
	protected int columnCount = 19;
	protected int paramCount = 19;
	/* 传入的数据源 */
	private String[][] data = new String[2][columnCount];
	/**
	 * Default colour table is 2 x paramCount zeros, so refreshViews can index rows 0 and 1 before
	 * any setData call.
	 */
	private int[][] colors = new int[2][paramCount];

	private KdsGuZhiLandscapeView shanghaiView;
	private KdsGuZhiLandscapeView shenzhenView;

	private MarketBarClickListener daPanListener;

	public KdsMarketBarView(Context context) {
		super(context);
		setupViews(context);
	}
	
	public KdsMarketBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	public void applySkinColors() {
		findViewById(R.id.hq_leftline).setBackgroundColor(SkinManager.getColor("linePaintColor"));
		findViewById(R.id.hq_bottomline).setBackgroundColor(SkinManager.getColor("linePaintColor"));
	}

	/**
	 * 初始化View
	 */
	public void setupViews(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.kds_hq_guzhi_landscape_layout, this);
		shanghaiView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view1);
		shenzhenView = (KdsGuZhiLandscapeView) findViewById(R.id.guzhi_view2);
		// The listener keeps the array it is given here; setData later calls its setData so it
		// follows the replacement.
		setDaPanOnClickListener(new MarketBarClickListener(this, context, data));
		shanghaiView.setOnClickListener(daPanListener);
		shenzhenView.setOnClickListener(daPanListener);
		applySkinColors();
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 *            数据源
	 * @param colors
	 *            颜色列表
	 */
	public void setData(String[][] data, int[][] colors) {
		// Both arrays are kept by reference, not copied.
		this.data = data;
		this.colors = colors;
		daPanListener.setData(this.data);
		refreshViews();
	}

	public void refreshViews() {

		if (data == null || data.length <= 0)
			; // nothing
		else {
			// With a single row, column 1 picks the panel: "999999" fills the first panel and
			// "399001" the second. Any other code leaves both panels unchanged. Columns 4 and 3 go
			// through ValueFormatter and become the third and fourth texts.
			if (data.length == 1) {
				if ("999999".equals(data[0][1])) {
					shanghaiView.setTexts(data[0][0], data[0][2], ValueFormatter.format(data[0][4]), ValueFormatter.format(data[0][3]));
				} else if ("399001".equals(data[0][1])) {
					shenzhenView.setTexts(data[0][0], data[0][2], ValueFormatter.format(data[0][4]), ValueFormatter.format(data[0][3]));
				}
			} else if (data.length == 2) {
				shanghaiView.setTexts(data[0][0], data[0][2], ValueFormatter.format(data[0][4]), ValueFormatter.format(data[0][3]));
				shenzhenView.setTexts(data[1][0], data[1][2], ValueFormatter.format(data[1][4]), ValueFormatter.format(data[1][3]));
			}
		}

		// The ORANGE_SKIN skin paints all four texts in one skin colour. Otherwise the title uses
		// the skin colour and the other three take columns 2, 4 and 3 of colour rows 0 and 1,
		// whatever the data length.
		if (SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
			int color = SkinManager.getColor("topPinnedDaPanTextColor");
			shanghaiView.setTextColors(color, color, color, color);
			shenzhenView.setTextColors(color, color, color, color);
		}
		else {
			shanghaiView.setTextColors(SkinManager.getColor("topPinnedDaPanTextColor"), this.colors[0][2], this.colors[0][4], this.colors[0][3]);
			shenzhenView.setTextColors(SkinManager.getColor("topPinnedDaPanTextColor"), this.colors[1][2], this.colors[1][4], this.colors[1][3]);
		}
	}

	/***
	 * 设置沪深指数的点击监听
	 * 
	 * @param listener
	 */
	public void setDaPanOnClickListener(MarketBarClickListener listener) {
		// Only stores the listener; setupViews attaches it to the panels afterwards.
		this.daPanListener = listener;
	}
}
