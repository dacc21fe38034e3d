/*
 * Shows the user's own stock list, built from the local stock database and filled in by network
 * quotes, with tap-to-sort header columns and a sync-account banner. onViewCreated picks one of
 * two list widgets by platform value (2 gets a pull-to-refresh list with a sort header, any other
 * value a scroll list adapter), seeds stockData from the database and pushes it to that adapter.
 * refresh reads the stored codes; with none it shows an empty table and the add-stock layout,
 * otherwise requestDataByMode sends a request answered through reqCallback or an
 * IndexQuoteCallback. Sort fields, scrollStartIndex and needScrollToTop are shared by the click
 * and scroll handlers and by request building. The broadcast receiver is registered in
 * onResumeInit and removed in onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.PlatformConfig;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.lanvavio.hejubao.common.hq.UserStockViewControl;
import com.fennovik.android.phone.widget.ScrollListView;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.lanvavio.common.android.base.Res;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.szkingdom.android.phone.util.StockListUtil;
import kds.szkingdom.android.phone.view.KdsMarketBarView;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 自选股
 */
public class KdsUserStockSherlockFragment extends BaseHangQingFragment implements View.OnClickListener, View.OnCreateContextMenuListener, AbsListView.OnScrollListener,
	AdapterView.OnItemClickListener {
    /**
     * Upper bound on rows per request in scroll-load mode; onScrollStateChanged uses the same 100
     * as a literal in its threshold.
     */
    private static final int SCROLLMSGNUM = 100;
    /**
     * Helper objects receive this fragment; hideBarTask is posted 500 ms after onResume, and
     * delayHandler is sent messages 0 and 1 from onScroll and 2 from onViewCreated.
     */
    private Runnable hideBarTask = new HideBarTask(this);
    Handler delayHandler = new DelayHandler(this);
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    // 编辑自选股的fragment
    private UserStockEditFragment editFragment;
    private LinearLayout topBarLayout; // 顶部Bar布局
    boolean canAutoHide = true; // 允许自动隐藏底部
    private int firstVisibleItem; // 第一个可见的
    private int visibleItemCount; // 可见数
    private int lastFirstVisibleItem; // 上一个第一个可见的
    private ScrollListView scrollListView;
    private PullToRefreshListView pullRefreshListView;
    private HQStockSLVAdapter slvAdapter;
    private PullStockListAdapter pullAdapter;
    private LinearLayout addStockLayout; // 没有自选股时显示的添加布局，有自选股就隐藏
    KdsMarketBarView marketBarView;
    private TextView synMyStockText;
    private View contentView; // 根视图
    RelativeLayout synMyStockLayout; // 同步自选股的布局
    private TextView addLikeStockText;
    private SVGView addIconView;

    /**
     * Table rows; when the database has stocks it holds one more row than there are stocks, the
     * last one blank, so row count minus one is the stock count.
     */
    String[][] stockData;
    /**
     * Cell colours, same shape as stockData.
     */
    int[][] stockColors;

    private TextView stockNameText, stockPriceText, stockZdfText;
    /**
     * Read when the fragment object is constructed, so the resources must already be reachable
     * then.
     */
    private String[] zxTitles = Res.getStringArray(R.array.hq_zx_titles);
    /**
     * Sort field code per header view id; a code of 0 marks a column that cannot be sorted.
     */
    private int[] pxChooseFields = UserStockViewControl.getPXTitleFields();

    private String userStockCodes; // 自选股代码集
    private String userStockMarketIds; // 自选股市场编码
    UserStockCallback2 reqCallback;
    /**
     * 参数配置
     */
    private boolean showTitle = true;
    /**
     * Width of every row built in buildStockData and refresh.
     */
    protected int columnCount = 19; // 每行数据的列数
    protected int displayColumnCount = 19; // 需要显示的列数
    /**
     * First row requested when scroll-load mode pages through more than SCROLLMSGNUM stocks; reset
     * to 0 whenever a sort icon changes.
     */
    protected int scrollStartIndex = 0; // 滚动翻页模式起始索引

    protected int lastSortId; // 上次排序列
    protected int currentSortId; // 当前排序列
    protected int sortPending = 0;
    protected boolean needScrollToTop = false; // 排序点击后需要滚动到顶部
    protected int sortType = 0;// 排序字段
    /**
     * Cycles 1, 0, -1 on repeated taps of one column; -1 makes requestUserStockList drop back to
     * sortType 0.
     */
    protected int sortOrder = -1; // 排序方向：(0上升|1下降)，默认值为-1不显示箭头方向

    /**
     * Opens the detail screen for a tapped row, passing only the row index in the bundle.
     */
    private void openStockDetail(int position) {
	Bundle myBundle = new Bundle();
	myBundle.putInt("HQ_POSITION", position);

	// 判断传进来的position值是否大于stockdata的行数，
	if (stockData.length - 2 < position)
	    return;// 如果大于stockdata的数组长度，不处理。

	String[] temp_array = stockData[position];
	// The detail screen opens only when ViewParams.bundle is set; the prefetch thread starts first
	// and runs alongside the activity launch.
	if (temp_array != null && ViewParams.bundle != null) {
	    new Thread(new StockDetailPrefetchTask(this)).start();

	    Intent intent = new Intent(mActivity, HQStockDataInfoFragmentActivity.class);
	    intent.putExtras(myBundle);
	    startActivity(intent); // 打开股票详情界面
	}
    }

    /**
     * 刷新绑定账号的显示
     * 
     * @param bindId
     */
    private void updateBindAccountText(String bindId) {
	// An empty id restores the default sync prompt without storing anything.
	if (StringUtils.isEmpty(bindId)) {
	    synMyStockText.setText(Res.getString(R.string.click_syn_my_stock));
	    return;
	}
	// The id is stored on the account before the text is built as head, id, foot and
	// change-binding suffix.
	KdsUserAccount.setBindAccount(bindId);
	String bindTip = Res.getString(R.string.kds_hq_zixuan_has_bind_head) + bindId
		+ Res.getString(R.string.kds_hq_zixuan_has_bind_foot)
		+ Res.getString(R.string.kds_hq_zixuan_change_bind);
	synMyStockText.setText(bindTip);
    }

    /**
     * Needs synMyStockLayout to be assigned already; onViewCreated finds it before the first call.
     */
    private void initSynMyStockView(View view) {
	synMyStockLayout.setBackgroundColor(SkinManager.getColor("synStockBgColor"));
	// Alpha 200 of 255 leaves the skin colour slightly see-through.
	synMyStockLayout.getBackground().setAlpha(200);
	synMyStockText = (TextView) view.findViewById(R.id.tv_syn_my_stock);
	synMyStockText.setTextColor(SkinManager.getColor("normalTextColor"));
    }

    /**
     * 根据自选股多少更改本地或网络状态
     */
    final void updateUserStockState() {

	// 当前本地数据库自选股数量
	int currentcount = UserStockSQLMgr.getUserStockCount(mActivity);

	// 获取所有自选股的代码和市场代码
	String[] temp = UserStockSQLMgr.queryStockCodesInvert(mActivity);
	// Both a positive count and a non-empty first code string are needed to treat the list as
	// populated.
	if (currentcount > 0 && (!StringUtils.isEmpty(temp[0]))) {
	    mActionBar.showIcon();
	    // The argument is "list is empty", so false here makes the list visible.
	    setListVisible(false); // 是否显示列表
	    addStockLayout.setVisibility(View.GONE);
	    mActionBar.setLeftText(Res.getString(R.string.kds_hq_zixuan_edit));

	    // Starts auto refresh on the root view and then fetches at once through refresh.
	    postAutoRefresh(getView());
	    refresh();
	} else {
	    mActionBar.hideIcon();
	    setListVisible(true);
	    addStockLayout.setVisibility(View.VISIBLE);
	    mActionBar.setLeftText("");

	    // Platform 2 still loads the two index quotes while the user list is empty.
	    if (PlatformConfig.isAppointedPlatform(2)) {
		requestIndexQuotes();
	    }

	}

    }

    /**
     * 比较当前本地数据库的自选股数量和显示的数据中的自选股数量，不同则重建数据
     */
    final void refreshIfCountChanged() {
	// 当前本地数据库自选股数量
	int currentcount = UserStockSQLMgr.getUserStockCount(mActivity);
	// Because of the blank trailing row, 5 stored stocks match a 6-row stockData and nothing is
	// rebuilt; a negative count also skips the rebuild.
	if (stockData != null && (currentcount < 0 || stockData.length == currentcount + 1))
	    return;
	buildStockData();

    }

    /**
     * 根据数据库重建显示的数据源
     */
    final void buildStockData() {
	// Each database row gives four fields: 1 and 2 fill columns 0 and 1, 3 and 4 are kept in
	// columns 15 and 16.
	String[][] dbData = UserStockSQLMgr.queryAllInvert(mActivity);
	int stockNum;
	// 如果返回的有数据，自选股多于0只
	if (dbData != null && (stockNum = dbData.length) > 0) {

	    // 多出来的最后一行填空
	    String[][] temp = new String[stockNum + 1][columnCount];
	    // The new arrays replace the fields before filling, so the adapters keep the old arrays
	    // until refreshStockAdapter is called.
	    stockData = temp;

	    int[][] tempColors = new int[stockNum + 1][columnCount];
	    stockColors = tempColors;

	    // For 2 stored stocks this fills rows 0 and 1 and blanks row 2.
	    for (int i = 0; i < stockData.length; i++) {
		if (i == stockData.length - 1) {
		    stockData[i][0] = "";
		    stockData[i][1] = "";
		} else {
		    stockData[i][0] = dbData[i][1];
		    stockData[i][1] = dbData[i][2];
		    stockData[i][15] = dbData[i][3];
		    stockData[i][16] = dbData[i][4];
		    stockColors[i][0] = Res.getColor(R.color.hq_p);
		    stockColors[i][1] = Res.getColor(R.color.hq_p);
		}
		for (int j = 0; j < columnCount; j++) {
		    // Columns from 2 on become "--" placeholders with the neutral colour until quotes
		    // arrive; the trailing row gets empty strings and keeps colour 0.
		    if (j >= 2) {
			if (i == stockData.length - 1)
			    stockData[i][j] = "";
			else {
			    // 15，16列保留数据库中的值
			    if (j != 15 && j != 16) {
				stockData[i][j] = "--";
			    }
			    stockColors[i][j] = Res.getColor(R.color.hq_p);
			}
		    } else {
			if (i == stockData.length - 1)
			    stockData[i][j] = "";
		    }
		}
	    }
	    // Returning here keeps the empty-table line below for the no-data case only.
	    return;
	}
	// 没有数据就做一个空的
	stockData = new String[0][columnCount];
    }

    /**
     * 更新标题栏背景颜色
     */
    private void updateTitleBar() {
	// 顶部Bar区域设置
	LinearLayout topbar = (LinearLayout) contentView.findViewById(R.id.kds_stock_title_short_layout);
	// Both the topBarLayout and the header row get backgrounds: a gradient drawable when the
	// indicator is shown, skin colours otherwise.
	if (PlatformConfig.isShowIndicator()) {
	    topBarLayout.setBackgroundResource(R.drawable.bg_topbar_gradient_color);
	    contentView.findViewById(R.id.kds_stock_title_short_layout).setBackgroundResource(R.drawable.bg_topbar_gradient_color);
	} else {

	    topBarLayout.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
	    contentView.findViewById(R.id.kds_stock_title_short_layout).setBackgroundColor(
		    SkinManager.getColor("topTabBarColor"));
	}

	// The three header labels are looked up inside the header row each call, so the fields always
	// point at the current view tree.
	stockNameText = (TextView) topbar.findViewById(R.id.txt_stockName);
	stockPriceText = (TextView) topbar.findViewById(R.id.txt_stock_price);
	stockZdfText = (TextView) topbar.findViewById(R.id.txt_stock_zdf);

	stockNameText.setText(Res.getString(R.string.kds_hq_stockName));
	stockPriceText.setText(Res.getString(R.string.kds_hq_xianjia));
	stockZdfText.setText(Res.getString(R.string.kds_hq_zhangfu));

	stockNameText.setTextColor(SkinManager.getColor("topTableHeaderTextColor"));
	stockPriceText.setTextColor(SkinManager.getColor("topTableHeaderTextColor"));
	stockZdfText.setTextColor(SkinManager.getColor("topTableHeaderTextColor"));

	// Also re-skins the market bar, so theme changes reach it through this method.
	marketBarView.applySkinColors();

    }

    /***
     * 请求自选股
     */
    final void requestUserStockList() {
	// Defaults request the first SCROLLMSGNUM rows; the branch below narrows this.
	int requestCount = SCROLLMSGNUM;
	int startIndex = 0;
	showNetReqProgress();
	// An unsorted state sends sort field 0 even if a column was picked earlier.
	if (sortOrder == -1) {
	    sortType = 0; // 不排序时还原到默认排序
	}

	int count = UserStockSQLMgr.getUserStockCount(mActivity);
	Logger.debug("UserStockTBServer", "refresh 自选股[刷新]:自选股个数:" + count);
	// 滚动加载模式下每次最多请求SCROLLMSGNUM只，从滚动起始索引开始
	if (Res.getBoolean(R.bool.kconfigs_isScrollLoadStockData) && count > SCROLLMSGNUM) {
	    startIndex = scrollStartIndex;
	} else {
	    requestCount = count;
	}
	Logger.debug("自选股-列表刷新", "自选股总个数：" + count + ",请求的起始索引：" + startIndex + ",请求的数量："
		+ requestCount);
	// Codes and market ids are the strings stored by refresh, so refresh must run before this for
	// the current list to be sent.
	UserStockReq.req(userStockCodes, requestCount, (byte) sortType, sortOrder, startIndex, userStockMarketIds,
		reqCallback);
    }

    /**
     * 指数行情图
     */
    private void requestIndexQuotes() {
	String marketCode = "999999,399001";// 上证指数和深证成指
	byte sortType = 0; // 不排序
	// Market types pair with the codes by position.
	String marketType = "2,1";
	int count = 2;
	// Sort order -1 and start 0 ask for both rows unsorted; the reply goes to IndexQuoteCallback
	// rather than reqCallback.
	UserStockReq.req(marketCode, count, sortType, -1, 0, marketType, new IndexQuoteCallback(this, mActivity));
    }

    /**
     * Wires the platform 2 header: it re-skins the header, then gives the price and change columns
     * view ids 1 and 2.
     */
    public void bindSortHeader() {
	LinearLayout topbar = (LinearLayout) contentView.findViewById(R.id.kds_stock_title_short_layout);
	updateTitleBar();
	View stockPrice = topbar.findViewById(R.id.layout_stock_price);
	View stockZdf = topbar.findViewById(R.id.layout_stock_zdf);
	// These ids are the indexes onClick uses into getPXTitleFields, so they must stay within that
	// array.
	stockPrice.setId(1);
	stockZdf.setId(2);
	stockPrice.setOnClickListener(this);
	stockZdf.setOnClickListener(this);
    }

    /**
     * 在刷新和切换主题的时候需要更新该界面
     */
    public void updateSyncView(View view) {
	// Logged-in users see the banner only for fund-account sync, which also sends a bind-status
	// query through reqCallback; guests always see it with the default text.
	if (!KdsUserAccount.isGuest()) {
	    Logger.info("点此同步账号自选股", "[刷新页面]非游客用户");
	    if (KdsSysConfig.getUserStockSyncType() == KdsSysConfig.USER_STOCK_SYN_PHONENUM) {
		Logger.info("点此同步账号自选股", "[刷新页面]手机号码同步自选股类型");
		synMyStockLayout.setVisibility(View.GONE);
	    } else if (KdsSysConfig.getUserStockSyncType() == KdsSysConfig.USER_STOCK_ZJZH) {
		Logger.info("点此同步账号自选股", "[刷新页面]资金账号同步自选股类型 DEVICE_ID:" + SysConfigs.IMEI);
		synMyStockLayout.setVisibility(View.VISIBLE);
		// 发送自选股绑定状态检测
		UserStockReq.reqZXGTBSelectBind(SysConfigs.IMEI, reqCallback, "selectBindAccount", true);
	    } else {
		Logger.info("点此同步账号自选股", "[刷新页面][警告]没有同步自选股类型");
		synMyStockLayout.setVisibility(View.GONE);
	    }
	} else {
	    Logger.info("点此同步账号自选股", "游客用户");
	    // 游客用户重置文字描述
	    synMyStockText.setText(Res.getString(R.string.click_syn_my_stock));
	    synMyStockLayout.setVisibility(View.VISIBLE);
	}
    }

    /**
     * 更改排序图标显示
     * 
     * @param view
     * @param viewId
     *            TableView的ID
     * @param direction
     *            箭头方向，0升|1降，其他值隐藏
     */
    protected void updateSortIcon(View view, int viewId, int direction) {
	// slvAdapter exists only off platform 2, so the platform test must come first to avoid
	// touching a null adapter.
	if ((PlatformConfig.isAppointedPlatform(2)) || slvAdapter.getHeaders() != null) {

	    if (view == null) {
		view = mActivity.findViewById(viewId);
	    }

	    if (view == null)
		return;
	    SVGView iconView = (SVGView) view.findViewById(R.id.simg_sort_type);
	    // Any icon change also restarts paging at row 0 and asks for a scroll to the top on the
	    // next adapter update.
	    sortPending = 0;
	    scrollStartIndex = 0;
	    needScrollToTop = true;
	    // Direction 0 shows the up icon, 1 the down icon, any other value hides it.
	    if (direction == 0) {
		iconView.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_sort_type_top"), null);
		iconView.setVisibility(View.VISIBLE);
	    } else if (direction == 1) {
		iconView.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_sort_type_bottom"), null);
		iconView.setVisibility(View.VISIBLE);
	    } else
		iconView.setVisibility(View.GONE);
	}
    }

    /**
     * 以动画显示同步自选股的布局
     */
    public void showSynLayout(RelativeLayout synMyStockLayout) {
	// The listener is attached after the animation starts and receives the layout it animates.
	Animation displayBottomAnim = AnimationUtils.loadAnimation(mActivity, R.anim.zxgtb_show_bottom);
	synMyStockLayout.startAnimation(displayBottomAnim);
	displayBottomAnim.setAnimationListener(new ShowAnimationListener(this, synMyStockLayout));
    }

    /**
     * <p>
     * 保存自选股
     * </p>
     * 
     * @param util
     */
    public void saveStockList(StockListUtil util) {
	// The database is cleared and refilled from the util lists with the fixed group "自选" and "0",
	// then refresh rebuilds the screen from it.
	UserStockSQLMgr.deleteAll(mActivity);
	UserStockSQLMgr.insertData(mActivity,
		util.list1,
		util.list2, util.list3, util.list4, "自选",
		"0",
		util.list7);

	refresh();
    }

    /**
     * isListEmpty为true时隐藏列表，否则按平台显示对应的列表
     */
    public void setListVisible(boolean isListEmpty) {
	// An empty list hides both widgets; otherwise only the platform's own list shows, and the
	// header bar follows it.
	if (isListEmpty) {
	    scrollListView.setVisibility(View.GONE);
	    pullRefreshListView.setVisibility(View.GONE);
	} else {
	    switch (PlatformConfig.getCurrentPlatform()) {
	    case 2:
		scrollListView.setVisibility(View.GONE);
		topBarLayout.setVisibility(View.VISIBLE);// 必须设置可见才行
		pullRefreshListView.setVisibility(View.VISIBLE);
		break;
	    default:
		scrollListView.setVisibility(View.VISIBLE);
		topBarLayout.setVisibility(View.GONE);// 默认是不显示的
		pullRefreshListView.setVisibility(View.GONE);
		break;
	    }
	}
    }

    /**
     * 更新适配器里面的数据
     * 
     * @param newdata
     *            StockData of String
     */
    protected void refreshStockAdapter(String[][] newdata, int[][] colors, int scrollStart) {
	// Platform 2 also ends the pull-to-refresh indicator; only the scroll adapter takes the scroll
	// start index.
	switch (PlatformConfig.getCurrentPlatform()) {
	case 2:
	    pullAdapter.setRowData(newdata, colors);
	    pullAdapter.notifyDataSetChanged();
	    pullRefreshListView.onRefreshComplete();
	    break;
	default:
	    slvAdapter.setRowData(newdata, colors, scrollStart);
	    slvAdapter.notifyDataSetChanged();
	    break;
	}
	// Runs after the data change so the jump targets the new rows.
	scrollToTopIfNeeded();
    }

    @Override
    public void autoRefresh() {
	super.autoRefresh();
	Logger.debug("TAG", "ViewLoader:自选数据：autoRefresh()");
	// Flags the request as automatic before sending it.
	requestDataByMode(true);
    }

    protected void scrollToTopIfNeeded() {

	// The flag is cleared even when no scroll was needed, so one sort tap causes at most one jump.
	if (needScrollToTop) {
	    if (PlatformConfig.isAppointedPlatform(2))
		pullRefreshListView.getRefreshableView().setSelection(0);
	    else
		scrollListView.setFirstSelection();
	}
	needScrollToTop = false;
    }

    public void hideSynLayout(RelativeLayout synMyStockLayout) {
	// Same pattern as showSynLayout with the hide animation.
	Animation displayBottomAnim = AnimationUtils.loadAnimation(mActivity, R.anim.zxgtb_display_bottom);
	synMyStockLayout.startAnimation(displayBottomAnim);
	displayBottomAnim.setAnimationListener(new HideAnimationListener(this, synMyStockLayout));
    }

    protected void requestDataByMode(boolean isAutoRefresh) {
	// On platform 2 this path requests only the two index quotes.
	setCurrentRefreshIsAuto(isAutoRefresh);
	if (PlatformConfig.isAppointedPlatform(2)) {
	    requestIndexQuotes();
	} else {
	    requestUserStockList();
	}

    }

    @Override
    public void hideNetReqDialog() {
	super.hideNetReqDialog();
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
	// The view id indexes the sort field table, which works for the header ids 1 and 2 set in
	// bindSortHeader.
	currentSortId = v.getId();
	int field = UserStockViewControl.getPXTitleFields()[currentSortId];
	if (field == 0) // 不可排序的列不处理
	    return;

	sortType = (byte) field;
	/**
	 * 同一列进行排序需要修改方向值，周期性变化：1 -> 0 -> -1（不排序）
	 */
	if (currentSortId == lastSortId) {// 同一列修改方向标识
	    if (sortOrder == 0) {
		sortOrder = -1;
	    } else if (sortOrder == 1) {
		sortOrder = 0;
	    } else {
		sortOrder = 1;
	    }
	    updateSortIcon(v, currentSortId, sortOrder);
	} else {// 新排序列，重置方向
	    // A new column always starts at 1; then the previous column's icon is hidden through its
	    // id, which also resets paging.
	    sortOrder = 1;
	    updateSortIcon(v, currentSortId, sortOrder);
	    sortType = UserStockViewControl.getPXTitleFields()[currentSortId]; // 根据点击的列的id修改排序方式
	    updateSortIcon(mActivity.findViewById(lastSortId), lastSortId, -1);// 清除以前升降的图标
	}

	// Unsorting still refreshes, since sortType is nonzero here; requestUserStockList then sends
	// field 0.
	if (sortType != 0) {
	    refresh();
	    needScrollToTop = true;
	}
	// Stored after the request so the next tap can tell same column from new column.
	lastSortId = currentSortId;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	// Inflated without attaching; the container attaches it.
	return inflater.inflate(R.layout.kds_user_stock_layout, container, false);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// Registration happens only in onResumeInit when this fragment is current, so
	// unregisterReceiver may throw IllegalArgumentException for a receiver never registered; the
	// catch absorbs it.
	try {
	    mActivity.unregisterReceiver(refreshReceiver);
	} catch (Exception e) {

	}
    }

    @Override
    public void onDetach() {
	super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
	openStockDetail(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean returned;
	int itemId = item.getItemId();
	// The home item opens the edit fragment, reused across taps with a fresh callback each time,
	// and returns false without passing to super.
	if (itemId == android.R.id.home) {
	    if (editFragment == null)
		editFragment = new UserStockEditFragment();
	    editFragment.setListener(new EditFinishedCallback(this));
	    this.switchFragmentForStack(editFragment);
	    mActionBar.resetTitleToDefault();
	    mActionBar.setTitle("自选管理");
	    returned = false;
	} else {
	    if (itemId == R.id.search) {
		// The progress dialog is dismissed before the add-stock dialog opens.
		hideNetReqDialog();
		showAddUserStockDialog();
	    } else if (itemId == R.id.refresh) {
		refresh();
	    }
	    returned = super.onOptionsItemSelected(item);
	}
	return returned;
    }

    @Override
    public void onPause() {
	super.onPause();
	com.b.a.b.b("自选股页面");
	postAutoRefresh(null);
    }

    @Override
    public void onResume() {
	super.onResume();
	// Only the visible tab re-skins its views and schedules hideBarTask, 500 ms later.
	if (((KingDomFragmentActivity) (getSherlockActivity())).getCurrentFragment() instanceof KdsUserStockSherlockFragment) {
	    com.b.a.b.a("自选股页面");
	    // 绑定同步自选股
	    updateSyncView(contentView);
	    updateTitleBar();
	    // Each platform refreshes only the adapter it created in onViewCreated.
	    switch (PlatformConfig.getCurrentPlatform()) {
	    case 2:
		pullAdapter.notifyDataSetChanged();
		break;
	    default:
		scrollListView.setDividerColor(SkinManager.getColor("linePaintColor"));
		scrollListView.updateTitle(slvAdapter);
		slvAdapter.notifyDataSetChanged();
		break;
	    }
	    initSynMyStockView(contentView);
	    delayHandler.postDelayed(hideBarTask, 500);
	}

    }

    @Override
    public void onResumeInit() {
	super.onResumeInit();
	if (((KingDomFragmentActivity) (getSherlockActivity())).getCurrentFragment() instanceof KdsUserStockSherlockFragment) {

	    ActionBarTabSwitchMangger actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity) (mActivity))
		    .getActionBarTabSwitchMangger("KDS_ZiXuan");
	    if (actionBarTabSwitchMangger != null) {
		String inputContentValue;
		// A non-empty InputContentKey extra picks the tab; otherwise the manager's current tab
		// index is reused.
		if (getIntent() != null && (!StringUtils.isEmpty((inputContentValue = getIntent().getStringExtra("InputContentKey")))))
		    actionBarTabSwitchMangger.initTab(inputContentValue);
		else
		    actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().index);
		com.b.a.b.a(mActivity, "mode_hangqing_KDS_ZiXuan");
		onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().groupFunKey));
	    } else {
		// Without a tab manager the title comes from the KDS_Common_Tabbar config entry for
		// KDS_ZiXuan, in traditional or simplified form by current language.
		String configJsonStr = OtherPageConfigsManager.getInstance().getConfig();
		final String[] tabConfigOrder = new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" };
		// 获取Common_Tabbar
		List<Map<String, Object>> commonTabbarConfig = JsonConfigsParser.getJsonConfigInfo(configJsonStr, "KDS_Common_Tabbar", tabConfigOrder);
		if (commonTabbarConfig != null && commonTabbarConfig.size() > 0) {
		    for (Map<String, Object> tempTabbarData : commonTabbarConfig) {
			// Entries before the match set the default title and the loop continues; a match
			// overrides it and stops, and no match leaves the default.
			if ("KDS_ZiXuan".equals(tempTabbarData.get(tabConfigOrder[0])))
			{
			    mActionBar.resetTitleToDefault();
			    mActionBar.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? (String) tempTabbarData
				    .get(tabConfigOrder[2]) : (String) tempTabbarData.get(tabConfigOrder[1]));
			    break;
			}
			mActionBar.resetTitleToDefault();
			mActionBar.setTitle("我的自选");
		    }
		} else {
		    mActionBar.resetTitleToDefault();
		    mActionBar.setTitle("我的自选");
		}

	    }

	    mActionBar.hideIcon();
	    mActionBar.setLeftTextColor(Color.WHITE);
	    mActionBar.setLeftTextSize(15);

	    mActionBar.showBottomBar();

	    // Both the binding and the refresh broadcasts go to one receiver, registered each time
	    // this method runs for the current fragment.
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("action.hq.zxg.zjzhbind");
	    filter.addAction("action.hq.zxg.refresh");
	    mActivity.registerReceiver(refreshReceiver, filter);
	}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	this.firstVisibleItem = firstVisibleItem;
	this.visibleItemCount = visibleItemCount;
	// Logged-in users without fund-account sync never see the banner, so scrolling just hides it.
	if (KdsUserAccount.isGuest() == false && KdsSysConfig.getUserStockSyncType() != KdsSysConfig.USER_STOCK_ZJZH) {
	    // 非游客且不是资金账号同步方式就隐藏
	    if (synMyStockLayout != null) {
		synMyStockLayout.setVisibility(View.GONE);
	    }
	} else if ((totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount) || (firstVisibleItem < this.firstVisibleItem && canAutoHide)) {

	    if (synMyStockLayout.getVisibility() != View.VISIBLE) {
		// Dropping the queued message first keeps only the latest request pending.
		delayHandler.removeMessages(0);
		delayHandler.sendEmptyMessageDelayed(0, 200);

	    }

	} else if (firstVisibleItem > this.firstVisibleItem && canAutoHide) {
	    // A visible banner is sent message 1 after 10 ms; a hidden one gets message 0 after 1500
	    // ms.
	    delayHandler.removeMessages(0);
	    if (synMyStockLayout.getVisibility() == View.VISIBLE) {
		delayHandler.removeMessages(1);
		delayHandler.sendEmptyMessageDelayed(1, 10);
	    } else {
		delayHandler.sendEmptyMessageDelayed(0, 1500);
	    }
	}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	// Only a stopped scroll is handled, so one fling gives at most one reload.
	if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
	    return; // 只在滚动停止时处理
	// Reload when the list moved down more than 100 - visibleItemCount - 6 rows from the last
	// anchor, or up more than 6 rows.
	if (!(((firstVisibleItem - lastFirstVisibleItem > 100 - visibleItemCount - 6) | (lastFirstVisibleItem
		- firstVisibleItem > 6))))
	    return; // 偏移量不足，忽略不计

	// Example: 10 rows visible gives a threshold of 84; moving from 0 to 90 gives start index 84,
	// keeping 6 rows of margin above the view.
	scrollStartIndex = firstVisibleItem > 6 ? (firstVisibleItem - 6) : 0;// 起始索引前移6个位置
	if (Res.getBoolean(R.bool.kconfigs_isScrollLoadStockData))
	    refresh();

	// The anchor updates even when scroll-load mode is off and no reload is made.
	lastFirstVisibleItem = firstVisibleItem;

    }

    @Override
    public void onStart() {
	super.onStart();
	if (((KingDomFragmentActivity) (getSherlockActivity())).getCurrentFragment() instanceof KdsUserStockSherlockFragment) {
	}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	// Stored first because bindSortHeader and updateTitleBar look up views through contentView.
	contentView = view;

	scrollListView = (ScrollListView) (view.findViewById(R.id.slv_user_stock));
	topBarLayout = (LinearLayout) (view.findViewById(R.id.ll_topbar_bglayout));

	marketBarView = (KdsMarketBarView) (view.findViewById(R.id.kds_hq_guzhi_landscape_view));
	pullRefreshListView = (PullToRefreshListView) (view.findViewById(R.id.pull_refresh_list));
	switch (PlatformConfig.getCurrentPlatform()) {
	case 2:
	    topBarLayout.setVisibility(View.VISIBLE);// 必须设置可见才行

	    bindSortHeader(); // 设置表头点击事件

	    // stockData is still null here; the refreshStockAdapter call at the end supplies the first
	    // rows.
	    pullAdapter = new PullStockListAdapter(mActivity, stockData, stockColors, true);
	    pullRefreshListView.setAdapter(pullAdapter);
	    pullRefreshListView.setOnRefreshListener(new PullRefreshListener2(this));
	    pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	    pullRefreshListView.setOnScrollListener(this);
	    pullRefreshListView.setOnItemClickListener(new PullItemClickListener(this));
	    pullRefreshListView.getRefreshableView().setDividerHeight(0);// 去掉分割线的高度
	    pullRefreshListView.getRefreshableView().setDivider(null);// 去掉分割线
	    pullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);// 去掉右边的滚动条

	    break;
	default:
	    topBarLayout.setVisibility(View.GONE);// 默认是不显示的

	    // This fragment serves as click, context-menu, scroll and item-click listener for the
	    // scroll adapter.
	    slvAdapter = new HQStockSLVAdapter(mActivity, zxTitles, pxChooseFields, stockData, stockColors, displayColumnCount, showTitle, this,
		    this,
		    this,
		    this,
		    true
		);

	    scrollListView.setAdapter(slvAdapter);
	    scrollListView.setOnClickListener(this);
	    scrollListView.setDividerColor(SkinManager.getColor("linePaintColor"));
	    break;
	}

	// 添加自选股布局
	reqCallback = new UserStockCallback2(this, mActivity);
	addStockLayout = (LinearLayout) view.findViewById(R.id.ll_parent_add_mystock);
	addLikeStockText = (TextView) view.findViewById(R.id.tv_add_like_stock);
	addLikeStockText.setTextColor(SkinManager.getColor("normalTextColor"));
	addIconView = (SVGView) view.findViewById(R.id.iv_icon);
	addIconView.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_add_mystock"), null);

	if (Res.getBoolean(R.bool.hq_ZX_is_show_text)) {
	    addLikeStockText.setText("点击新增自选");
	    addLikeStockText.setTextColor(SkinManager.getColor("normalTextColor"));
	}
	addIconView.setOnClickListener(new AddStockClickListener(this));

	// The layout is looked up only once, so a value kept from an earlier view stays in use.
	if (synMyStockLayout == null)
	    synMyStockLayout = (RelativeLayout) contentView.findViewById(R.id.rl_syn_mystock);
	initSynMyStockView(view);
	synMyStockLayout.setOnClickListener(new SynStockClickListener(this));
	// 指数栏的初始数据
	int[][] colorData;
	// Two index rows labelled in column 0, with all-zero colours until quotes arrive.
	String[][] marketbarData = new String[2][columnCount];
	marketbarData[0][0] = "上证指数";
	marketbarData[1][0] = "深证指数";

	colorData = new int[2][displayColumnCount];

	marketBarView.setData(marketbarData, colorData);
	// The table is built from the database and shown before any network reply arrives.
	buildStockData();
	refreshStockAdapter(stockData, stockColors, scrollStartIndex);
	// Message 2 is queued 500 ms after setup.
	delayHandler.sendEmptyMessageDelayed(2, 500);
    }

    @Override
    public void refresh() {
	super.refresh();
	Logger.debug("TAG", "ViewLoader:自选数据：refresh()");

	// 获取所有自选股的代码和市场代码
	String[] temp = UserStockSQLMgr.queryStockCodesInvert(mActivity);
	// Fewer than two entries keeps the previously stored codes and market ids.
	if (temp != null && temp.length >= 2) {
	    userStockCodes = temp[0];
	    userStockMarketIds = temp[1];
	}

	Logger.debug("UserStockTBServer", "refresh 自选股[刷新]:userStockCodes:" + userStockCodes);
	Logger.debug("UserStockTBServer", "refresh 自选股[刷新]:userStockMarketids:" + userStockMarketIds);
	// Either string empty clears the table to zero rows and lets updateUserStockState show the
	// add-stock layout.
	if (StringUtils.isEmpty(userStockCodes) || StringUtils.isEmpty(userStockMarketIds)) { // 代码或市场编码为空
	    stockData = new String[0][columnCount];
	    stockColors = new int[0][displayColumnCount];
	    refreshStockAdapter(stockData, stockColors, scrollStartIndex);
	    // 根据自选股列表修改ActionBar界面状态
	    updateUserStockState();
	} else {
	    // 向服务端请求数据，返回更新
	    requestDataByMode(false);
	}

    }

}
