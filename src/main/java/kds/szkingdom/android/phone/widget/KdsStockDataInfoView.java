/*
 * Shows one security's detail screen: a price header, a switch strip that picks a minute chart or
 * one of several K-line charts, and the chart itself inside a content layout. A strip click
 * (onSwitchStock) or updateKlineType leads to changeKlineType, which sets chartMode and
 * klineIndex, swaps the visible chart through refreshChart and, in minute mode, calls refreshData.
 * requestData first replays a cached protocol through fsNet or klineNet, then sends the network
 * request through HQReq if a network is available. Responses come back through the static call*
 * bridges into updateFenShi or updateKLine, which fill the header, the chart and the ActionBar,
 * and store the status text and color for other callers. setStockInfo must run before any request,
 * because requestData returns at once while stockInfo is null.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.lanvavio.hejubao.common.hq.cache.CacheUtils;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.lanvavio.hejubao.common.hq.cache.MinuteCacheUtil;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.netreq.HQReq;
import com.lanvavio.hejubao.common.hq.DrawUtils;
import com.lanvavio.hejubao.common.hq.KLineNew;
import com.lanvavio.hejubao.common.hq.KlineUtils;
import com.lanvavio.hejubao.common.hq.MinuteViewNew;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.commons.util.NetworkUtils;
import com.fennovik.commons.system.ViewUtils;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolUtils;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.fennovik.framework.view.TriangleIndicatorView;
import com.fennovik.framework.view.KdsToast;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.net.URISyntaxException;
import java.util.ArrayList;

import kds.szkingdom.android.phone.protocol.ProtocolDispatcher;
import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.android.phone.view.HQTitle;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**首页单个股票详细信息
 */
public class KdsStockDataInfoView extends FrameLayout implements View.OnClickListener, OnSwitchStockListener{
	
	/**FS分时item的下面是否显示蓝色小箭头*/
	private boolean showIndicator=true;
	/**当前K线类型在 KlineView.klineTypes  klineViews 中的索引*/
	private int klineIndex = 0;
	/**标记该股票是否已经加入到自选股中*/
	private boolean isAddStock=false;
	/**请求数据前是否先读取缓存*/
	boolean useCache=true;
	/**状态文字（交易状态、日期、时间）*/
	private String stateName = "";
	/**股票现价、涨跌和涨跌幅*/
	private String newStateName = "";
	/**状态颜色*/
	private int stateColor;
	/**是否处于顶部*/
	private boolean isTop = true;
	
	//强制刷新标志
	boolean pendingRefresh = false;
	//k线是否显示正在加载
	boolean klineLoading = true;
	
	//分时是否显示正在加载
	boolean fsLoading = true;
	//分时的时候为0，K线的时候为1
	int chartMode = 0;
	//k线是日K、K、周K、月K等类型的标记
	private short klineType = 0;
	boolean isFirstLoad = false;
	boolean isInitialized = false;
	//为false时忽略一次切换回调
	private boolean ignoreSwitch = true;
	
	/**
	 * Starts as the constructor argument and is replaced in setStockInfo. It is passed to the
	 * header and the charts, picks a request argument in requestData, and decides whether trading
	 * shortcuts or adding to the watch list are allowed.
	 */
	protected int mainType;
	
	/**
	 * Item strip whose callbacks arrive in onSwitchStock: index 0 is the minute chart and indexes
	 * 1 to 3 are K-line items; updateKlineType selects -1 when the chosen type belongs to the
	 * minute popup instead.
	 */
	protected KdsItemSwitchWidget switchWidget;
	/**FS分时item下面的蓝色小箭头视图*/
	TriangleIndicatorView indicatorView;
	/**FS分时item的上面横向的一根短直线,使FS分时item与上面的数值分隔开来*/
	private View fsBottomLine;
	/**分钟item的上面横向的一根短直线,使分钟item与上面的数值分隔开来*/
	View fzBottomLine;
	/**分钟文字TextView*/
	TextView fenZhongText;
	SVGView arrowView;
	/**当前股票的基本信息*/
	StockCacheInfo stockInfo;
	/**
	 * The constructor casts the context to this type, and other methods cast it further to
	 * HQStockDataInfoFragmentActivity and BaseSherlockFragmentActivity, so the view only works
	 * when hosted by such an activity; otherwise a ClassCastException is thrown.
	 */
	SherlockFragmentActivity activity;

	/**
	 * Holds one chart at a time, because refreshChart removes all children before adding the chart
	 * for the current chartMode.
	 */
	protected RelativeLayout contentLayout;
	/**支持外面滑动的滚动父类*/
	PullToRefreshScrollView pullToRefreshScrollView;
	/**把要显示的股票的数值放到这视图中*/
	private HQTitle titleView;
	/**ActionBar*/
	ActionBar actionBar;
	/**加载进图标*/
	ProgressBar progressBar;
	/**加载进图与无数据标志用的布局*/
	LoadingLayout loadingLayout;
	protected MinuteViewNew minuteView;
	/**
	 * One view per KLineNew.klineTypes entry, built in initViews and addressed by klineIndex.
	 */
	protected KLineNew[] klineViews;
	/**K线网络通讯对象*/
	private StockNetListener klineNet;
	/**FS网络通讯对象*/
	private StockNetListener fsNet;
	/**分钟item的线条选择弹出框*/
	FenZhongPopup popupMenu;

	public KdsStockDataInfoView(Context context, int mainType) {
		this(context, null, mainType);
	}
	
	/**
	 * The layout is inflated into this frame before initViews, because initViews finds every child
	 * by id.
	 */
	public KdsStockDataInfoView(Context context, AttributeSet attrs, int mainType) {
		super(context, attrs);
		this.mainType=mainType;
		activity=(SherlockFragmentActivity)context;
		actionBar=((SherlockFragmentActivity)context).getSupportActionBar();
		LayoutInflater.from(context).inflate(R.layout.kds_stockdatainfo_view_layout, this, true);
		setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		initViews();
	}

	/**FS分时或日K、K、周K、月K请求协议公用缓存的KEY*/
	private String buildCacheKey(String stockCode, short stockType, short marketId,
			Object oflag) {
		// Joins the parts with underscores. For example, stock type 0, market 1, code "600000" and
		// flag 93000 give "stockInfo_0_1_600000_93000". For K-line requests the type slot carries
		// klineType and the flag is the string "dwdate_dwtime".
		StringBuilder sb = new StringBuilder();
		sb.append("stockInfo_");
		sb.append(stockType).append("_");
		sb.append(marketId).append("_");
		sb.append(stockCode).append("_");
		sb.append(oflag);
		return sb.toString();
	}
	
	/**根据K线索引转化为K线type如日K、K、周K*/
	private short toKlineType(int klineIndex) {
		// Index 1 gives 513, 2 gives 769 and 3 gives 1025. Any other index, including 0, falls
		// through to the initial value 513.
		short kltype = 513;
		switch(klineIndex) {
			case 1:
				kltype = 513;
				break;
			case 2:
				kltype = 769;
				break;
			case 3:
				kltype = 1025;
				break;
			default:
		}
		return kltype;
	}
	
	/**分时刷新处理*/
	private void updateFenShi(HQFSZHProtocol protocol) {
		// A null protocol only redraws the minute view; the header and the title are left as they
		// were.
		if (protocol == null) {
			minuteView.invalidate();
		} else {
			Logger.debug("Hangqing", String.format("代码:%s,名称:%s,开盘:%s，昨收:%s，最高:%s，最低:%s，现价:%s，涨停:%s，跌停:%s,证券类型:%s, 每股收益:%s,请求数据个数：%s",
					protocol.resp_pszCode,
					stockInfo.stockName, 
					protocol.resp_nJrkp, 
					protocol.resp_nZrsp,
					protocol.resp_nZgcj,
					protocol.resp_nZdcj,
					protocol.resp_nZjcj,
					protocol.resp_nLimUp,
					protocol.resp_nLimDown,
					protocol.resp_wType,
					protocol.resp_nSY,
					protocol.resp_wFSDataCount));
			// If the date number has more than six digits, characters 4–5 and everything from 6 on
			// are joined with a dash, so 12345678 becomes "56-78".
			String date =protocol.resp_dwDate+"";
			if(!StringUtils.isEmpty(date) && date.length()>6){
				date = date.substring(4, 6)+"-"+date.substring(6);
			}
			
			String time = DrawUtils.setFloatTime(protocol.resp_dwLastTime+"");
			String stateTxt=getStatusText(protocol.resp_wStockStatus);
			
			// Even with no minute points, the header and the chart still take the protocol. The
			// chart is cleared first and the empty marker is shown.
			if(protocol.resp_wFSDataCount<=0) {
				loadingLayout.showEmpty();
				
				titleView.updateFromFenshi(protocol, mainType);
				minuteView.clear();
				minuteView.setResData(protocol, mainType);
			}else{
				titleView.updateFromFenshi(protocol, mainType);
				minuteView.setResData(protocol, mainType);
			}
			
			// Current price, change and change percent taken back from the header. This string
			// becomes the subtitle when the view is not at the top; at the top the subtitle shows
			// status, date and time.
			String endTitleZjcj=titleView.getZjcj()+"    "+titleView.getZd()+"  "+titleView.getZdf();
			setNewStateName(endTitleZjcj);
			setStateColor(titleView.getStateColor());
			setStateName(stateTxt+" "+ date+" "+ time);
			if(isTop()){
				setTitleInfo(protocol.resp_pszName, protocol.resp_pszCode, 
						stateTxt+" "+ date+" "+ time);
				actionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
			}else{
				setTitleInfo(protocol.resp_pszName, protocol.resp_pszCode, endTitleZjcj);
				actionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
			}
		}
	}
	
	/**K线刷新处理*/
	private void updateKLine(HQKXZHProtocol protocol, KLineNew kLineView) {
		// A response is drawn only if its code matches the current stock and it holds at least one
		// bar, so a late reply for a stock that has since been replaced falls to the empty branch.
		if (protocol != null
				&& protocol.resp_sPszCode.equals(stockInfo.stockCode)
				&& protocol.resp_wKXDataCount > 0) {
			String stateTxt=getStatusText(protocol.resp_wStockStatus);
			titleView.updateFromKx(protocol, mainType);
			kLineView.setResData(protocol, (short) mainType);
			String endTitleZjcj=titleView.getZjcj()+"    "+titleView.getZd()+"  "+titleView.getZdf();
			
			setNewStateName(endTitleZjcj);
			setStateColor(titleView.getStateColor());
			setStateName(stateTxt+" "+DrawUtils.substringDateAndTime(protocol.resp_dwDateTime+""));
			
			//处理title
			if(isTop()){
				setTitleInfo(protocol.resp_pszName, protocol.resp_sPszCode, 
						stateTxt+" "+DrawUtils.substringDateAndTime(protocol.resp_dwDateTime+""));
				actionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
			}else{
				setTitleInfo(protocol.resp_pszName, protocol.resp_sPszCode, endTitleZjcj);
				actionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
			}
		} else {
			// Otherwise the empty marker is shown, the view is reset with reset2, and the
			// protocol, possibly null, is still passed to setResData.
			loadingLayout.showEmpty();
			Logger.debug("tag", "3-cache 画K线：" + protocol);
			kLineView.reset2();
			kLineView.setResData(protocol, (short) mainType);
		}
	}
	
	/**网络及缓存通信*/
	private void launchProtocol(String stockCode, AProtocol protocol) {
		// Stores the protocol through ProtocolDispatcher under the stock code; loadCachedData
		// reads entries back with ProtocolDispatcher.loadProtocol.
		ProtocolDispatcher.saveProtocol(getContext(), stockCode, protocol);
	}

	/**供同包的回调类访问私有方法*/
	static void callUpdateFenShi(KdsStockDataInfoView view, HQFSZHProtocol protocol) {
		view.updateFenShi(protocol);
	}

	static void callUpdateKLine(KdsStockDataInfoView view, HQKXZHProtocol protocol, KLineNew kLineView) {
		view.updateKLine(protocol, kLineView);
	}

	static void callLaunchProtocol(KdsStockDataInfoView view, String stockCode, AProtocol protocol) {
		view.launchProtocol(stockCode, protocol);
	}

	static void callLoadCachedData(KdsStockDataInfoView view, StockNetListener net, int kltype) {
		view.loadCachedData(net, kltype);
	}

	static void callChangeKlineType(KdsStockDataInfoView view, short klineType) {
		view.changeKlineType(klineType);
	}
	
	/**读取缓存数据并直接回调*/
	private void loadCachedData(StockNetListener net, int kltype) {
		// Reads by net.cacheKey, so the caller must set the key with StockNetListener.setCacheKey
		// first. The cached protocol, which may be null, is then handed to onSuccess with a null
		// first argument, the same entry point that network replies use.
		AProtocol cache = ProtocolDispatcher.loadProtocol(getContext(), net.cacheKey);
		progressBar.setVisibility(View.GONE);
		net.setKlineType(kltype);
		net.onSuccess(null, cache);
		Logger.debug("tag", "cache 画K线："+cache);
	}
	
	/**显示隐藏加载图标或显示暂无数据*/
	private void setLoadingVisible(boolean visible) {
		// Both branches hide the progress bar; showing only switches loadingLayout into its
		// loading state.
		if(visible) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingLayout.showLoading();
			progressBar.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Codes 1 to 6 map to trading-state labels; 0 and any unlisted code give an empty string.
	 */
	private String getStatusText(int status) {
		String stateTxt = "";
		switch (status) {
		case 0:
			stateTxt = "";
			break;
		case 1:
			stateTxt = "开盘前";
			break;
		case 2:
			stateTxt = "集合竞价";
			break;
		case 3:
			stateTxt = "交易中";
			break;
		case 4:
			stateTxt = "午间休市";
			break;
		case 5:
			stateTxt = "已收盘";
			break;
		case 6:
			stateTxt = "已收市";
			break;
		}
		return stateTxt;
	}

	/**切换Item或刷新时，重置线条的类型*/
	private void changeKlineType(short klineType) {
		// In K-line mode, KlineUtils must hold the new type before klineIndex is recomputed from
		// KlineUtils.getKlineType(). The tech index is written to the view that was current before
		// the change. No request is sent on this branch.
		this.klineType=klineType;

		if (chartMode == 1) {
			KlineUtils.setKlineType(klineType);
			klineViews[klineIndex].setTechChangeIndex(KlineUtils.getKlineTechIndex());
			// 切换K线类型
			klineIndex = KLineNew.indexOfKlineType(KlineUtils.getKlineType());
			refreshChart();
			// 通知k线当前将要拉取的k线类型
			klineViews[klineIndex].setKlineType(klineType);
		} else {
			// Minute mode resets the shared KlineUtils type to 0, shows the minute view and
			// requests data at once.
			KlineUtils.setKlineType((short) 0);
			refreshChart();
			refreshData();
		}
	}
	
	/**
	 * 网络请求分时数据或K线数据
	 */
	private void requestData(boolean isAutoRefresh) {
		if(stockInfo==null) return ;
		
		if(StringUtils.isEmpty(stockInfo.stockCode)){
			//判断股票代码是否为空
			KdsToast.show(activity, "股票代码为空！");
			actionBar.hideNetReqProgress();
			((HQStockDataInfoFragmentActivity)activity).hideNetReqProgress();
			return;
		}
		// While the view is not visible, a request is skipped unless pendingRefresh is set, for
		// example by a long click. The flag is cleared so that it forces only one request.
		if (!pendingRefresh && !ViewUtils.isVisible(this))
			return;
		pendingRefresh = false;
		Logger.debug("个股详情刷新","10- userStockRefresh reqData 股票代码 = "+stockInfo.stockCode);
		actionBar.showNetReqProgress();
		((HQStockDataInfoFragmentActivity)activity).showNetReqProgress();
		
		((BaseSherlockFragmentActivity)activity).setCanAutoRefresh(true);
		
		switch (chartMode) {
		case 0:
			// 显示分时曲线
			setLoadingVisible(fsLoading);
			// Last minute time cached for this stock. It goes into the cache key and is also
			// passed to the request.
			int dwtime = MinuteCacheUtil.getInstance().selLastDwtime(stockInfo.stockCode,stockInfo.marketId);
			Logger.info("", "------dwtime--------"+dwtime+"stockName = "+stockInfo.stockName +",stockCode = "+stockInfo.stockCode+",mainType = "+mainType+",marketId = "+stockInfo.marketId);

			/*****获取缓存*******/
			if(useCache){
				StockNetListener.setCacheKey(fsNet, buildCacheKey(stockInfo.stockCode, (short)0, stockInfo.marketId, dwtime));
				loadCachedData(fsNet,0);
			}
			
			if(!NetworkUtils.isNetworkAvailable(activity)){//若没网络就停止请求数据
				Logger.debug("K线调试", "========= 开始请求分时数据,网络不通，停止请求");
				return ;
			}
			Logger.debug("K线调试", "========= 开始请求分时数据");
			/**********开始请求***********/
			fsNet.setKlineType(0);
			HQReq.reqFs(fsNet, stockInfo.stockCode, mainType, stockInfo.marketId, dwtime, isAutoRefresh);
			break;
		case 1:
			// 显示K线
			setLoadingVisible(klineLoading);

			int dwdate = 0, dwtime2 = 0;
			// For type classes 0 and 1, the last cached time is read and, if it is nonzero, the
			// server date is taken as well. Other classes, or an empty cache, leave both at 0,
			// which gives a key ending in "_0_0".
			switch(KlineCacheUtil.getInstance().getKlineType(klineViews[klineIndex].getCurrentKltype())){
			case 0://分时类型
				dwtime2 = KlineCacheUtil.getInstance().selLastDwtime(stockInfo.stockCode, stockInfo.marketId, klineViews[klineIndex].getCurrentKltype());
				if (0 != dwtime2) {
					dwdate = CacheUtils.getServerDate();
				}
				break;
			case 1://天类型
				dwtime2 = KlineCacheUtil.getInstance().selLastDwtime(stockInfo.stockCode, stockInfo.marketId, klineViews[klineIndex].getCurrentKltype());
				if (0 != dwtime2) {
					dwdate = CacheUtils.getServerDate();
				}
				break;
			default:
				break;
			}
			
			Logger.info("", "------dwdate---"+dwdate+"--dwtime---"+dwtime2+",marketId = "+stockInfo.marketId+",stockCode = "+stockInfo.stockCode+",kLineType = "+klineType+",isAutoRefresh = "+isAutoRefresh);
			/****获取缓存数据*****/
			if(useCache){
				StockNetListener.setCacheKey(klineNet, buildCacheKey(stockInfo.stockCode, klineType,
						stockInfo.marketId, dwdate + "_" + dwtime2));
				loadCachedData(klineNet, klineType);
			}
			
			if(!NetworkUtils.isNetworkAvailable(activity)){//若没网络就停止请求数据
				Logger.debug("K线调试", "========= 开始请求K线数据,网络不通，停止请求");
				return ;
			}
			Logger.debug("K线调试", "========= 开始请求K线数据");
			/************开始请求******************/
			klineNet.setKlineType(klineType);
			// The requests differ only in the second-to-last argument: 4 when mainType is 0, and 2
			// otherwise.
			if(mainType == 0) {
				HQReq.reqKLine(stockInfo.stockCode, stockInfo.marketId,
						klineType, dwdate, dwtime2, 1, klineNet, 4, isAutoRefresh);
			}else{
				HQReq.reqKLine(stockInfo.stockCode, stockInfo.marketId,
						klineType, dwdate, dwtime2, 1, klineNet, 2, isAutoRefresh);
			}
			break;
		}
	}
	
	/**FS与K线自己内部的刷新*/
	private void refreshChart() {
		// Minute mode adds the single minute view. K-line mode first gives the selected view the
		// current KlineUtils tech index, then adds it.
		contentLayout.removeAllViews();
		switch (chartMode) {
		// 切换分时
		case 0:
			contentLayout.addView(minuteView);
			break;
		// 切换K线
		case 1:
			klineViews[klineIndex].setTechChangeIndex(KlineUtils.getKlineTechIndex());
			contentLayout.addView(klineViews[klineIndex]);
			break;
		}
	}
	
	/**获取网络通讯对象*/
	private StockNetListener getNetInstance() {
		// Takes the last pooled listener, so the pool is used last-in-first-out, and creates a new
		// one when the pool is empty.
		StockNetListener net = null;
		int size = netPool.size();
		if (size > 0) {
			net = (StockNetListener) netPool.remove(size - 1);
		} else {
			net = new StockNetListener(this, activity, true);
		}
		return net;
	}

	ArrayList netPool = new ArrayList();
	
	/**保存指标线条到SharedPreferenceUtils中*/
	private void saveIndicatorFlags() {
		// Sets the flag for the current mode to true if it is not set yet. When initViews calls
		// this, chartMode still has its initial value 0, so only KEY_FS_INDIC is set there.
		switch (chartMode) {
		// 切换分时
		case 0:
			boolean fsIndic = (Boolean) SharedPreferenceUtils.getPreference(
					"PNAME_HQ_STOCK", "KEY_FS_INDIC", false);
			if (!fsIndic) {
				SharedPreferenceUtils.setPreference("PNAME_HQ_STOCK",
						"KEY_FS_INDIC", true);
			}
			break;
		// 切换K线
		case 1:
			boolean kIndic = (Boolean) SharedPreferenceUtils.getPreference(
					"PNAME_HQ_STOCK", "KEY_KLINE_INDIC", false);
			if (!kIndic) {
				SharedPreferenceUtils.setPreference("PNAME_HQ_STOCK",
						"KEY_KLINE_INDIC", true);
			}
			break;
		}
	}

	/**设置分钟item是否选中*/
	final void setFenZhongSelected(boolean selected){
		// Deselecting also resets the label to its default text. Selecting keeps whatever text the
		// caller set beforehand, as updateKlineType does.
		if(selected){
			fenZhongText.setBackgroundColor(SkinManager.getColor("FZSelectedBgColor"));
			fenZhongText.setTextColor(SkinManager.getColor("FZSelectedTextColor"));
		}else{
			fenZhongText.setBackgroundColor(SkinManager.getColor("FZUnSelectedBgColor"));
			fenZhongText.setTextColor(SkinManager.getColor("FZUnSelectedTextColor"));
			fenZhongText.setText("分钟");
		}
	}
	
	/**若点击FS分钟K线以外的选项会把选中的分钟item字体恢复原状*/
	@Override
	public void onSwitchStock(int prevIndex, View item, View prevItem, boolean isLongClick) {
		// setItemSelected clears this flag before selecting, so the next callback only sets it
		// back to true and returns without switching charts.
		if(!ignoreSwitch){
			ignoreSwitch=true;
			return ;
		}
		indicatorView.setVisibility(View.VISIBLE);
		if (showIndicator) {
			indicatorView.setVisibility(View.VISIBLE);
			indicatorView.setTagCursorIndex(prevIndex);
		}
		Logger.debug("tag", "onClickSwitchStock itemIndex:" + prevIndex);
		// A long click marks the switch as forced, so requestData runs even if the view is not
		// visible.
		pendingRefresh = isLongClick;
		if(prevIndex == 0) {
			chartMode = 0;
			changeKlineType((short) 0);
		} else {
			chartMode = 1;
			changeKlineType(toKlineType(prevIndex));
		}
		//设置分钟的item的选中
		setFenZhongSelected(false);
	}

	@Override
	public void onClick(View v) {
		// The popup is created on the first click and reused after that; each time it opens, the
		// arrow shows the up image and a new dismiss listener is attached.
		if(v.getId() == R.id.tv_fenzhong) {
			if(popupMenu==null){
				popupMenu = new FenZhongPopup(this, activity);
			}
			popupMenu.showAt(v);
			arrowView.setSVGRenderer(SVGManager.getSVGParserRenderer(activity,"kds_fenzhong_svg_up"), null);
			popupMenu.setDismissListener(new FenZhongDismissListener(this));
		}
	}
	
	/**根据快捷方式key跳转到对应界面*/
	public void openShortcut(String actionbarResKey) {

		// Types 1, 2 and 3 show a toast and open nothing.
		if(mainType == 1 || mainType == 3 || mainType == 2) {
			KdsToast.show(activity, "此证券不支持交易!");
			return;
		}

			// The intent string is parsed with flags 0; a syntax error is only printed, and no
			// screen is opened.
			try {
				KActivityMgr.shortcutClickSwitch(
					activity,
					Intent.parseUri(KActivityMgr.getIntentString(actionbarResKey,stockInfo.stockCode), 0));
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
	}
	
	 /**设置ActionBar的title和subtitle，并更新当前股票的名称和代码*/
	 public void setTitleInfo(String stockName, String stockCode, String stockStatus) {
		
		 //设置ActionBar的标题和子标题
			if(stockName==null || stockName.equals("") || stockCode==null || stockCode.equals("")){
				stockName="----";
				stockCode="--";
				actionBar.setTitle("----");
			}else{
				actionBar.setTitle(stockName.replace("　", "")+"("+stockCode+")");
			}
			actionBar.setSubtitle(stockStatus);
			
			stockInfo.stockName=stockName.replace("　", "");
			stockInfo.stockCode=stockCode;
	}
	
	 /**设置K线类型如日K、K、周K*/	
	 public void updateKlineType(short klineTypeValue){
			// Type 0 selects strip item 0. Types 513, 769 and 1025 select strip item index+1. Any
			// other type puts klineNames[index+1] on the minute item, marks that item selected and
			// deselects the strip. All paths end in changeKlineType.
			if(klineTypeValue == 0) {
				chartMode = 0;
				switchWidget.setItemSelected(0);
			} else {
				chartMode = 1;
				final int klineIndex = (short) KLineNew.indexOfKlineType(klineTypeValue);
				if(klineTypeValue == 513
						|| klineTypeValue == 769
						|| klineTypeValue == 1025) {
					switchWidget.setItemSelected(klineIndex + 1);
				} else {
					fenZhongText.setText(KLineNew.klineNames[klineIndex + 1]);
					setFenZhongSelected(true);
					switchWidget.setItemSelected(-1);
				}
			}
			Logger.debug("updateUiData", "changeklineType = "+klineTypeValue);
			changeKlineType(klineTypeValue);
		}

	 public  boolean isTop(){
		 return isTop;
	 }
	/**
	 * Looks up the child views, styles them from SkinManager and builds the minute view, one
	 * K-line view per type and the two net listeners. It ends by selecting the host activity's
	 * pageIndex item on the strip.
	 */
	protected void initViews() {
		switchWidget = (KdsItemSwitchWidget)findViewById(R.id.kksl_switch_root);
		switchWidget.setOnSwitchStockListener(this);
		switchWidget.setItemBackgroundColor(SkinManager.getColor("FSGroupColor"));
		switchWidget.setItemTextColor(SkinManager.getColor("UnSelectedTextColor"));
	
		indicatorView = (TriangleIndicatorView)findViewById(R.id.kds__fs_indicator_view);
		indicatorView.setCursorCount(4);
		indicatorView.setLineColor(Color.WHITE);
		indicatorView.setBgColor(SkinManager.getColor("FSGroupColor"));
		
		fsBottomLine = findViewById(R.id.kds__fs_bottomline);
		fzBottomLine=findViewById(R.id.kds__fz_bottomline);
		fsBottomLine.setBackgroundColor(SkinManager.getColor("topBottomLineColor"));
		fzBottomLine.setBackgroundColor(SkinManager.getColor("topBottomLineColor"));
		
		if (!showIndicator) {
			indicatorView.setVisibility(View.GONE);
			fsBottomLine.setVisibility(View.GONE);
			fzBottomLine.setVisibility(View.GONE);
		}
		fenZhongText=(TextView) findViewById(R.id.tv_fenzhong);
		setFenZhongSelected(false);
		fenZhongText.setOnClickListener(this);
		arrowView=(SVGView) findViewById(R.id.svg_fenzhong_arrows);
		arrowView.setSVGRenderer(SVGManager.getSVGParserRenderer(activity,"kds_fenzhong_svg_down"), null);
		
		// title
		contentLayout = (RelativeLayout) findViewById(R.id.stockdatainfo_content);
		titleView = (HQTitle) findViewById(R.id.hq_title);
		titleView.setStockType(mainType);

		minuteView = new MinuteViewNew(activity);
		minuteView.setOrientation(LinearLayout.HORIZONTAL);
		minuteView.setBackgroundColor(SkinManager.getColor("fenshiBg"));
		minuteView.setFangkuangColor(SkinManager.getColor("fenshiFK"));
		// kline view
		klineViews = new KLineNew[KLineNew.klineTypes.length];
		// There is one KLineNew per entry in KLineNew.klineTypes, and each type-change listener
		// is bound to its own view.
		for (int i = 0; i < klineViews.length; ++i) {
			klineViews[i] = new KLineNew(activity);
			final KLineNew kLineView = klineViews[i];
			klineViews[i].setOrientation(LinearLayout.HORIZONTAL);
			klineViews[i].setTechChangeIndex(0);
			klineViews[i].setCurrentKltype(KLineNew.klineTypes[i]);
			klineViews[i].setBackgroundColor(SkinManager.getColor("fenshiBg"));
			klineViews[i].setFangkuangColor(SkinManager.getColor("fenshiFK"));
			klineViews[i].setMA5Color(SkinManager.getColor("MA5Color"));
			klineViews[i].setMA10Color(SkinManager.getColor("MA10Color"));
			klineViews[i].setMA30Color(SkinManager.getColor("MA30Color"));
			klineViews[i].setOnKlineTypeChangeListener(new KlineTypeChangeListener(this, kLineView));
			klineViews[i].setOnEventClickListener(new KlineEventClickListener(this));
		}
		minuteView.setOnEventClickListener(new MinuteEventClickListener(this));
		saveIndicatorFlags();
		// Separate listeners for K-line and minute data, so each keeps its own cache key and
		// K-line type.
		klineNet = new StockNetListener(this, activity, true);
		fsNet = new StockNetListener(this, activity, true);

		progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		loadingLayout=(LoadingLayout) findViewById(R.id.LoadingLayout);
		
		// Hidden until requestData shows it for the chart being loaded.
		loadingLayout.setVisibility(View.GONE);
		
		// switch view style
		switchWidget.setSelectedColor(SkinManager.getColor("SelectedTextColor"));
		switchWidget.setSelectedBgColor(SkinManager.getColor("SelectedBgColor"));
		switchWidget.setUnSelectedColor(SkinManager.getColor("UnSelectedTextColor"));
		switchWidget.setUnSelectedBgColor(SkinManager.getColor("UnSelectedBgColor"));
		
		switchWidget.setItemSelected(((HQStockDataInfoFragmentActivity)activity).pageIndex);
		
	}
	
	/**添加或删除自选股*/
	public boolean toggleSelfStock() {
		// Removes the stock if it is already in the watch list. Otherwise it inserts it for types
		// 0, 1, 2, 4, 5, 6 and 7, while type 3 and any unlisted type only get a refusal toast. The
		// method returns true in every case.
		if(isAddStock) {
			UserStockSQLMgr.deleteByStockCode(activity, stockInfo.stockCode, stockInfo.marketId + "");
			KdsToast.show(activity,"成功删除自选股");
			isAddStock = false;
		} else {
			switch (mainType) {
			case 0:
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
				UserStockSQLMgr.insertData(activity, stockInfo.stockName,
						stockInfo.stockCode, stockInfo.marketId+"", "", "", "0", "");
				KdsToast.show(activity,"成功添加自选股");
				isAddStock = true;
				break;
			default:
				KdsToast.show(activity,"当前类型不能加入自选");
				break;
			}
		}
		return true;
	}

	/**以非自动刷新方式请求数据*/
	public void refreshData() {
		// requestData only runs once switchWidget is set, that is, once initViews has finished.
		if(switchWidget!=null){
			requestData(false);
		}
	}

	/**以自动刷新方式请求数据*/
	public void autoRefreshData() {
		requestData(true);
	}

	public int getHalfTitleHeight() {
		return titleView.getHeight()/2;
	}
	public ActionBar getActionBar(){
		return actionBar;
	}
	public short getCurrentRefreshKlineType(){
		return klineType;
	}
	public StockCacheInfo getCurrentStockInfo(){
		return stockInfo;
	}
	public boolean getIsAddStockFlag(){
		return isAddStock;
	}
	public String getNewStateName() {
		return newStateName;
	}
	/**获取当前的Item[分时、日K、K、周K、月K]*/
	public int getOldItem() {
		return switchWidget.getOldItem();
	}
	public int getStateColor() {
		return stateColor;
	}
	public String getStateName() {
		return stateName;
	}
	public void setIsTop(boolean isTop){
		this.isTop = isTop;
	}

	/**
	 * Programmatic selection. Clearing ignoreSwitch makes onSwitchStock skip the callback that
	 * follows, so no chart switch or request is triggered.
	 */
	public void setItemSelected(int index) {
		ignoreSwitch=false;
		switchWidget.setItemSelected(index);
	}
	public void setNewStateName(String newStateName) {
		this.newStateName = newStateName;
	}

	public void setPullToRefreshScrollView(PullToRefreshScrollView scrollView) {
		pullToRefreshScrollView = scrollView;
	}
	public void setStateColor(int stateColor) {
		this.stateColor = stateColor;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}	
	
	/**设置当前股票的信息*/
	public void setStockInfo(StockCacheInfo stockInfo) {
		this.stockInfo = stockInfo;
		mainType=ProtocolUtils.getTypeAsMarketIdWType(this.stockInfo.marketId, this.stockInfo.stockType);
		if (UserStockSQLMgr.isExistStock(activity, this.stockInfo.stockCode, this.stockInfo.marketId + "")) {
			isAddStock = true;
		}
		else {
			isAddStock = false;
		}
	}
}
