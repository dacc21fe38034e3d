/*
 * Shows three information tabs for a stock as native lists rather than web pages. onSwitchStock
 * records the tab and calls setViewFlipperContent. That method clears the content area, sets the
 * tab's title and statistics key, and sends the matching ZXReq request for the bound stock code
 * with a ZXRequestCallback holding this view and the activity. setZXList turns a list of rows into
 * item views followed by a show-more entry. bind must run before the first tab load, because
 * requests read stockInfo and rows are inflated from activity.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.netreq.ZXReq;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.common.android.base.Res;
import com.fennovik.framework.view.TriangleIndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.OnSwitchStockListener;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsFKlineZixunLayoutNew extends FrameLayout implements
		OnSwitchStockListener {
	BaseSherlockFragmentActivity activity;
	StockCacheInfo stockInfo;
	String title;
	/**
	 * Set per tab in setViewFlipperContent; it starts with the news key, which matches tab 0.
	 */
	String statKey = "KDS_STOCK_NEWS";
									
	private KdsItemSwitchWidget switchWidget;
	private int[] tabIds = new int[] {
			R.id.txt_news, R.id.txt_notice,
			R.id.txt_yanbao };
	private TextView[] tabViews = new TextView[tabIds.length];
	private int currentTab = 0;
	private Context context;
	private LayoutInflater inflater;
	private TriangleIndicatorView indicatorView;
	private View bottomLine;
	private LinearLayout contentLayout;

	public KdsFKlineZixunLayoutNew(Context context) {
		this(context, null);
	}

	public KdsFKlineZixunLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kds_hq_fennkline_zixun_layout, this, true);
		
		switchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_zixun_title);
		switchWidget.setItemColors(
				SkinManager.getColor("SelectedLandTextColor"),
				SkinManager.getColor("UnSelectedLandTextColor"),
				SkinManager.getColor("SelectedLandBgColor"),
				SkinManager.getColor("UnSelectedLandBgColor"));
		switchWidget.setOnSwitchStockListener(this);
		
		indicatorView = (TriangleIndicatorView) findViewById(R.id.kds__zx_indicator_view);
		// Three cursors, one per tab; the triangle indicator stays visible in this layout.
		indicatorView.setCursorCount(tabIds.length);
		indicatorView.setLineColor(0xffffffff);
		indicatorView.setBgColor(SkinManager.getColor("FSGroupColor"));	
		bottomLine = findViewById(R.id.kds__zx_bottomline);
		bottomLine.setBackgroundColor(SkinManager.getColor("topBottomLineColor"));
		
		contentLayout = (LinearLayout) findViewById(R.id.ll_zixun);
		contentLayout.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			
	}

	private void setViewFlipperContent(int type) {
		// The content is cleared before the request is sent, so the previous tab's rows are gone
		// as soon as the tab changes.
		contentLayout.removeAllViews();
		switch (type) {
		case 0:// 新闻
			// The title is the stock name, a dash and the tab label, so name X and label L give
			// "X-L"; the title and key are set before the request goes out.
			title = stockInfo.stockName + "-" + Res.getString(R.string.kds_hq_f10_xinwen);
			statKey = "KDS_STOCK_NEWS";
			ZXReq.reqGSXW(0, 4, stockInfo.stockCode, new ZXRequestCallback(this, activity));
			break;
		case 1:// 公告
			title = stockInfo.stockName + "-" + Res.getString(R.string.kds_hq_f10_gonggao);
			statKey = "KDS_STOCK_NOTICE";
			ZXReq.reqGSGG(0, 4, stockInfo.stockCode, new ZXRequestCallback(this, activity));
			break;									
		case 2:// 研报
			title = stockInfo.stockName + "-" + Res.getString(R.string.kds_hq_f10_yanbao);
			statKey = "KDS_STOCK_YANBAO";
			ZXReq.reqGSYB(0, 4, stockInfo.stockCode, new ZXRequestCallback(this, activity));
			break;
		}
	}

	/**
	 * 资讯列表
	 */
	final void setZXList(final String[][] _list) {
		// Rebuilds the whole list on each call. Each _list[i] needs at least two entries, with
		// index 0 shown as the time and index 1 as the title; an empty array yields only the
		// show-more entry.
		contentLayout.removeAllViews();
		for (int i = 0; i < _list.length; i++) {
			// Rows are inflated without a parent and added one by one. Each click listener
			// receives the full list and the row's index.
			View convertView = LayoutInflater.from(activity).inflate(R.layout.kds_zx_item_with_divider_layout, null);
			convertView.setOnClickListener(new ZXItemClickListener(this, _list, i));
			
			TextView t1 = (TextView) convertView.findViewById(R.id.txt_zx_title);
			t1.setTextColor(SkinManager.getColor("normalTextColor"));
			TextView t2 = (TextView) convertView.findViewById(R.id.txt_zx_time);
			t2.setTextColor(SkinManager.getColor("ZXtimeColor"));
			convertView.findViewById(R.id.view_divider).setBackgroundColor(SkinManager.getColor("ZXlineColor"));
			t1.setText(_list[i][1]);
			t2.setText(_list[i][0]);
			contentLayout.addView(convertView);
		}
		
		// The show-more entry is always appended after the last row.
		TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.kds_zx_show_more_layout, null);
		view.setTextColor(SkinManager.getColor("ZXmoreColor"));
		view.setBackgroundColor(SkinManager.getColor("ZXmoreBgColor"));
		view.setOnClickListener(new ZXMoreClickListener(this));
		contentLayout.addView(view);
	}
	
	/**
	 * Sends the shown tab's request again.
	 */
	public void refresh(){
		setViewFlipperContent(currentTab);
	}

	@Override
	public void onSwitchStock(int index, View curItem, View preItem, boolean isStepScroll) {
		if (indicatorView.getVisibility() == View.VISIBLE) {
			indicatorView.setTagCursorIndex(index);
		}

		// Indices outside 0–2 keep currentTab and send the current tab's request again.
		switch (index) {
		case 0: // 新闻
			currentTab = 0;
			break;
		case 1: // 公告
			currentTab = 1;
			break;
		case 2: // 研报
			currentTab = 2;
			break;
		}
		setViewFlipperContent(currentTab);
	}
	
	public void bind(BaseSherlockFragmentActivity activity, StockCacheInfo stockInfo) {
		this.activity = activity;
		this.stockInfo = stockInfo;
		switchWidget.setItemSelected(currentTab);
	}

	public int getDisplayedChildType() {
		return currentTab;
	}

	/**
	 * Only asks the widget to select the item; currentTab itself changes only in onSwitchStock.
	 */
	public void setCurrIndex(int currIndex) {
		switchWidget.setItemSelected(currIndex);
	}
}
