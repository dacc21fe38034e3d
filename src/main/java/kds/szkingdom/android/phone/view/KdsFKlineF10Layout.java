/*
 * Shows four F10 tabs in one reusable web view, each page built from the news server address and
 * the stock code. The constructor inflates the layout, skins the switch widget, indicator and
 * bottom line, and prepares the web view. setStockInfo then builds the four URLs and asks the
 * switch widget to select the current tab. Tab changes arrive through onSwitchStock, which records
 * currentTab and calls setViewFlipperContent to load that tab's URL. destroyWebView releases the
 * web view when the host no longer needs it.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.OnSwitchStockListener;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.KdsWebView;

public class KdsFKlineF10Layout extends FrameLayout implements
		OnSwitchStockListener {
	private KdsWebView webView;
	private final String zhuliUrlTemplate = Res.getString(R.string.kconfigs_zhuli_url);
	private final String jiankuangUrlTemplate = Res.getString(R.string.kconfigs_jiankuang_url);
	private final String caiwuUrlTemplate = Res.getString(R.string.kconfigs_caiwu_url);
	private final String gudongUrlTemplate = Res.getString(R.string.kconfigs_gudong_url);
	/**
	 * Built by setStockInfo and null until it runs.
	 */
	private String zhuliUrl;
	private String jiankuangUrl;
	private String caiwuUrl;
	private String gudongUrl;
	private String newsIpAndPort;
	private StockCacheInfo stockInfo;
	private KdsItemSwitchWidget switchWidget;
	
	private int[] tabIds = new int[] {
			R.id.txt_fenshi_f10_tab1, R.id.txt_fenshi_f10_tab2,
			R.id.txt_fenshi_f10_tab3, R.id.txt_fenshi_f10_tab4 };
	private TextView[] tabViews = new TextView[tabIds.length];
	/**
	 * Index 0–3 of the shown tab, in the same order as the switch widget's items and the cases in
	 * setViewFlipperContent.
	 */
	private int currentTab = 0;
	private Context context;
	private LayoutInflater inflater;
	private IndicatorView indicatorView;
	private View bottomLine;
	private LinearLayout contentLayout;
	
	public KdsFKlineF10Layout(Context context) {
		this(context, null);
	}

	public KdsFKlineF10Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.kds_hq_fennkline_f10_layout, this, true);
		
		switchWidget = (KdsItemSwitchWidget)findViewById(R.id.kksl_switch_f10_title);
		switchWidget.setItemColors(
				SkinManager.getColor("SelectedLandTextColor"), 
				SkinManager.getColor("UnSelectedLandTextColor"),
				SkinManager.getColor("SelectedLandBgColor"), 
				SkinManager.getColor("UnSelectedLandBgColor"));
		switchWidget.setOnSwitchStockListener(this);
		
		indicatorView = (IndicatorView) findViewById(R.id.kds__f10_indicator_view);
		indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
		bottomLine = findViewById(R.id.kds__f10_bottomline);
		bottomLine.setBackgroundColor(SkinManager.getColor("topBottomLineColor"));
		// The indicator and bottom line stay visible only on the orange skin, and onSwitchStock
		// moves the cursor only while the indicator is visible.
		if (!SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
			indicatorView.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
		}

		contentLayout = (LinearLayout)findViewById(R.id.ll_stockdatainfo_f10_content);
		initContent(view);
	}
	
	private void initContent(View view){
		webView = new KdsWebView(context);
		// Scans the server-supplied parameter names for newsIpAndPort and takes the value at the
		// same index of resp_paramsValue; a later match overwrites an earlier one.
		if(KdsSysConfig.resp_paramsName!=null)
			if(KdsSysConfig.resp_paramsName.length>0)
				for(int i=0;i<KdsSysConfig.resp_paramsName.length;i++){
					if(KdsSysConfig.resp_paramsName[i].equals("newsIpAndPort"))
						newsIpAndPort = KdsSysConfig.resp_paramsValue[i];
				}
		// Falls back to the bundled address when no parameter matched or StringUtils.isEmpty
		// treats the value as empty.
		if(StringUtils.isEmpty(newsIpAndPort))
			newsIpAndPort = Res.getString(R.string.kds_zx_default_newsIpAndPort);
		configureWebView(webView);
	}
	
	public void destroyWebView() {
		// Stops loading and detaches the web view from contentLayout before destroying it; nulling
		// the field makes later calls do nothing.
		if(webView != null) {
			webView.stopLoading();
			contentLayout.removeAllViews();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
	
	@Override
	public void onSwitchStock(int index, View curItem, View preItem, boolean isStepScroll) {
		if (indicatorView.getVisibility() == View.VISIBLE) {
			indicatorView.setTagCursorIndex(index);
		}

		// An index outside 0–3 leaves currentTab unchanged, so the tab already shown is reloaded.
		switch (index) {
		case 0: // 主力
			currentTab = 0;
			break;
		case 1: // 财务
			currentTab = 1;
			break;
		case 2: // 简况
			currentTab = 2;
			break;
		case 3: // 股东
			currentTab = 3;
			break;
		}
		setViewFlipperContent(currentTab);
	}

	protected void configureWebView(WebView webView) {
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true); // enable javascript
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOnTouchListener(new WebTouchListener(this));
		webView.setFocusable(false);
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

	public void setStockInfo(final StockCacheInfo stockInfo) {
		this.stockInfo = stockInfo;

		// An exception while building, such as one from a missing stock code, is swallowed, and
		// any URL not yet assigned keeps its previous value.
		try {
			// Each URL is the server address followed by its template, with every %kds_code%
			// replaced by the stock code; for example, a template "/p?c=%kds_code%" with code
			// 000001 gives newsIpAndPort + "/p?c=000001".
			zhuliUrl = newsIpAndPort + zhuliUrlTemplate.replace("%kds_code%", this.stockInfo.stockCode);
			jiankuangUrl = newsIpAndPort + jiankuangUrlTemplate.replace("%kds_code%", this.stockInfo.stockCode);
			caiwuUrl = newsIpAndPort + caiwuUrlTemplate.replace("%kds_code%", this.stockInfo.stockCode);
			gudongUrl = newsIpAndPort + gudongUrlTemplate.replace("%kds_code%", this.stockInfo.stockCode);
		} catch (Exception e) {
		}

		switchWidget.setItemSelected(currentTab);
	}

	public void setViewFlipperContent(int type) {
		// The shared web view may already be a child here, and a view can have only one parent, so
		// it is removed first and re-added by addView at the end.
		contentLayout.removeAllViews();
		String url = "";
		switch (type) {
		case 0: // 主力
			url = zhuliUrl;
			break;
		case 1: // 财务
			url = caiwuUrl;
			break;
		case 2: // 简况
			url = jiankuangUrl;
			break;
		case 3: // 股东
			url = gudongUrl;
			break;
		}
		// An unmatched type leaves url empty. Any pending load is stopped before the new URL is
		// requested.
		webView.stopLoading();
		webView.loadUrl(url);
		contentLayout.addView(webView);
	}
}
