/*
 * Shows an option quote board for one underlying, using the market id, code, name, expiry dates,
 * surplus-day labels and a request limit from the launching intent. onCreate sorts the expiries,
 * fills a fixed header table of column titles, then buildCategoryViews adds a category row and an
 * empty table for each expiry to detailsContainer. requestPage asks HQReq for one expiry's data
 * through a TDataCallback that carries that expiry's position. updateDetailPage later rebuilds
 * that table from the public value arrays. The table arrays (headerTexts, leftColumnValues and the
 * rest) are shared fields that each build or update reallocates, so they only hold the most
 * recently filled table.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.netreq.HQReq;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.commons.util.ValueParser;

import custom.szkingdom2014.android.phone.R;

import java.util.Arrays;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGgqqDetailsActivity extends BaseSherlockFragmentActivity {
    private ActionBar actionBar;
    Activity activityRef;
    private KdsGgqqDetailsHorizontalScroolView[] detailViews;
    CategoryView2 currentCategoryView;
    int currentIndex = 0;
    KdsGgqqDetailsHorizontalScroolView detailsTitleView;
    String[][] placeholderValues = new String[1][4];
    LinearLayout detailsContainer;
    /**
     * Built in onCreate from the sorted expiries, each prefixed with "&"; for expiries A and B it
     * ends as "&A&B".
     */
    private String accumulatedExpireDates = "";
    /**
     * Request limit from the "index" extra: requestPage sends only for expiry positions below it.
     */
    int index;
    int marketId;
    /**
     * Number of rows updateDetailPage copies from headerLabels and the sixteen value arrays; each
     * of those arrays must hold at least this many entries.
     */
    public int requestCount;
    public String stockName;
    String stockCode;
    /**
     * The upper arrays feed the right-hand columns and the lower arrays the left-hand ones, one
     * entry per row, in the column order of rightTitles and leftTitles.
     */
    public String[] upperFirstValues;
    public String[] upperSecondValues;
    public String[] upperThirdValues;
    public String[] upperFourthValues;
    public String[] upperFifthValues;
    public String[] upperSixthValues;
    public String[] upperSeventhValues;
    public String[] upperEighthValues;
    public String[] lowerFirstValues;
    public String[] lowerSecondValues;
    public String[] lowerThirdValues;
    public String[] lowerFourthValues;
    public String[] lowerFifthValues;
    public String[] lowerSixthValues;
    public String[] lowerSeventhValues;
    public String[] lowerEighthValues;
    /**
     * expireDates and surplusDays are sorted separately in onCreate; category i pairs
     * expireDates[i] with surplusDays[i] after both sorts.
     */
    private String[] expireDates;
    private String[] surplusDays;
    public String[] headerLabels;
    public String centerText;
    public String rightText;
    /**
     * Set to the same array object as expireDates.
     */
    private String[] categoryNames;
    /**
     * Each title table is a single row, so its length is 1 while its row has eight entries (one in
     * the centre).
     */
    private String[][] leftTitles;
    private String[][] centerTitles;
    private String[][] rightTitles;
    private String[][] headerTexts;
    private String[][] rightColumnValues;
    private String[][] leftColumnValues;
    private int[][] leftTextColors;
    private int[][] centerTextColors;

    /**
     * Needs detailViews sized to categoryNames and surplusDays at least as long. For each expiry
     * it creates a category row labelled "name(days)" and a table, stores the table in
     * detailViews[i], and appends both, so the container alternates header and table in expiry
     * order.
     */
    private void buildCategoryViews() {
        for (int i = 0; i < categoryNames.length; i++) {
            currentCategoryView = new CategoryView2(this);
            currentCategoryView.setText(categoryNames[i] + "(" + surplusDays[i] + ")");
            currentCategoryView.setVisibilityForDivier(true);
            KdsGgqqDetailsHorizontalScroolView horizontalScrollView = new KdsGgqqDetailsHorizontalScroolView(this);
            detailViews[i] = horizontalScrollView;
            Logger.log("tag_hrb", "2-req_wCount:" + requestCount);
            headerTexts = new String[1][1];
            // rightTitles.length and leftTitles.length count title rows, which is 1; each row is
            // replaced below with an eight-entry array.
            rightColumnValues = new String[1][rightTitles.length];
            leftColumnValues = new String[1][leftTitles.length];
            leftTextColors = new int[1][leftTitles.length];
            centerTextColors = new int[1][1];
            // Empty placeholder row until the data arrives
            for (int k = 0; k < 1; k++) {
                headerTexts[k] = new String[]{""};

                rightColumnValues[k] = new String[]{"", "", "", "", "", "", "", ""};
                leftColumnValues[k] = new String[]{"", "", "", "", "", "", "", ""};
                leftTextColors[k] = new int[]{Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED};
                centerTextColors[k] = new int[]{0xFFE0E0E0};
            }
            horizontalScrollView.fillLeftView(leftColumnValues, leftTextColors);
            // The right panel reuses leftTextColors; both sides have eight columns, so the shapes
            // match.
            horizontalScrollView.fillRightView(rightColumnValues, leftTextColors);
            horizontalScrollView.fillCenterView(headerTexts, centerTextColors);
            // Each table gets its own scroll listener, and the category row's more-click listener
            // is given this table.
            horizontalScrollView.setOnScrollOffsetListener(new ScrollSyncListener(this, horizontalScrollView));
            currentCategoryView.setOnClickMoreListener(new ClickMoreListener(horizontalScrollView));
            // The first expiry's table stays visible on open; its data comes from loadData on
            // resume rather than from here.
            if (i == 0) {
                currentCategoryView.setIndicatorDirectionLeft();
            } else {
                // The other expiries' tables start collapsed; their chains are asked for now.
                horizontalScrollView.setVisibility(View.GONE);
                // requestPage skips positions at or above the index extra, so those tables keep
                // the empty row.
                requestPage(false, i);
            }
            detailsContainer.addView(currentCategoryView);
            detailsContainer.addView(horizontalScrollView);
        }
    }

    /**
     * Rebuilds table index from the first requestCount entries of the value arrays. With
     * requestCount 0 the arrays are empty and each fill call returns early, so the table keeps its
     * old rows. Index 0 is made visible and any other index is hidden, matching the state
     * buildCategoryViews set.
     */
    final void updateDetailPage(int index) {
        headerTexts = new String[requestCount][1];
        rightColumnValues = new String[requestCount][rightTitles.length];
        leftColumnValues = new String[requestCount][leftTitles.length];
        leftTextColors = new int[requestCount][leftTitles.length];
        centerTextColors = new int[requestCount][1];
        for (int k = 0; k < requestCount; k++) {
            headerTexts[k] = new String[]{headerLabels[k]};

            rightColumnValues[k] = new String[]{upperFirstValues[k], upperSecondValues[k], upperThirdValues[k], upperFourthValues[k], upperFifthValues[k], upperSixthValues[k], upperSeventhValues[k], upperEighthValues[k]};
            leftColumnValues[k] = new String[]{lowerFirstValues[k], lowerSecondValues[k], lowerThirdValues[k], lowerFourthValues[k], lowerFifthValues[k], lowerSixthValues[k], lowerSeventhValues[k], lowerEighthValues[k]};
            leftTextColors[k] = new int[]{Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED};
            centerTextColors[k] = new int[]{0xFFE0E0E0};
        }
        detailViews[index].fillLeftView(leftColumnValues, leftTextColors);
        detailViews[index].fillRightView(rightColumnValues, leftTextColors);
        detailViews[index].fillCenterView(headerTexts, centerTextColors);
        if (index == 0) {
            currentCategoryView.setIndicatorDirectionLeft();
            detailViews[index].setVisibility(View.VISIBLE);
        } else {
            currentCategoryView.setIndicatorDirectionRight();
            detailViews[index].setVisibility(View.GONE);
        }
    }

    private void updateTitle(String title) {
        if (title == null || title.equals("")) {
            actionBar.setTitle("----");
        } else {
            actionBar.setTitle(title.replace("\u3000", ""));
        }
        actionBar.setSubtitle("T型报价");
    }

    /**
     * currentIndex starts at 0, so by default every refresh reloads the first expiry.
     */
    protected void loadData(boolean isRefresh) {
        requestPage(isRefresh, currentIndex);
    }

    /**
     * Sends only when index is below the limit from the "index" extra; with a limit of 2 and four
     * expiries, positions 0 and 1 are requested and 2 and 3 are skipped without any message. The
     * progress indicator is shown first, and the callback is given index.
     */
    protected void requestPage(boolean isRefresh, int index) {
        if (index < this.index) {
            showNetReqProgress();
            HQReq.reqGgQqTData(marketId, stockCode, ValueParser.parse(expireDates[index]), "GgQqTData", new TDataCallback(this, this, index));
        }
    }

    /**
     * Automatic refreshes reload with isRefresh true; refresh passes false.
     */
    @Override
    public void autoRefresh() {
        super.autoRefresh();
        loadData(true);
    }

    @Override
    public void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kds_qiquan_details_activity);
        Bundle extras = getIntent().getExtras();
        marketId = extras.getInt("marketID");
        stockCode = extras.getString("STOCKCODE");
        stockName = extras.getString("STOCKNAME");
        expireDates = extras.getStringArray("ExpireDate");
        surplusDays = extras.getStringArray("SurplusDays");
        index = extras.getInt("index");
        actionBar = getSupportActionBar();
        activityRef = this;
        // Expiries sort in natural String order, surplus days with SurplusDaysComparator.
        Arrays.sort(expireDates);
        Arrays.sort(surplusDays, new SurplusDaysComparator(this));
        for (int i = 0; i < expireDates.length; i++) {
            accumulatedExpireDates += "&" + expireDates[i];
        }
        updateTitle(stockName);
        LinearLayout rootContainer = (LinearLayout) findViewById(R.id.root);
        rootContainer.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        CategoryView2 categoryView = (CategoryView2) findViewById(R.id.kds_qiquan_name_category_view);
        categoryView.setText(stockName + "(" + stockCode + ")");
        categoryView.setTextForCenter(centerText);
        categoryView.setTextForRight(rightText);
        categoryView.setOnClickDataListener(new ClickDataListener(this));
        detailsTitleView = (KdsGgqqDetailsHorizontalScroolView) findViewById(R.id.details_title);
        // The right titles are the left ones in reverse order, so the two sides mirror each other
        // around the centre column.
        leftTitles = new String[][]{{"成交量", "持仓量", "卖量", "卖价", "买量", "买价", "涨幅", "现价"}};
        centerTitles = new String[][]{{"行权价"}};
        rightTitles = new String[][]{{"现价", "涨幅", "买价", "买量", "卖价", "卖量", "持仓量", "成交量"}};
        int[][] leftColors = new int[][]{{0xFFE0E0E0, 0xFFE0E0E0, 0xFFE0E0E0, 0xFFE0E0E0, 0xFFE0E0E0, 0xFFE0E0E0, 0xFFE0E0E0, 0xFFE0E0E0}};
        int[][] centerColors = new int[][]{{0xFFE0E0E0}};
        detailsTitleView.fillLeftView(leftTitles, leftColors);
        detailsTitleView.fillRightView(rightTitles, leftColors);
        detailsTitleView.fillCenterView(centerTitles, centerColors);
        // The header table shows the scroll arrows, and DetailScrollListener receives its scroll
        // offsets.
        detailsTitleView.setIsSupportIndicator(true);
        detailsTitleView.setOnScrollOffsetListener(new DetailScrollListener(this));
        detailsContainer = (LinearLayout) findViewById(R.id.details_content);
        // categoryNames and detailViews must be set before buildCategoryViews, which reads both.
        categoryNames = expireDates;
        detailViews = new KdsGgqqDetailsHorizontalScroolView[categoryNames.length];
        buildCategoryViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads currentIndex through refresh.
        refresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void refresh() {
        super.refresh();
        loadData(false);
    }
}
