/*
 * Shows a list of index constituent stocks under three tabs, with tab changes arriving from a
 * KdsItemSwitchWidget through onSwitchStock. bindStock stores the activity and stock; reload or a
 * tab switch then clears the list and sends a quote request whose page size and start index come
 * from pageSizes and startIndexes for selectedTab. populateList turns the row arrays for
 * selectedTab into inflated item views. stockRows and colorRows are indexed by tab, row and column
 * and start with zero rows per tab, so the list stays empty until they are replaced. updateTabs
 * recolors the tab labels from skin colors to mark selectedTab.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.netreq.HQReq;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.OnSwitchStockListener;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 指数成分股列表
 */
public class KdsConstituentStockLayout extends FrameLayout implements
        OnSwitchStockListener {
    // 头部成分股配置项
    private int[] tabIds = new int[]{R.id.txt_fenshi_cfg_tab1,
            R.id.txt_fenshi_cfg_tab2, R.id.txt_fenshi_cfg_tab3};
    /**
     * Filled from tabIds by updateTabs; each slot stays null until that first call.
     */
    private TextView[] tabViews = new TextView[tabIds.length];

    /**
     * Set only by bindStock and handed to the response handler.
     */
    Activity activity;

    private LayoutInflater inflater;

    private Context context;

    private KdsItemSwitchWidget switchWidget;

    private IndicatorView indicatorView;
    private View bottomLine;

    private LinearLayout contentLayout;

    /**
     * Column count of the placeholder row arrays allocated in the constructor.
     */
    int maxStockCount = 26;

    public KdsConstituentStockLayout(Context context) {
        this(context, null);
    }

    public KdsConstituentStockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kds_hq_fenshi_kline_constituent_stock,
                this, true);
        switchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_cfg_title);
        switchWidget.setOnSwitchStockListener(this);
        indicatorView = (IndicatorView) findViewById(R.id.kds__cfg_indicator_view);
        // One cursor per tab; the indicator and its bottom line are hidden for any skin other than
        // ORANGE_SKIN.
        indicatorView.setCursorCount(tabIds.length);
        indicatorView.setTabColor(SkinManager
                .getColor("topTabIndicatorColor"));
        bottomLine = findViewById(R.id.kds__cfg_bottomline);
        contentLayout = (LinearLayout) findViewById(R.id.ll_cfg_content);
        if (!SkinManager.getCurSkinType().equals(
                "ORANGE_SKIN")) {
            indicatorView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
        // updateTabs needs indicatorView already looked up, since it moves the cursor to
        // selectedTab.
        updateTabs();
        // Each tab starts with zero rows, so the populateList call below only clears the content
        // layout.
        this.stockRows = new String[3][0][maxStockCount];
        this.colorRows = new int[3][0][maxStockCount];
        populateList();
    }

    /**
     * Per-tab paging sent by requestConstituents: tab 0 asks for 8 rows from index 1, tab 1 for 8
     * from 0, tab 2 for 10 from 1.
     */
    private int[] pageSizes = new int[]{8, 8, 10};
    private int[] startIndexes = new int[]{1, 0, 1};
    private StockCacheInfo stockInfo;
    int selectedTab = 0;

    /**
     * Rows per tab, each an array of columns: 0 name, 1 code, 2 price, 3 the value shown for tabs
     * 0 and 1, 12 the value shown for tab 2; colorRows holds the matching colors at the same
     * indices.
     */
    String[][][] stockRows;
    int[][][] colorRows;

    final void populateList() {
        // Clearing before the empty check means a tab without rows shows an empty list rather than
        // the previous tab's rows.
        this.contentLayout.removeAllViews();
        if (stockRows[selectedTab] == null
                || stockRows[selectedTab].length == 0) {
            return;
        }
        for (int i = 0; i < stockRows[selectedTab].length; i++) {
            View convertView = inflater.inflate(
                    R.layout.kds_hq_fenshi_kline_constituent_stock_item, null);
            TextView stockNameView = (TextView) convertView
                    .findViewById(R.id.tv_stock_name);
            TextView stockCodeView = (TextView) convertView
                    .findViewById(R.id.tv_stock_code);
            TextView stockLastPriceView = (TextView) convertView
                    .findViewById(R.id.tv_stock_price);
            TextView stockValueView = (TextView) convertView
                    .findViewById(R.id.tv_stock_percent);
            // 名称
            stockNameView.setText(stockRows[selectedTab][i][0]);
            stockNameView.setTextColor(SkinManager.getColor("hypaintColor"));
            // 代码
            stockCodeView.setText(stockRows[selectedTab][i][1]);
            stockCodeView.setTextColor(SkinManager.getColor("hypaintColor"));
            // 最新价
            stockLastPriceView.setText(stockRows[selectedTab][i][2]);
            stockLastPriceView.setTextColor(colorRows[selectedTab][i][2]);
            // 前两个选项卡显示第3项数据，其余显示第12项数据
            if (selectedTab == 0 || selectedTab == 1) {
                // For tabs 0 and 1 the text is white and the value's color becomes the background
                // only when the list-layout boolean resource is true; tab 2 shows column 12 in the
                // skin's normal text color.
                String text = stockRows[selectedTab][i][3];
                stockValueView.setTextColor(Color.WHITE);

                // 如果布局是列表,则背景色与字体不同
                if (Res.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
                    stockValueView.setBackgroundColor(colorRows[selectedTab][i][3]);
                }

                stockValueView.setText(text);
            } else {

                stockValueView.setText(stockRows[selectedTab][i][12]);

                stockValueView.setTextColor(SkinManager
                        .getColor("normalTextColor"));
            }
            // 监听
            convertView.setOnClickListener(new ConstituentStockItemClickListener(this, i));
            contentLayout.addView(convertView);
        }

    }

    /**
     * 修改数据源选项的选中状态
     */
    private void updateTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            // Looks the views up again on every call; the selected tab gets the selected skin
            // colors and moves the indicator cursor, the others get the unselected colors.
            tabViews[i] = (TextView) this.findViewById(tabIds[i]);
            // The selected tab is the one whose rows are shown (selectedTab).
            if (i == selectedTab) {
                tabViews[i].setBackgroundColor(SkinManager
                        .getColor("SelectedBgColor"));
                tabViews[i].setTextColor(SkinManager
                        .getColor("SelectedTextColor"));
                indicatorView.setTagCursorIndex(i);
            } else {
                tabViews[i].setBackgroundColor(SkinManager
                        .getColor("UnSelectedBgColor"));
                tabViews[i].setTextColor(SkinManager
                        .getColor("UnSelectedTextColor"));
            }
        }
    }

    private void requestConstituents() {
        // stockInfo comes from bindStock, which must run before reload or a tab switch. Codes
        // 000001 and 999999 both map to sh#000001, 399001 and 399006 to their sz# form, and any
        // other code sends an empty string.
        String stockCode = stockInfo.stockCode;
        String constituentStockCode = "";
        if (stockCode.equals("000001") || stockCode.equals("999999")) {
            constituentStockCode = "sh#000001";
        } else if (stockCode.equals("399001")) {
            constituentStockCode = "sz#399001";
        } else if (stockCode.equals("399006")) {
            constituentStockCode = "sz#399006";
        }
        Logger.debug("KdsConstituentStockLayout", "---成分股-- stockCode:" + constituentStockCode);
        // The handler receives selectedTab as of this request, and the last string argument joins
        // it to a fixed prefix, e.g. hq_zhishu_chengfengu:2 for the third tab.
        HQReq.req(
                3,
                518,
                pageSizes[selectedTab],
                startIndexes[selectedTab],
                0,
                10,
                constituentStockCode,
                new ConstituentStockRespHandler(this,
                        activity, selectedTab),
                String.format("%s:%s",
                        "hq_zhishu_chengfengu", selectedTab), 1, false);
    }

    private void setViewFlipperContent(int selectedTab) {
        // The old rows disappear before the new request is sent.
        this.contentLayout.removeAllViews();
        requestConstituents();
    }

    /**
     * 页面刷新
     */
    public void reload() {
        setViewFlipperContent(this.selectedTab);
    }

    @Override
    public void onSwitchStock(int requestId, View frontView, View backView,
                            boolean displayNext) {
        // requestId becomes the tab index and indexes pageSizes, so it must be 0, 1 or 2; it is
        // set before the request so the new tab's paging is used.
        this.selectedTab = requestId;
        setViewFlipperContent(this.selectedTab);
        updateTabs();
    }

    public void bindStock(Activity activity, StockCacheInfo stockInfo) {
        // Only stores the references; nothing is requested until reload or a tab switch.
        this.activity = activity;
        this.stockInfo = stockInfo;
    }
}
