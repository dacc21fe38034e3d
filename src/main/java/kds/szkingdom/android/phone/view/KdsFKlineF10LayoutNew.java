/*
 * Shows three F10 tabs with native views instead of a web view; the three content views are
 * created once in the constructor and swapped into contentLayout as tabs change. bind stores the
 * activity and stock and asks the switch widget to select the current tab. onSwitchStock records
 * the tab and calls setViewFlipperContent, which asks the chosen view to load data for the bound
 * stock code and then shows it. refresh reloads the shown tab. bind must run before any tab is
 * shown, because loading reads stockInfo.stockCode.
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
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.fennovik.framework.view.TriangleIndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.OnSwitchStockListener;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsFKlineF10LayoutNew extends FrameLayout implements
		OnSwitchStockListener {
	//公司概况
	private KdsF10GaiKuangView gaiKuangView;
	//财务数据
	private KdsF10CaiWuView caiWuView;
	//股东研究
	private KdsF10GuDongView guDongView;
	private BaseSherlockFragmentActivity activity;
	private StockCacheInfo stockInfo;
	private KdsItemSwitchWidget switchWidget;
	private int[] tabIds = new int[] {
			R.id.txt_fenshi_f10_tab1, R.id.txt_fenshi_f10_tab2,
			R.id.txt_fenshi_f10_tab3};
	private TextView[] tabViews = new TextView[tabIds.length];
	private int currentTab = 0;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private TriangleIndicatorView indicatorView;
	private View bottomLine;

	public KdsFKlineF10LayoutNew(Context context) {
		this(context, null);
	}

	public KdsFKlineF10LayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kds_hq_fennkline_f10_layout_new, this, true);
		switchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_f10_title);
		switchWidget.setItemColors(
				SkinManager.getColor("SelectedLandTextColor"),
				SkinManager.getColor("UnSelectedLandTextColor"),
				SkinManager.getColor("SelectedLandBgColor"),
				SkinManager.getColor("UnSelectedLandBgColor"));
		switchWidget.setOnSwitchStockListener(this);
		contentLayout = (LinearLayout)findViewById(R.id.ll_stockdatainfo_f10_content);
		indicatorView = (TriangleIndicatorView) findViewById(R.id.kds__f10N_indicator_view);
		// The triangle indicator is always visible here. It has one cursor per tab (three), and
		// its line is drawn in opaque white.
		indicatorView.setCursorCount(tabIds.length);
		indicatorView.setLineColor(0xffffffff);
		indicatorView.setBgColor(SkinManager.getColor("FSGroupColor"));	
		bottomLine = findViewById(R.id.kds__f10N_bottomline);
		bottomLine.setBackgroundColor(SkinManager.getColor("topBottomLineColor"));	
		//公司概况
		gaiKuangView = new KdsF10GaiKuangView(context);
		//财务
		caiWuView = new KdsF10CaiWuView(context);
		//股东
		guDongView = new KdsF10GuDongView(context);
	}
	
	/**
	 * Reloads the shown tab with the activity and stock currently bound.
	 */
	public void refresh(){
		setViewFlipperContent(currentTab);
	}

	@Override
	public void onSwitchStock(int index, View curItem, View preItem, boolean isStepScroll) {
		if (indicatorView.getVisibility() == View.VISIBLE) {
			indicatorView.setTagCursorIndex(index);
		}
		// Indices outside 0–2 keep currentTab, so the tab already shown is reloaded.
		switch (index) {
		case 0: // 公司概况
			currentTab = 0;
			break;
		case 1: // 财务数据
			currentTab = 1;
			break;
		case 2: // 股东研究
			currentTab = 2;
			break;
		}
		setViewFlipperContent(currentTab);
	}
	
	public void bind(BaseSherlockFragmentActivity activity, StockCacheInfo stockInfo){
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

	public void setViewFlipperContent(int type) {
		// The old view is removed before the next is added, so contentLayout holds one tab view at
		// a time. Each switch reloads that view's data even if it was shown before.
		contentLayout.removeAllViews();
		// An unknown type leaves contentLayout empty.
		switch (type) {
		case 0: // 公司概况
			gaiKuangView.load(this.activity, stockInfo.stockCode);
			contentLayout.addView(gaiKuangView);
			break;
		case 1: // 财务数据
			caiWuView.loadStock(this.activity, stockInfo.stockCode);
			contentLayout.addView(caiWuView);
			break;
		case 2: // 股东研究
			guDongView.load(this.activity, stockInfo.stockCode);
			contentLayout.addView(guDongView);
			break;
		}
	}
}
