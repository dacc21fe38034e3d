/*
 * Shows one stock full screen in landscape, either as a minute chart or as one of several K-line
 * charts. A switch widget picks the chart: item 0 is the minute chart and item n is K-line type
 * klineTypes[n-1]. onCreate reads the stock from the intent extras and builds one MinuteViewNew
 * plus one KLineNew per K-line type. onResume chooses the starting chart from the DISPVIEW extra
 * and makes the first request. Each refresh first replays any cached protocol through a
 * StockDataTask, then, when the network is up, sends an HQReq request through the same task.
 * viewMode and klineIndex together decide which chart is shown and which data is requested.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.ClearCache;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.lanvavio.hejubao.common.hq.KLineNew;
import com.lanvavio.hejubao.common.hq.KlineUtils;
import com.lanvavio.hejubao.common.hq.MinuteViewNew;
import com.lanvavio.hejubao.common.hq.cache.CacheUtils;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.lanvavio.hejubao.common.hq.cache.MinuteCacheUtil;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;
import com.fennovik.commons.util.NetworkUtils;
import com.fennovik.commons.util.ObjectUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;

import kds.szkingdom.android.phone.protocol.ProtocolDispatcher;
import kds.szkingdom.android.phone.view.OnOffsetChangeListener;
import kds.szkingdom.android.phone.widget.KdsFenshiLandInfoWidget;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.KdsKLineLandInfoWidget;
import kds.szkingdom.android.phone.widget.KdsLandTitleWidget;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.android.phone.widget.OnSwitchStockListener;
import kds.szkingdom.commons.android.theme.SkinManager;

public class HQStockDataInfoActivityLandscape extends
        BaseSherlockFragmentActivity implements OnOffsetChangeListener,
        OnSwitchStockListener {

    /**
     * Filled only by readIntentData; requestData returns early while this is empty, so no request
     * is sent for a missing code.
     */
    protected String stockCode;
    protected String stockName;
    /**
     * Derived from marketId and stockType, both in readIntentData and again on every onResume; the
     * value 0 is the only one that allows the fuquan request mode.
     */
    protected int mainType;

    protected MinuteViewNew minuteView;

    /**
     * One view per entry of KLineNew.klineTypes, in the same order, so klineIndex addresses both
     * arrays alike.
     */
    protected KLineNew[] klineViews;
    Bundle extras;

    private FrameLayout contentLayout;
    protected KdsItemSwitchWidget landSwitchWidget;
    private IndicatorView indicatorView;
    private View bottomLine;
    private KdsLandTitleWidget titleWidget;
    TabVisibilityController visibilityController;
    KdsFenshiLandInfoWidget fenshiInfoWidget;
    KdsKLineLandInfoWidget klineInfoWidget;

    /**
     * Index into klineViews of the K-line chart currently shown or requested; it is only
     * meaningful while viewMode is 1.
     */
    int klineIndex = 0;
    protected int subIndex = 0;
    protected int from = 0;

    private int stockType;

    private short marketId;

    /**
     * Shared by the minute view, which reports its info through it; the K-line handler below is
     * shared by every K-line view.
     */
    private Handler minuteHandler = new MinuteInfoHandler(this);
    private Handler klineHandler = new KlineInfoHandler(this);
    private StockDataTask dataTask;

    /**
     * Passed unchanged to every reqKLine call, both from requestData and from onKlineDataReady.
     */
    int klineRequestCount = 1;
    // 控制是否使用复权
    boolean fuquanEnabled = false;

    /**
     * Eight tabs, minute first and then the K-line periods; the indicator's cursor count is taken
     * from this length.
     */
    private int[] tabIds = new int[] { R.id.tv_fenshi_landscape,
            R.id.tv_rik_landscape, R.id.tv_zhouk_landscape,
            R.id.tv_yuek_landscape, R.id.tv_five_landscape,
            R.id.tv_fifteen_landscape, R.id.tv_thirty_landscape,
            R.id.tv_hour_landscape };

    private TextView[] tabViews = new TextView[tabIds.length];

    /**
     * Called from onPause, so chart bitmaps are freed whenever the screen leaves the foreground;
     * the K-line bitmaps are freed even when no minute view exists.
     */
    protected void releaseMinuteView() {
        if (minuteView != null) {
            minuteView.recycle();
        }
        KlineUtils.bitmapRecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // extras must be set before readIntentData and before onResume, onPause and requestData,
        // all of which read or write it.
        extras = getIntent().getExtras();
        readIntentData();
        // Fullscreen is requested before setContentView so the layout is inflated into the
        // fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.kds_hqstockdatainfo_new_new_landscape);
        initViews();
        // Created after initViews; onSwitchStock and updateContentView rely on it being present.
        visibilityController = new TabVisibilityController(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears the stock type entry in the extras this activity holds, before chart memory is
        // released and the cache is cleared.
        extras.putString("STOCKTYPE", null);
        releaseMinuteView();

        ClearCache.clearCache(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after destroy keeps releaseMinuteView and later calls from using a
        // destroyed view.
        if (minuteView != null) {
            minuteView.destroy();
            minuteView = null;
        }
    }

    private void readIntentData() {

        String tmpStockCode = extras
                .getString("HQ_STOCKCODE");
        Log.d("TAG", "initStockData 股票代码：tmpStockCode = " + tmpStockCode);

        // With an empty code nothing is read, so the stock fields keep their defaults and
        // requestData later does nothing.
        if (!StringUtils.isEmpty(tmpStockCode)) {
            stockCode = tmpStockCode;
            stockType = extras
                    .getShort("HQ_STOCKTYPE");
            marketId = extras
                    .getShort("HQ_MARKETID");
            stockName = extras
                    .getString("HQ_STOCKNAME");
            // mainType is derived from the market and type just read, for example to choose the
            // request mode and to pass to setData.
            mainType = ProtocolUtils.getTypeAsMarketIdWType(marketId, stockType);

            // 把组件内部数据清除。
            extras.putString("HQ_STOCKCODE", "");
            extras.putString("HQ_STOCKNAME", "");
        }
    }

    private void initSwitch() {
        landSwitchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_land_switch_root);
        landSwitchWidget.setItemColors(
                SkinManager.getColor("SelectedLandTextColor"),
                SkinManager.getColor("UnSelectedLandTextColor"),
                SkinManager.getColor("SelectedLandBgColor"),
                SkinManager.getColor("UnSelectedLandBgColor"));
        // This activity receives the switch callbacks in onSwitchStock.
        landSwitchWidget.setOnSwitchStockListener(this);
    }

    LoadingLayout loadingLayout;
    ProgressBar progressBar;

    protected void initViews() {
        // 设置面板的颜色
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_content_portrait);
        mainLayout.setBackgroundColor(SkinManager
                .getColor("contentBackgroundColor"));

        contentLayout = (FrameLayout) findViewById(R.id.stockdatainfo_content);

        initSwitch();
        fenshiInfoWidget = (KdsFenshiLandInfoWidget) findViewById(R.id.kfliw_hq_info);
        klineInfoWidget = (KdsKLineLandInfoWidget) findViewById(R.id.kfliw_hq_kline_info);

        indicatorView = (IndicatorView) findViewById(R.id.kds_hq_land_indicator_view);
        bottomLine = findViewById(R.id.kds_hq_land_bottomline);

        // One cursor per tab in tabIds; onSwitchStock moves the cursor to the switch tag.
        indicatorView.setCursorCount(tabIds.length);
        indicatorView.setTabColor(SkinManager
                .getColor("topTabIndicatorColor"));
        indicatorView.setSpace(1);

        // When the platform hides the indicator, its bottom line goes too, and onSwitchStock then
        // skips cursor updates.
        if (!PlatformConfig.isShowIndicator()) {
            indicatorView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }

        // Default task, used by requestData when useCache is false and obtainTask is therefore not
        // called.
        dataTask = new StockDataTask(this, this);

        titleWidget = (KdsLandTitleWidget) findViewById(R.id.kfltw_hq_title);
        titleWidget.setOnTouchListener(new TitleTouchListener(
                HQStockDataInfoActivityLandscape.this));

        // Both chart kinds are built up front; updateContentView only swaps which one sits in
        // contentLayout.
        initMinuteView();
        initKlineViews();

        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        loadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
        // The loading layout starts visible; applyMinuteProtocol switches it to its empty state
        // when a minute reply has no points.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化分时获得的控件,并且赋值一些属性
     * 
     */
    private void initMinuteView() {
        minuteView = new MinuteViewNew(this);
        minuteView.setInfoHandler(minuteHandler);
        // The view is configured with portrait orientation even though the screen is landscape.
        minuteView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        minuteView.setBackgroundColor(SkinManager.getColor("fenshiLandBg"));
        minuteView.setFangkuangColor(SkinManager.getColor("fenshiFK"));
        minuteView.setAreaBackgroundColor(SkinManager
                .getColor("minuteLandArea"));
        minuteView.setTextColor(SkinManager.getColor("landTitleCJColor"));
        minuteView
                .setOnEventClickListener(new MinuteEventClickListener(this));
    }

    private void initKlineViews() {
        klineViews = new KLineNew[KLineNew.klineTypes.length];
        for (int i = 0; i < klineViews.length; i++) {
            klineViews[i] = new KLineNew(this);
            klineViews[i].setInfoHandler(klineHandler);
            klineViews[i].setOrientation(Configuration.ORIENTATION_PORTRAIT);
            // 初始化指标
            klineViews[i].setTechChangeIndex(KlineUtils.getKlineTechIndex());
            // Entry i of klineViews is bound to K-line type klineTypes[i].
            klineViews[i]
                    .setCurrentKltype(KLineNew.klineTypes[i]);
            klineViews[i].setBackgroundColor(SkinManager
                    .getColor("fenshiLandBg"));
            klineViews[i].setFangkuangColor(SkinManager.getColor("fenshiFK"));
            klineViews[i].setMA5Color(SkinManager.getColor("MA5Color"));
            klineViews[i].setMA10Color(SkinManager.getColor("MA10Color"));
            klineViews[i].setMA30Color(SkinManager.getColor("MA30Color"));
            klineViews[i]
                    .setOnKlineTypeChangeListener(new KlineTypeChangeListener(
                            this));
            klineViews[i]
                    .setOnEventClickListener(new KlineEventClickListener(this));
            // This activity receives offset callbacks in onKlineDataReady.
            klineViews[i].setOnOffsetChangeListener(this);
        }
    }

    @Override
    public void onKlineDataReady(int key) {
        // Keys below 100 are ignored. For larger keys a request is sent using the server date and
        // the last cached time of the shown K-line type.
        if (key >= 100) {
            int dwdate = CacheUtils.getServerDate();
            int dwtime = KlineCacheUtil.getInstance().selLastDwtime(stockCode,
                    marketId, klineViews[klineIndex].getCurrentKltype());

            // Mode 4 is used only for mainType 0 with fuquan switched on both here and in the
            // resource flag; otherwise mode 2 is used, the same choice requestData makes.
            if (mainType == 0 && fuquanEnabled
                    && Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
                HQReq.reqKLine(stockCode, marketId,
                        KlineUtils.getKlineType(), dwdate, dwtime,
                        klineRequestCount, dataTask,
                        4, false);
            } else {
                HQReq.reqKLine(stockCode, marketId,
                        KlineUtils.getKlineType(), dwdate, dwtime,
                        klineRequestCount, dataTask,
                        2, false);
            }

        }
    }

    /**
     * 切换分时或K线子界面。
     * 
     * @param tag
     *            0表示当前选中分时界面；其他表示当前选中K线界面
     */
    @Override
    public void onSwitchStock(final int tag, final View currentView,
            View convertView, boolean init) {

        // Any open panel is closed and reset before the chart changes, so it never shows stale
        // state for the new chart.
        visibilityController.dismiss();
        visibilityController.reset();

        if (indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setTagCursorIndex(tag);
        }
        
        // Tag 0 is the minute chart; any other tag is a K-line chart. For example, tag 3 sets the
        // global K-line type to klineTypes[2].
        if(tag == 0){
            viewMode = 0;
        }else{
            viewMode = 1;
        }

        // 这里更新分时或者K线的 viewMode
        if (viewMode == 1) {
            // The type is stored globally first, so klineIndex, the requests and the cache key all
            // read the same value.
            KlineUtils.setKlineType(KLineNew.klineTypes[tag - 1]);
            klineIndex = KLineNew.indexOfKlineType((int) KlineUtils.getKlineType());
            updateContentView();
            klineSelected = true;
            klineViews[klineIndex].setKlineType(KlineUtils.getKlineType());
        } else {
            // Type 0 marks the minute chart in the shared K-line setting; the cache key built in
            // requestData then uses type 0 too.
            KlineUtils.setKlineType((short) 0);
            updateContentView();
            minuteSelected = true;
            // 切换了viewMode就调用请求。
            refresh();
        }

    }

    private void updateContentView() {
        // Only one chart is ever attached, so the content is cleared before the selected view is
        // added.
        contentLayout.removeAllViews();
        switch (viewMode) {
        case 0:
            visibilityController.setVisibility(View.GONE);
            contentLayout.addView(minuteView);
            break;
        case 1:
            visibilityController.setVisibility(View.VISIBLE);
            // The panel toggle is enabled only for K-line indexes 2 and up, so the first two
            // K-line views get the panel without it.
            if (klineIndex >= 2) {
                visibilityController.setToggleEnabled(true);
            } else {
                visibilityController.setToggleEnabled(false);
            }
            klineViews[klineIndex].setTechChangeIndex(KlineUtils.getKlineTechIndex());
            contentLayout.addView(klineViews[klineIndex]);
            break;
        }
    }

    /**
     * Reuses the most recently pooled task by taking the last list element, so removal does not
     * shift the rest; with an empty pool a new task is built.
     */
    private StockDataTask obtainTask() {
        int size = taskPool.size();
        StockDataTask result;
        if (size > 0) {
            result = taskPool.remove(size - 1);
        } else {
            result = new StockDataTask(this, this);
        }

        return result;
    }

    public boolean delZiXuan() {
        return false;
    }

    /**
     * Joins its parts with underscores, for example type 0, market 1, code "X", time 5 gives
     * "stockInfo_0_1_X_5"; K-line keys pass "date_time" as the last part.
     */
    private String buildCacheKey(String stockCode, short type, int marketId,
            Object dwtime) {
        StringBuilder keyBuilder = new StringBuilder("stockInfo_");
        keyBuilder.append(type).append("_").append(marketId).append("_")
                .append(stockCode).append("_").append(dwtime);
        return keyBuilder.toString();
    }

    void applyMinuteProtocol(HQFSZHProtocol protocol) {

        // A null protocol, such as an empty cache lookup, only repaints the current data.
        if (protocol == null) {
            minuteView.invalidate();
        } else {
            // An empty reply still reaches setData and the title, so the chart and title are
            // updated to the empty result as well.
            if (protocol.resp_wFSDataCount <= 0) {
                loadingLayout.showEmpty();
            }
            this.minuteView.setData(protocol, mainType);
            titleWidget.setFenshiData(protocol, mainType);
        }
    }

    void applyKlineProtocol(HQKXZHProtocol protocol0, KLineNew klineView) {
        // mainType is narrowed to short for the K-line view, while the title widget takes the int.
        klineView.setResData(protocol0, (short) mainType);
        titleWidget.setKlineData(protocol0, mainType);
    }

    /**
     * Hands a protocol to ProtocolDispatcher under the given cache key; loadTaskData reads
     * protocols back from ProtocolDispatcher by such a key.
     */
    void dispatchProtocol(String cacheKey, AProtocol protocol) {
        ProtocolDispatcher.dispatch(this, cacheKey, protocol);
    }

    /**
     * Replays cached data through the normal success path, passing null in place of the request
     * and the cached protocol, which may be null. The progress bar is hidden first, so cached
     * content shows without the spinner.
     */
    private void loadTaskData(StockDataTask task, int viewMode) {
        AProtocol protocol = ProtocolDispatcher.getProtocol(this, task.cacheKey);
        progressBar.setVisibility(View.GONE);
        task.setRequestType(viewMode);
        task.onSuccess(null, protocol);
    }

    private int viewMode = 0;
    int pendingIndex = 0;

    boolean klineSelected = false;
    boolean minuteSelected = false;

    ArrayList<StockDataTask> taskPool = new ArrayList<StockDataTask>();

    /**
     * When true, each refresh first shows cached data and then asks the network; when false, only
     * the network request is made.
     */
    boolean useCache = true;

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on each resume from the stored market and type.
        mainType= ProtocolUtils.getTypeAsMarketIdWType(marketId, stockType);
        
        // DISPVIEW "minuteView" or a missing or unknown value shows the minute chart; "kLineView"
        // shows the K-line chart for the type stored in KlineUtils.
        if (!StringUtils.isEmpty(extras
                .getString("DISPVIEW"))
                && extras.getString("DISPVIEW")
                        .equals("minuteView")) {
            viewMode = 0;
            landSwitchWidget.setItemSelected(0);
        } else if (!StringUtils
                .isEmpty(extras.getString("DISPVIEW"))
                && extras.getString("DISPVIEW")
                        .equals("kLineView")) {
            viewMode = 1;
            klineIndex = KLineNew.indexOfKlineType((int) KlineUtils.getKlineType());
            // This mirrors the shift in onSwitchStock: the kline view at klineIndex sits on switch
            // item klineIndex + 1.
            landSwitchWidget.setItemSelected(klineIndex + 1);
            klineViews[klineIndex].setKlineType(KlineUtils.getKlineType());

        } else {
            viewMode = 0;
            landSwitchWidget.setItemSelected(0);
        }
        // Must follow the viewMode and klineIndex choice above, since it attaches the view they
        // select.
        updateContentView();

        from = extras.getInt("HQ_FROM");

        // 进去的时候，请求一次。
        refresh();
        postAutoRefresh(landSwitchWidget);
        setCurrentRefreshIsAuto(true);
        
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
        refresh();
    }

    @Override
    public void refresh() {
        requestData();
    }

    private void requestData() {

        // Nothing is requested without a stock code or before initViews has set the content
        // layout.
        if (StringUtils.isEmpty(stockCode) || !ObjectUtils.isNotNull(contentLayout)) {
            return;
        }

        Logger.info("个股详情刷新", "10- 横屏 reqData 股票代码 = " + stockCode);

        // Every manual or automatic refresh re-enables auto refresh.
        setCanAutoRefresh(true);

        switch (this.viewMode) {
        case 0:
            // The last cached minute time is used both in the cache key and as the start time of
            // the network request.
            int lastShanghaiDWTime = MinuteCacheUtil.getInstance()
                    .selLastDwtime(stockCode,marketId);

            Logger.debug(
                    "",
                    "---------dwtime--------" + lastShanghaiDWTime
                            + ",stockCode = " + stockCode + ",mainType = "
                            + mainType + ",marketId = " + marketId);

            if (useCache) {
                Logger.info("K线调试", "========= 先使用分时缓存数据");
                // A task from the pool replaces dataTask, so the network request below goes
                // through the same task that just replayed the cache.
                dataTask = obtainTask();
                dataTask.setCacheKey(buildCacheKey(stockCode,
                        (short) viewMode, marketId, lastShanghaiDWTime));
                loadTaskData(dataTask, 0);
            }

            if (NetworkUtils.isNetworkAvailable(this)) {
                Logger.info("K线调试", "========= 开始请求分时数据");
                dataTask.setRequestType(viewMode);
                HQReq.reqFs(dataTask, stockCode, mainType, marketId,    
                        lastShanghaiDWTime, false);

            } else {
                Logger.info("K线调试", "========= 开始请求分时数据,网络不通，停止请求");
            }

            break;
        case 1:
            int dwdate = 0;
            int dwtime = 0;
            // The time range depends on the category of the shown view's K-line type: categories 0
            // and 1 resume from the cache, and any other category keeps both values at 0.
            int marketType = KlineCacheUtil.getInstance().getKlineType(
                    klineViews[klineIndex].getCurrentKltype());
            switch (marketType) {
            case 0:
            case 1:
                dwtime = KlineCacheUtil.getInstance().selLastDwtime(stockCode,
                        marketId, klineViews[klineIndex].getCurrentKltype());
                // Date 0 asks for the full history when nothing is cached; otherwise the server
                // date plus the last cached time asks only for newer bars.
                if (dwtime == 0) {
                    // 拉全部数据
                    dwdate = 0;
                } else {
                    dwdate = CacheUtils.getServerDate();
                }
                break;
            default:
                break;
            }

            Logger.debug("", "------dwdate---" + dwdate + "--dwtime---"
                    + dwtime + ",marketId = " + marketId + ",stockCode = "
                    + stockCode + ",mainType = " + mainType);

            if (useCache) {

                Logger.info("K线调试", "========= 先使用K线缓存数据");

                dataTask = obtainTask();
                // The key ends in "date_time", for example "0_0" when nothing is cached, so cached
                // replies for full and partial loads are stored apart.
                dataTask.setCacheKey(buildCacheKey(stockCode,
                        KlineUtils.getKlineType(), marketId,
                        dwdate + "_" + dwtime));

                loadTaskData(dataTask, KlineUtils.getKlineType());
            }

            if (NetworkUtils.isNetworkAvailable(this)) {
                Logger.info("K线调试", "========= 开始请求K线数据");
                dataTask.setRequestType(KlineUtils
                        .getKlineType());

                // 是否支持复权由资源文件区分
                if (mainType == 0
                        && fuquanEnabled
                        && Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
                    HQReq.reqKLine(stockCode, marketId,
                            KlineUtils.getKlineType(), dwdate, dwtime,
                            klineRequestCount, dataTask,
                            4, false);

                } else {
                    HQReq.reqKLine(stockCode, marketId,
                            KlineUtils.getKlineType(), dwdate, dwtime,
                            klineRequestCount, dataTask,
                            2, false);
                }
            } else {
                Logger.info("K线调试", "========= 开始请求K线数据,网络不通，停止请求");
            }
        }
    }

    /**
     * Always returns false; no watchlist change happens from this screen.
     */
    public boolean AddZixuan() {
        return false;
    }

    public void fastTrade() {
    }

    public int getFromID() {
        return 0;
    }

    public void setCurrentSubView() {
    }

    public int getModeID() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.search_refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, refresh reloads the current chart, and search does nothing here;
        // every item still goes on to the superclass handler.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.refresh) {
            refresh();
        } else if (id == R.id.search) {

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null; callers get no activity from this screen.
     */
    public Activity getCurrentAct() {
        return null;
    }

    public boolean isEnableFastTrade() {
        return false;
    }

    public void showOrHideAddStock(boolean isVisible, boolean forceRefresh) {
    }
}
