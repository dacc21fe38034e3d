/*
 * Shows three information tabs for a stock in one web view. Its pages are paths on the news
 * server, and it exchanges data with each page through a JavaScript bridge object. The constructor
 * inflates the layout, then sets up the web view (which also resolves the server address and
 * creates the bridge), the skin-dependent indicator and the switch widget. bind hands the activity
 * and stock code to the bridge and asks the switch widget to select the current tab. onSwitchStock
 * records the tab, and setViewFlipperContent sets the bridge title and loads that tab's page. bind
 * must come before the first tab load, which reads stockInfo.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.JavascriptObject;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.OnSwitchStockListener;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.KdsWebView;

public class KdsFKlineZixunLayout extends FrameLayout implements
		OnSwitchStockListener {
	private KdsWebView webView;
	/**
	 * The bridge exposed to pages. It is created in configureWebView during construction, so it
	 * already exists when bind fills it.
	 */
	JavascriptObject jsObject;
	private BaseSherlockFragmentActivity activity;
	StockCacheInfo stockInfo;
	private String title;
	private String newsUrl = Res.getString(R.string.kconfigs_news_url);
	private String gonggaoUrl = Res.getString(R.string.kconfigs_gonggao_url);
	private String yanbaoUrl = Res.getString(R.string.kconfigs_yanbao_url);
	String newsIpAndPort;
	private KdsItemSwitchWidget switchWidget;
	
	/**
	 * The tab shown first, and the indicator's starting cursor on the orange skin.
	 */
	private final int defaultTab = 0;
	private int[] tabIds = new int[] {
			R.id.txt_news, R.id.txt_notice,
			R.id.txt_yanbao };
	private TextView[] tabViews = new TextView[tabIds.length];
	private int currentTab = defaultTab;
	private Context context;
	private LayoutInflater inflater;
	private IndicatorView indicatorView;
	private View bottomLine;
	private LinearLayout contentLayout;

	public KdsFKlineZixunLayout(Context context) {
		this(context, null);
	}

	public KdsFKlineZixunLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kds_hq_fennkline_zixun_layout, this, true);
		
		// initWebView creates jsObject and resolves newsIpAndPort, and bind and every tab load
		// rely on both.
		initWebView();
		initIndicator();
		initSwitch();
	}
	
	private void initWebView() {
		contentLayout = (LinearLayout)findViewById(R.id.ll_zixun);
		contentLayout.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		webView = new KdsWebView(context);
		webView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		configureWebView(webView);	
	}

	private void initIndicator() {
		bottomLine = findViewById(R.id.kds__zx_bottomline);
		bottomLine.setBackgroundColor(SkinManager.getColor("topBottomLineColor"));
		
		indicatorView = (IndicatorView) findViewById(R.id.kds__zx_indicator_view);
		// On skins other than orange, the indicator and bottom line are hidden and left
		// unconfigured; onSwitchStock moves the cursor only while the indicator is visible.
		if (!SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
			indicatorView.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
		} else {
			indicatorView.setCursorCount(tabIds.length);
			indicatorView.setTagCursorIndex(defaultTab);
			indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
		}
	}
	
	private void initSwitch() {
		switchWidget = (KdsItemSwitchWidget)findViewById(R.id.kksl_switch_zixun_title);
		switchWidget.setItemColors(
				SkinManager.getColor("SelectedLandTextColor"),
				SkinManager.getColor("UnSelectedLandTextColor"),
				SkinManager.getColor("SelectedLandBgColor"),
				SkinManager.getColor("UnSelectedLandBgColor"));
		switchWidget.setOnSwitchStockListener(this);
	}

	private void setViewFlipperContent(int type) {
		// The shared web view may already be a child here, so it is removed first and re-added
		// after the new load starts.
		contentLayout.removeAllViews();
		String url = "";
		switch (type) {
		case 0: // 新闻
			// The title is the stock name, a dash and the tab label, so name X and label L give
			// "X-L". It is passed to the bridge before the page loads.
			title = stockInfo.stockName+"-"+Res.getString(R.string.kds_hq_f10_xinwen);
			jsObject.setTitle(title);
			url = newsUrl;
			break;
		case 1: // 公告
			title = stockInfo.stockName+"-"+Res.getString(R.string.kds_hq_f10_gonggao);
			jsObject.setTitle(title);
			url = gonggaoUrl;
			break;
		case 2: // 研报
			title = stockInfo.stockName+"-"+Res.getString(R.string.kds_hq_f10_yanbao);
			jsObject.setTitle(title);
			url = yanbaoUrl;
			break;
		}
		// An unknown type leaves the title unchanged and loads the news server's root. The page
		// addresses are paths on the news server.
		if(webView!=null){
			webView.stopLoading();
			// The bridge is registered again on every load, under the name jsObject reports and
			// before loadUrl, so the page being loaded can reach it.
			webView.addJavascriptInterface(jsObject, jsObject.getInterfaceName());
			webView.loadUrl(newsIpAndPort + url);
			contentLayout.addView(webView);
		}
	}

	@Override
	public void onSwitchStock(int index, View curItem, View preItem, boolean isStepScroll) {
		if (indicatorView.getVisibility() == View.VISIBLE) {
			indicatorView.setTagCursorIndex(index);
		}

		// Indices outside 0–2 keep currentTab and reload the tab already shown.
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
	
	protected void configureWebView(WebView webView) {
		// Reads newsIpAndPort from the server parameters, last match winning; without it, the
		// bundled default address (as the F10 tab does).
		if(KdsSysConfig.resp_paramsName!=null)
			if(KdsSysConfig.resp_paramsName.length>0)
				for(int i=0;i<KdsSysConfig.resp_paramsName.length;i++){
					if(KdsSysConfig.resp_paramsName[i].equals("newsIpAndPort"))
						newsIpAndPort = KdsSysConfig.resp_paramsValue[i];
				}
		if(StringUtils.isEmpty(newsIpAndPort))
			newsIpAndPort = Res.getString(R.string.kds_zx_default_newsIpAndPort);
		webView.getSettings().setJavaScriptEnabled(true); // enable javascript
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// DOM storage and file access are enabled here, beyond the settings the F10 web view uses.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setOnTouchListener(new ZixunTouchListener(this));
		webView.setWebViewClient(new ZixunWebViewClient(this, webView));	
		webView.setFocusable(false);
		jsObject = new JavascriptObject();
	}

	/**
	 * Must run after construction and before the first tab load, because setViewFlipperContent
	 * reads stockInfo and the bridge needs the activity and stock code.
	 */
	public void bind(BaseSherlockFragmentActivity activity, StockCacheInfo stockInfo) {
		this.activity = activity;
		this.stockInfo = stockInfo;
		jsObject.setBaseSherlockFragmentActivity(this.activity);
		jsObject.setStockCode(stockInfo.stockCode);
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
