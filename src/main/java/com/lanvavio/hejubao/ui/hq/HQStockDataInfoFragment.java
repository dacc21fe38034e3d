/*
 * Shows one security's quote page, where a KlineSwitchLayout switches between a minute chart and a
 * K-line chart. onResume loads the stock held in mStockData, rebuilds the switch content and calls
 * reqData, which sends a minute request and, on the K-line view, a K-line request as well.
 * onServerSuccess drops replies whose request code is not the current stock. For mainType 0 or 1
 * it splices replies with the local minute and K-line caches and writes them back, then feeds the
 * views. During trading hours it reposts reqData through mHandler, and onPause cancels that. The
 * fragment also toggles the user-stock list and builds HTML for the F10 info WebViews.
 */
package com.lanvavio.hejubao.ui.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.base.userstockcode.UserNewBrowseMgrNew;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.protocol.ProtocolUtils;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.util.lang.DateUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.AddUserStockDialog;
import com.lanvavio.hejubao.common.hq.FenZhongPopMenu;
import com.lanvavio.hejubao.common.hq.HQTitleNew;
import com.lanvavio.hejubao.common.hq.KConfigs;
import com.lanvavio.hejubao.common.hq.KLineNew;
import com.lanvavio.hejubao.common.hq.KlineSwitchLayout;
import com.lanvavio.hejubao.common.hq.KlineUtils;
import com.lanvavio.hejubao.common.hq.MingXiView;
import com.lanvavio.hejubao.common.hq.MinuteViewNew;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.SysInfo;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.hq.ZixunCache;
import com.lanvavio.hejubao.common.hq.cache.CacheUtils;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.lanvavio.hejubao.common.hq.cache.MinuteCacheUtil;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocolCoder;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocolCoder;
import com.lanvavio.hejubao.protocol.hq.HQQHFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQQHKXZHProtocol;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;

/**
 * 个股行情详情页，分时与K线切换显示
 */
public class HQStockDataInfoFragment extends BaseFragment implements KlineSwitchLayout.OnSwitchStockListener {
	protected int[] moreItem_icons;
	protected String[] moreItems;
	private HQTitleNew hqTitle;
	protected MinuteViewNew minuteView;
	protected KLineNew kLineView;
	protected MingXiView mxView;
	protected WebView webViewF10;
	private WebView webViewGG;
	protected KlineSwitchLayout fvf_stockdatainfo; // 分时 K线切换 View

	protected int mainType; // 证券市场和证券类型
	private String lastStockCode; // 上次代码
	/**
	 * K-line type codes picked by index: a switch item uses klTypes[itemIndex - 1], so item 2
	 * gives klTypes[1] = 0x0301, and the minute popup uses indexes 3 to 6, so its 60-minute button
	 * gives klTypes[3] = 0x010c.
	 */
	private short[] klTypes = {0x0201, 0x0301, 0x0401, 0x010c, 0x0106, 0x0103, 0x0101 };
	/**
	 * Assigned only from HQQHKXZHProtocol replies; the HQKXZHProtocol branch of onServerSuccess
	 * declares locals of the same name, which shadow this field.
	 */
	private int klie_index = 0;

	// F10智能资讯
	private ZixunCache currentF10s; // 当前显示
	/**
	 * F10 list state: currentF10s holds the list being shown and currentF10Idx the selected entry,
	 * -1 when none; clearScreen empties all three when the stock changes.
	 */
	protected LinkedList<ZixunCache> historyF10List = new LinkedList<ZixunCache>();
	private int currentF10Idx = -1;
	private LinearLayout ll_zixunTitileBar;
	private TextView tv_zixunTitle, tv_zixunSubTitle;

	// modeID:当前界面 from:从哪里来
	protected int modeID = 0;
	protected int from = 0;

	/**
	 * Mirrors whether the current code is in UserStockMgr; set in initStockData and flipped by
	 * addToUserStock, which reads it to decide between add and delete.
	 */
	private boolean isAddStock = false;

	private StockCacheInfo mStockData;
	/**
	 * Holds the single pending auto-refresh runnable; callbacks are cleared before each repost and
	 * on pause, so at most one refresh waits at a time.
	 */
	private Handler mHandler = new Handler();

	private int layerNnum_GG = 0;
	boolean isDjdp = false;

	/**
	 * Leaves mStockData null, so onResume returns at once and no request is sent.
	 */
	public HQStockDataInfoFragment() {
		super();
	}

	/**
	 * Only this constructor supplies the stock. A fragment that the platform re-creates goes
	 * through the no-arg constructor and so has no stock data.
	 */
	@SuppressLint("ValidFragment")
	public HQStockDataInfoFragment(StockCacheInfo stockInfo) {
		super();
		modeID = 111;
		mStockData = stockInfo;
	}

	/**
	 * Blank or null inputs become "-----". The cached name is stored with spaces removed, but the
	 * title uses the unstripped local, so "AB C" is cached as "ABC" and shown as "AB C". The title
	 * is written only while the activity is alive and this fragment is resumed and visible. The
	 * code is drawn on a second line in a smaller font.
	 */
	public void setActionBarText(String stockName, String stockCode){
		if(stockName == null || stockName.equals("")) stockName = "-----";
		if(stockCode == null || stockCode.equals("")) stockCode = "-----";
		if(mStockData != null && mStockData.stockName != null){
			mStockData.stockName = stockName.replace(" ", "");
			mStockData.stockCode = stockCode;
		}

		if(getActivity() != null && !getActivity().isFinishing() && isResumed() && !isHidden()){
			String html = stockName + "<br/>" + "<font size='10px'>" + stockCode + "</font>" ;
			getToolbarTitle().setText(Html.fromHtml(html));
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.kds_hqstockdatainfo_new_new, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		 // The switch layout reports item taps to onClickSwitchStock and the add button to
		 // addToUserStock.
		 fvf_stockdatainfo = (KlineSwitchLayout) view.findViewById(R.id.KlineSwitchParent);
		 fvf_stockdatainfo.setOnSwitchStockListener(this);

		fvf_stockdatainfo.setOnClickZiXuanAddedListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addToUserStock();
			}
		});

		BaseLogger.getLogger().i("view create", "===========create start==========");
		hqTitle = (HQTitleNew) view.findViewById(R.id.hq_title);
		// The chart and detail views are built in code rather than inflated; setViewFlipperContent
		// later adds the one that matches the displayed type.
		minuteView = new MinuteViewNew(getActivity());
		kLineView = new KLineNew(getActivity());
		mxView = new MingXiView(getActivity());

		// currentKltype is static, so it is shared with every KLineNew and survives this fragment;
		// it starts from the type stored through KlineUtils.
		KLineNew.currentKltype = KlineUtils.getKlineType();

		// A type change inside the chart updates the shared type and calls refresh, which sends a
		// request only while this fragment is resumed and visible.
		kLineView.setOnKlineTypeChangeListener(new KLineNew.OnKlineTypeChangeListener() {
			@Override
			public void onKlineTypeChangeListener(short klinetype) {
				KLineNew.currentKltype = klinetype;
				refresh();
			}
		});

		// A repeated tap opens the landscape activity. The bundle names the chart to show
		// ("minuteView" or "kLineView") and carries the stock's name, code, market id and type.
		minuteView.setOnRepeatClickListener(new MinuteViewNew.OnRepeatClickListener() {
			@Override
			public void onRepeatClick(View view) {
				Bundle budle = new Bundle();
				budle.putString("DISPVIEW", "minuteView");
				budle.putString("HQ_STOCKNAME", mStockData.stockName);
				budle.putString("HQ_STOCKCODE", mStockData.stockCode);
				budle.putShort("HQ_MARKETID", mStockData.marketId);
				budle.putShort("HQ_STOCKTYPE", mStockData.stockType);
				startActivity(new Intent(getActivity(), HQStockDataInfoActivityLandscape.class).putExtras(budle));
			}
		});
		kLineView.setOnRepeatClickListener(new KLineNew.OnRepeatClickListener() {
			@Override
			public void onRepeatClick(View view) {
				Bundle budle = new Bundle();
				budle.putString("DISPVIEW", "kLineView");
				budle.putString("HQ_STOCKNAME", mStockData.stockName);
				budle.putString("HQ_STOCKCODE", mStockData.stockCode);
				budle.putShort("HQ_MARKETID", mStockData.marketId);
				budle.putShort("HQ_STOCKTYPE", mStockData.stockType);
				startActivity(new Intent(getActivity(), HQStockDataInfoActivityLandscape.class).putExtras(budle));
			}
		});
		BaseLogger.getLogger().i("view create", "===========create end==========");


		// The GG web view is created only when KConfigs.hasGGZX is set; the F10 one is always
		// created.
		if (KConfigs.hasGGZX) {
			initGGWebView();
		}
		initF10WebView();
	 	ll_zixunTitileBar = (LinearLayout) view.findViewById(R.id.ll_zixuntitilebar);
	 	tv_zixunTitle = (TextView) view.findViewById(R.id.tv_zixunTitile);
	 	tv_zixunSubTitle = (TextView) view.findViewById(R.id.tv_zixunSubTitle);
		toShowFirstIndicateView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mStockData == null) return;
		initStockData();
		// oldItem starts at -1, so it is raised to 0 before initItem receives it on the first
		// resume.
		if (oldItem < 0) oldItem = 0;
		fvf_stockdatainfo.initItem(oldItem,fvf_stockdatainfo.getDisplayedChildType());
		setViewFlipperContent();
		fvf_stockdatainfo.switchTitleIndicator();

		// 添加 最近浏览
		UserNewBrowseMgrNew.getInstance().addCode(mStockData.stockCode, mStockData.marketId+"");
		// from is read from the shared ViewParams.bundle on each resume, not from this fragment's
		// arguments.
		from = ViewParams.bundle.getInt("HQ_FROM");
		reqData(false);
	}

	private void initStockData() {
		if (mStockData == null || (mStockData.stockCode == null && StringUtils.isEmpty(mStockData.stockCode))) {
			return;
		}

		mainType = ProtocolUtils.getTypeAsMarketIdWType(mStockData.marketId, mStockData.stockType);
		// The screen is cleared only when a previous code exists and differs, so the first resume
		// keeps what is drawn and a resume with the same code keeps the charts.
		if (!StringUtils.isEmpty(lastStockCode) && !mStockData.stockCode.equals(lastStockCode)) {
			clearScreen();
		}
		lastStockCode = mStockData.stockCode;

		// 是否已存在我的自选股
		if (UserStockMgr.getInstance().isExistCode(mStockData.stockCode, mStockData.marketId + "")) {
			isAddStock = true;
			fvf_stockdatainfo.setZiXuanStatus(true);
			((ImageView) getActivity().findViewById(R.id.Item2text)).setImageResource(R.drawable.stock_selector_del_selector);
		} else {
			isAddStock = false;
			fvf_stockdatainfo.setZiXuanStatus(false);
			((ImageView) getActivity().findViewById(R.id.Item2text)).setImageResource(R.drawable.stock_selector_add_selector);
			// When the code is not in the user list, its group-member rows are deleted too, which
			// keeps the SQL group table in line with UserStockMgr.
			ZiXuanGroupMemberSQLMgr.deleteUserStockData(getActivity(),mStockData.stockCode);
		}
	}

	// 添加删除自选股
	public void addToUserStock() {
		// 是否已存在我的自选股
		if (isAddStock) {
			UserStockMgr.getInstance().delCode(mStockData.stockCode, mStockData.marketId + "");
			SysInfo.showMessage(getActivity(), "成功删除自选股");
			isAddStock = false;
			ZiXuanGroupMemberSQLMgr.deleteUserStockData(getActivity(),mStockData.stockCode);
			((ImageView) getActivity().findViewById(R.id.Item2text)).setImageResource(R.drawable.stock_selector_add_selector);
		} else {
			switch (mainType) {
				case 0:
				case 1:
					UserStockMgr.getInstance().addCode(mStockData.stockCode, mStockData.stockName, mStockData.marketId + "", "");
					SysInfo.showMessage(getActivity(), "成功添加自选股");
					isAddStock = true;
					ZiXuanGroupMemberSQLMgr.insertUserStockMember(getActivity(),mStockData.stockName,mStockData.stockCode,mStockData.marketId+"","全部");
					((ImageView) getActivity().findViewById(R.id.Item2text)).setImageResource(R.drawable.stock_selector_del_selector);
					break;
				default:
					SysInfo.showMessage(getActivity(), "当前类型不能加入自选");
					break;
			}
		}
		// 设置按钮状态
		fvf_stockdatainfo.setZiXuanStatus(isAddStock);
	}

	public boolean getIsAddStockFlag(){
		return isAddStock;
	}
	public StockCacheInfo getCurrentStockInfo(){
		return mStockData;
	}

	// 子类可重写
	protected void initGGWebView() {
		webViewGG = getInitWebView();
	}

	protected void initF10WebView() {
		webViewF10 = getInitWebView();
	}

	/**
	 * Every info WebView is built here with JavaScript, script-opened windows and zoom enabled,
	 * and scroll bars drawn inside the content.
	 */
	protected WebView getInitWebView() {
		WebView webView = new WebView(getActivity());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						// 触摸时获取焦点
						if (!v.hasFocus()) v.requestFocus();
						break;
					default:
						break;
				}
				// Returning false lets the WebView still handle the touch itself after focus is
				// requested.
				return false;
			}
		});
		return webView;
	}

	/**
	 * mStockData must be non-null here. View types 0 and 2 request minute data from the last
	 * cached minute time. Type 1 also requests minute data so the title and detail stay current,
	 * then requests K-lines. Any other type sends nothing.
	 */
	private void reqData(boolean isAutoRefresh) {
		BaseLogger.getLogger().i("request fs", "===========req============");
		if (StringUtils.isEmpty(mStockData.stockCode)) {
			SysInfo.showMessage(getActivity(), "股票代码为空！");
			return;
		}
		int viewType = fvf_stockdatainfo.getDisplayedChildType();
		switch (viewType) {
			case 0:
			case 2:
				isDjdp = false;

				int dwtime = MinuteCacheUtil.getInstance().selLastDwtime(mStockData.stockCode, mStockData.marketId);
				BaseLogger.getLogger().i("", "------dwtime--------"+dwtime+",stockCode = "+mStockData.stockCode+",mainType = "+mainType+",marketId = "+mStockData.marketId);

				requestFs(mStockData.marketId, mStockData.stockCode, dwtime, isAutoRefresh);
				break;
			case 1:
				// Both kline-type cases compute the same values. With no cached bars, dwTime 0
				// gives dwdate 0. With cached bars, dwdate becomes the server date. A getKlineType
				// result other than 0 or 1 leaves both at 0.
				int dwTime = 0 ;
				int dwdate = 0;
				switch (KlineCacheUtil.getInstance().getKlineType(KLineNew.currentKltype)) {
					case 0:
						dwTime = KlineCacheUtil.getInstance().selLastDwtime(mStockData.stockCode, mStockData.marketId, KLineNew.currentKltype);
						if(dwTime == 0){
							dwdate = 0;
						}else{
							dwdate = CacheUtils.getServerDate();
						}
						break;
					case 1:
						dwTime = KlineCacheUtil.getInstance().selLastDwtime(mStockData.stockCode, mStockData.marketId, KLineNew.currentKltype);
						if(dwTime == 0){
							dwdate = 0;
						}else{
							dwdate = CacheUtils.getServerDate();
						}
						break;
				}
				requestFs(mStockData.marketId, mStockData.stockCode, MinuteCacheUtil.getInstance().selLastDwtime(mStockData.stockCode, mStockData.marketId), isAutoRefresh);

				BaseLogger.getLogger().i("", "------dwdate---" + dwdate + "--dwtime---" + dwTime + ",isAutoRefresh = " + isAutoRefresh);

				requestKLine(mStockData.marketId, mStockData.stockCode, dwdate,KLineNew.currentKltype, dwTime);
				break;
		}
	}
	/**
	 * Each call registers the coder for HQFSZHProtocol with ProtocolCoderMgr before sending, and
	 * the request date is fixed at 0. dwtime is the start time taken from the minute cache.
	 */
	private void requestFs(short marketId, String stockCode, int dwtime, boolean isAutoRefresh) {
		BaseLogger.getLogger().i("request fs", "===========request fs start==========");
		HQFSZHProtocol stocktl = new HQFSZHProtocol(4);
		stocktl.req_wMarketID = marketId;
		stocktl.req_sPszCode = stockCode;
		stocktl.req_dwFSDate = 0;
		stocktl.req_wFSFreq = 2;
		stocktl.req_dwFSTime = dwtime;
		stocktl.setAutoRefresh(isAutoRefresh);
		ProtocolCoderMgr.getInstance().putCoder(HQFSZHProtocol.class, new HQFSZHProtocolCoder());
		sendServer(stocktl, EMsgLevel.normal, 4);
		BaseLogger.getLogger().i("request fs", "===========request fs end==========");
	}

	/**K 线请求**/
	private void requestKLine(short marketId, String stockCode,int dwDate, short kType, int dwTime) {
		BaseLogger.getLogger().i("request k line", "===========request k line start==========");
		HQKXZHProtocol proctl = new HQKXZHProtocol(5);
		proctl.req_wMarketID = marketId;
		proctl.req_sPszCode = stockCode;
		proctl.req_dwKXDate = dwDate;
		proctl.req_wKXType = kType;
		proctl.req_wKXCount = 144;
		proctl.req_dwKXTime = dwTime;
		ProtocolCoderMgr.getInstance().putCoder(HQKXZHProtocol.class, new HQKXZHProtocolCoder());
		sendServer(proctl, EMsgLevel.normal, 4);
		BaseLogger.getLogger().i("request k line", "===========request k line end==========");
	}

	@Override
	protected void onServerStatus(boolean error, String msg) {
		if(getActivity() != null && !getActivity().isFinishing() && isResumed() && !isHidden()){
			hideProgressBar();
		}
	}

	@Override
	protected void onServerSuccess(NetMsg msg, AProtocol ptl) {
		BaseLogger.getLogger().i("server success", "===========success start==========");
		try {
			if (ptl instanceof HQFSZHProtocol) {
				HQFSZHProtocol hqfszh = (HQFSZHProtocol) ptl;
				if (hqfszh.req_sPszCode.equals(mStockData.stockCode)) {
					BaseLogger.getLogger().d(
							"Hangqing",
							String.format("代码:%s,名称:%s,开盘:%s，昨收:%s，最高:%s，最低:%s，现价:%s，涨停:%s，跌停:%s,证券类型:%s, 每股收益:%s,请求数据个数：%s",
									hqfszh.resp_pszCode, mStockData.stockName, hqfszh.resp_nJrkp, hqfszh.resp_nZrsp,
									hqfszh.resp_nZgcj, hqfszh.resp_nZdcj, hqfszh.resp_nZjcj, hqfszh.resp_nLimUp,
									hqfszh.resp_nLimDown, hqfszh.resp_wType, hqfszh.resp_nSY, hqfszh.resp_wFSDataCount));

					// A reply with no minute points still updates the title, the chart and the
					// detail view, but nothing is cached.
					if (hqfszh.resp_wFSDataCount <= 0) {
						minuteView.setData(hqfszh, mainType);
						hqTitle.setData(hqfszh, mainType);
						mxView.setData(hqfszh);
					} else {
						if (mainType == 0 || mainType == 1) {
							// The new points are spliced onto the cached ones, and the cache is
							// then replaced with the spliced result. The next selLastDwtime
							// therefore continues from the newest point.
							hqfszh = MinuteCacheUtil.getInstance().splicingData(mStockData.stockCode, mStockData.marketId, hqfszh);
							minuteView.setData(hqfszh, mainType);
							BaseLogger.getLogger().i("总市值",String.valueOf(hqfszh.resp_iZSZ));
							BaseLogger.getLogger().i("换手率",String.valueOf(hqfszh.resp_iHSL));
							hqTitle.setData(hqfszh, mainType);
							mxView.setData(hqfszh);
							MinuteCacheUtil.getInstance().delStockData(mStockData.stockCode, mStockData.marketId);
							MinuteCacheUtil.getInstance().add(hqfszh, mStockData.stockCode, mStockData.stockName, mStockData.marketId,mStockData.stockType);
						} else {
							minuteView.setData(hqfszh, mainType);
							hqTitle.setData(hqfszh, mainType);
							mxView.setData(hqfszh);
						}
					}
					// Each accepted minute reply schedules the next reqData after
					// SysConfigs.getRefreshTime() while trading is open, so polling continues only
					// as long as replies keep arriving and the page is not paused; outside trading
					// hours, or with refresh time 0 (手动刷新), the chain stops after one reply.
					if (SysConfigs.enableAutoRefresHQ(SysConfigs.getRefreshTime()) && isResumed()) {
						// Cleared before posting so that manual refreshes and auto refreshes never
						// stack more than one pending reqData.
						mHandler.removeCallbacksAndMessages(null);
						mHandler.postDelayed(new Runnable() {
							/**
							 * 交易时间刷新 分时
							 */
							@Override
							public void run() {
								reqData(false);
							}
						}, SysConfigs.getRefreshTime());
					}
				}
			} else if (ptl instanceof HQQHFSZHProtocol) {
				// Minute replies of this protocol update the three views directly, with no caching
				// and no auto-refresh rescheduling.
				HQQHFSZHProtocol hqqhfszh = (HQQHFSZHProtocol) ptl;
				if (hqqhfszh.req_sPszCode.equals(mStockData.stockCode)) {
					hqTitle.setQHData(hqqhfszh, mainType);
					mxView.setQHData(hqqhfszh);
					minuteView.setQHData(hqqhfszh, mainType);
				}
			} else if (ptl instanceof HQKXZHProtocol) {
				HQKXZHProtocol kxzh = (HQKXZHProtocol) ptl;
				HQKXZHProtocol proctl = null;
				if (kxzh.req_sPszCode.equals(mStockData.stockCode)) {
					if (kxzh.resp_wKXDataCount > 0) {
						System.out.println("现价:" + new KFloat(kxzh.resp_nClose_s[kxzh.resp_wKXDataCount - 1]));
						System.out.println("涨跌幅:" + new KFloat(kxzh.resp_nZdf_s[kxzh.resp_wKXDataCount - 1]));
					}
					// For mainType 0 or 1, splicing needs KConfigs.hasHQCache. The cache for this
					// stock and type is still overwritten with the reply or the spliced result
					// either way.
					if (mainType == 0 || mainType == 1) {
						// 缓存作拼接
						proctl = kxzh;
						if (KConfigs.hasHQCache) {
							proctl = KlineCacheUtil.getInstance().splicingData(mStockData.stockCode, mStockData.marketId, KLineNew.currentKltype, proctl);
						}
						int klie_index = proctl.resp_wKXDataCount;
						kLineView.getResData(proctl, mainType, klie_index);
						KlineCacheUtil.getInstance().delStockData(mStockData.stockCode, mStockData.marketId, KLineNew.currentKltype);
						KlineCacheUtil.getInstance().add(proctl, mStockData.stockCode, mStockData.stockName, mStockData.marketId, mStockData.stockType,KLineNew.currentKltype);
					} else {
						int klie_index = kxzh.resp_wKXDataCount;
						kLineView.getResData(kxzh, mainType, klie_index);
					}
				}
			} else if (ptl instanceof HQQHKXZHProtocol) {
				HQQHKXZHProtocol qhpt = (HQQHKXZHProtocol) ptl;
				if (qhpt.req_sPszCode.equals(mStockData.stockCode)) {
					// Only the bar count is stored and the chart redrawn; the reply's data is not
					// passed to kLineView.
					klie_index = qhpt.resp_wKXDataCount;
					kLineView.invalidate();
				}
			}
		} catch (Exception e) {
			BaseLogger.getLogger().d("server success", "reply handling error: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Type 0 gets the minute chart and type 1 the K-line chart; any other type leaves the
	 * container empty.
	 */
	private void setViewFlipperContent() {
		fvf_stockdatainfo.removeAllViewsForStock();
		switch (fvf_stockdatainfo.getDisplayedChildType()) {
			case 0:
				fvf_stockdatainfo.addViewForStock(minuteView);
				break;
			case 1:
				fvf_stockdatainfo.addViewForStock(kLineView);
				break;
		}
		fvf_stockdatainfo.switchTitleIndicator();
	}

	/**
	 * 信息地雷查询
	 */
	private void reqXxdl() {
		// Skipped for mainType 2, 3 and 4, and on any view other than the minute chart.
		if (mainType == 3 || mainType == 2 || mainType == 4) {
			return;
		}
		if (fvf_stockdatainfo.getDisplayedChildType() != 0) {
			System.out.println("非分时界面，退出信息地雷查询");
		} else {
			if (Res.getBoolean(R.bool.kconfigs_supportXXDL) && Res.getBoolean(R.bool.kconfigs_supportNewXXDL)) {
				Calendar c = Calendar.getInstance();
				Date date = c.getTime();
				String realTime = DateUtils.format_YYYYMMDD(date) + "09" + "30";
				String timeNow = DateUtils.format_YYYYMMDDHHMM(date);
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// The button index is reset, the pending trading-time refresh is dropped and chart bitmaps
		// are released on every pause; onResume fetches data again.
		mHandler.removeCallbacksAndMessages(null);
		minuteView.setBtnIndex(0);
		recycle();
	}
	/**
	 * KlineUtils.bitmapRecycle is static, so it acts on K-line bitmaps beyond this fragment's own
	 * views.
	 */
	protected void recycle() {
		if (minuteView != null) minuteView.BitmapRecycle();
		KlineUtils.bitmapRecycle();
	}
	/**
	 * Does nothing on view types 3 and 4 or while the page is not active and visible. Otherwise it
	 * shows the progress bar, which onServerStatus hides when a reply or error arrives.
	 */
	public void refresh() {
		if (fvf_stockdatainfo != null) {
			int viewType = fvf_stockdatainfo.getDisplayedChildType();
			// 非个股资讯或F10界面，刷新当前行情的请求
			if (viewType != 3 && viewType != 4) {
				BaseLogger.getLogger().d("Zixun", "refresh(),非个股资讯或F10界面时");
				if(getActivity() != null && !getActivity().isFinishing() && isResumed() && !isHidden()){
					showProgressBar();
					reqData(false);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_search) {
			AddUserStockDialog addUserStockDialog = new AddUserStockDialog(getActivity());
			addUserStockDialog.show();
		} else if (id == R.id.action_refresh) {
			refresh();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns null with a "暂无数据" message when there is nothing to list. It hides the detail title
	 * bar because a list is shown. levels[0] picks the outer wrapper classes. Each link's href is
	 * the entry's index i.
	 */
	protected String getZixunList() {
		if (currentF10s == null || currentF10s.count == 0) {
			SysInfo.showMessage(getActivity(), "暂无数据");
			return null;
		}
		if (ll_zixunTitileBar != null) ll_zixunTitileBar.setVisibility(View.GONE);

		StringBuffer str = new StringBuffer();
		str.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
		str.append("<html http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
		str.append("<head>");
		str.append("<link rel=\"stylesheet\" href=\"file:///android_asset/css/main.css\">");
		str.append("</head>");
		str.append("<body>");

		boolean hasUlBengin = false;
		short level = currentF10s.levels[0];
		if (level == 0) {
			str.append("<div class=\"information\">");
			str.append("<div class=\"infor_content\">");
		} else {
			str.append("<div class=\"information-list\">");
			str.append("<div class=\"content\">");
		}
		// The single <ul> opens on the first pass and closes after the loop, so later level-0
		// titles fall inside it. Example: levels {0,1,1} give a title linked to "0", then <ul>
		// with items linked to "1" and "2".
		for (int i = 0; i < currentF10s.count; i++) {
			if (currentF10s.levels[i] == 0) {
				str.append(String.format("<a href=\"%s\">", i));
				str.append(String.format("<div class=\"title\"><div class=\"divH2\">%s</div>", currentF10s.titles[i]));
				str.append("<div class=\"divImg\"><img src=\"file:///android_asset/images/arrows.png\"/></div>");
				str.append("</div>");
				str.append("</a>");
			}
			if (!hasUlBengin) {
				str.append("<ul>");
				hasUlBengin = true;
			}
			if (currentF10s.levels[i] != 0) {
				str.append(String.format("<li><a href=\"%s\">", i));
				str.append(String.format("<div class=\"ctitle\">%s</div>", currentF10s.titles[i]));
				str.append(String.format("<div class=\"ctime\">%s</div>",
						StringUtils.isEmpty(currentF10s.times[i]) ? "" : currentF10s.times[i]));
				str.append("</a></li>");
			}
		}
		str.append("</ul>");
		str.append("</div>");
		str.append("</div>");

		str.append("</body>");
		str.append("</html>");
		System.out.println(str.toString());
		return str.toString();
	}

	/**
	 * currentF10s must be non-null and currentF10Idx a valid index, because the title bar reads
	 * titles[currentF10Idx]. The subtitle is "from times" joined by one space.
	 */
	protected String getZixunContents(String content, String from, String times) {
		if (StringUtils.isEmpty(content)) {
			SysInfo.showMessage(getActivity(), "暂无数据");
			return null;
		}
		if (ll_zixunTitileBar != null) {
			ll_zixunTitileBar.setVisibility(View.VISIBLE);
			if (tv_zixunTitle != null) tv_zixunTitle.setText(currentF10s.titles[currentF10Idx]);
			if (tv_zixunSubTitle != null)
				tv_zixunSubTitle.setText(String.format("%s %s", from, times));
		}

		StringBuffer str = new StringBuffer();
		str.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
		str.append("<html http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
		str.append("<head>");
		str.append("<link rel=\"stylesheet\" href=\"file:///android_asset/css/main.css\">");
		str.append("</head>");
		str.append("<body>");
		str.append("<div class=\"information-detail\">");
		str.append("<div class=\"info-con\"><p>");
		// "\r\n" is replaced before "\n", so a CRLF break becomes a single <br /> rather than two.
		str.append(content.replace("\r\n", "<br />").replace("\n", "<br />"));
		str.append("</p></div>");
		str.append("</div>");

		str.append("</body>");
		str.append("</html>");
		System.out.println(str.toString());
		return str.toString();
	}

	/**
	 * Runs when the stock code changes. It resets the F10 history and selection, hides the detail
	 * bar, loads an empty page into both WebViews and clears the chart views.
	 */
	protected void clearScreen() {
		if (historyF10List != null && !historyF10List.isEmpty()) historyF10List.clear();
		currentF10Idx = -1;
		currentF10s = null;
		if (ll_zixunTitileBar != null) ll_zixunTitileBar.setVisibility(View.GONE);
		if (webViewF10 != null) {
			webViewF10.clearView();
			webViewF10.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		if (webViewGG != null) {
			webViewGG.clearView();
			webViewGG.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		if (hqTitle != null) hqTitle.clearScreen();
		if (minuteView != null) minuteView.clearView();
		if (kLineView != null) kLineView.clearScreen();
	}

	/**
	 * 判断个股详情页面是否需要显示指标提示
	 */
	private void toShowFirstIndicateView() {
		String pName = "PNAME_HQ_STOCK";
		String key_fs = "KEY_FS_INDIC";
		String key_kline = "KEY_KLINE_INDIC";
		int view_type = fvf_stockdatainfo.getDisplayedChildType();
		switch (view_type) {
			case 0:
				if (!SharedPreferenceUtils.getPreference(pName, key_fs, false)) {
					SharedPreferenceUtils.setPreference(pName, key_fs, true);
				}
				break;
			case 1:
				if (!SharedPreferenceUtils.getPreference(pName, key_kline, false)) {
					SharedPreferenceUtils.setPreference(pName, key_kline, true);
				}
				break;
		}

	}

	/**
	 * Index of the last tapped switch item; -1 until the first tap or resume, when onResume lifts
	 * it to 0.
	 */
	private int oldItem = -1;
	/**
	 * Label of item 4, which opens the minute-period popup; set only when item 4 is tapped.
	 */
	private TextView mFenShiItemTextView;
	/**
	 * item 点击切换时 回调的函数
	 * @param itemIndex 当前切换的index
	 * @param v 切换的View
	 */
	@Override
	public void onClickSwitchStock(int itemIndex,View v) {
		BaseLogger.getLogger().d("tag", "onClickSwitchStock itemIndex = " + itemIndex);
		if (itemIndex == 4) {
			mFenShiItemTextView = (TextView) fvf_stockdatainfo.findViewByItem(4);
			if (mPopMenu == null) {
				mPopMenu = new PopMenu(getActivity());
			}
			mPopMenu.showAsDropDown(v);
			mPopMenu.setItemSwitchView(v, itemIndex);

			if(v.isSelected()){
				mFenShiItemTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,  Res.getDrawable(R.drawable.kds_fenzhong_selected_up),null);
			}else{
				mFenShiItemTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,  Res.getDrawable(R.drawable.kds_fenzhong_normal_up),null);
			}
			mPopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if(v.isSelected()){
						mFenShiItemTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,  Res.getDrawable(R.drawable.kds_fenzhong_selected_down),null);
					}else{
						mFenShiItemTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,  Res.getDrawable(R.drawable.kds_fenzhong_normal_down),null);
					}
					// oldItem > 0 means item 0 is never deselected here.
					if(oldItem != itemIndex && oldItem > 0){fvf_stockdatainfo.findViewByItem(oldItem).setSelected(false);}
					oldItem = itemIndex;
				}
			});
		} else {

			//不是分钟项，则弹出选择键变回原来的样子
			if(oldItem == 4){
				if(!mFenShiItemTextView.isSelected()){mFenShiItemTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,  Res.getDrawable(R.drawable.kds_fenzhong_normal_down),null);}
				mFenShiItemTextView.setText("分钟");
			}
			//只改变当前item的状态
			if(oldItem != itemIndex && oldItem > 0){fvf_stockdatainfo.findViewByItem(oldItem).setSelected(false);}

			setViewFlipperContent();
			if (fvf_stockdatainfo.getDisplayedChildType() == 1) {
				kLineView.showTypeKLine(klTypes[itemIndex - 1]);
			} else {
				refresh();
			}
			oldItem = itemIndex;
		}

	}


	PopMenu mPopMenu;

	/**
	 * Maps the tapped button to a klTypes index: 60, 30, 15 and 5 minutes give 3, 4, 5 and 6, and
	 * any other id leaves 0. For example, 30 minutes shows klTypes[4] = 0x0106. It marks the item
	 * selected, copies the button text onto the item's label, then dismisses, which runs the
	 * dismiss listener set in onClickSwitchStock.
	 */
	private class PopMenu extends FenZhongPopMenu {

		public PopMenu(Context context) {
			super(context, R.layout.kds_kline_shizhong_pop_layout);
		}

		private View switchView;
		private int item;

		/**
		 * Must be called before a button is tapped, since onClick passes these to updataStatus;
		 * onClickSwitchStock calls it right after showing the popup.
		 */
		public void setItemSwitchView(View switchView, int item) {
			this.switchView = switchView;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			int type = 0;
			if (v.getId() == R.id.shizhong_60fen) {
				type = 3;
			} else if (v.getId() == R.id.shizhong_30fen) {
				type = 4;
			} else if (v.getId() == R.id.shizhong_15fen) {
				type = 5;
			} else if (v.getId() == R.id.shizhong_5fen) {
				type = 6;
			}

			fvf_stockdatainfo.updataStatus(item, switchView);

			mFenShiItemTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,  Res.getDrawable(R.drawable.kds_fenzhong_selected_down),null);

			setViewFlipperContent();
			if (fvf_stockdatainfo.getDisplayedChildType() == 1) {
				kLineView.showTypeKLine(klTypes[type]);
			}

			mFenShiItemTextView.setText(((TextView)v).getText());

			dismiss();
		}
	}

	/**
	 * Its onClick does nothing, so it works as a dialog button listener with no action.
	 */
	class DismissListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

	}

}
