/*
 * Shows a paged, pull-to-refresh list of index quotes for the category named by the BUNDLE extra,
 * either "hq_dapan" or "hq_quanqiuguzhi". A refresh, a load-more or a tap on a sort cell first
 * changes beginIndex or the sort fields and then calls req, which sends an HQPXProtocol request.
 * onServerSuccess replaces hqData and colors with the returned page, redraws the adapter and
 * rebuilds the StockCacheInfo cache from the same rows. Tapping a row of any category other than
 * "hq_quanqiuguzhi" fills ViewParams.bundle and opens HQStockDataInfoActivity, which pages through
 * that cache.
 */
package com.lanvavio.hejubao.ui.hq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.HQViewControl;
import com.lanvavio.hejubao.common.hq.KActivityMgr;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshAndLoadMoreListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullToRefreshListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocolCoder;

public class HQMoreStockZhiShuActivity extends BaseActionBarActivity {

    /**
     * Extra key whose string value picks the category; req, onServerSuccess and the row click all
     * compare it with equals.
     */
    public static final String BUNDLE = "StockZhishu";

    private Bundle mBundle;

    private PullRefreshLoadMorePinnedHeaderListView mPullRefreshListView;

    private String mReqDataType;

    private StockZhiShuAdapter mStockZhiShuAdapter;

    /**
     * Width of every hqData row; the row click reads columns 0, 1, 13 and 14, so it must stay
     * above 14.
     */
    protected int dataLen = 9 * 2;
    /**
     * Width of every colors row; the adapter reads columns 2, 3 and 4.
     */
    protected int showDataLen = 18;

    /**
     * Zero rows at start, so the adapter reports an empty list until the first response arrives.
     */
    private String hqData[][] = new String[0][dataLen];
    private int colors[][] = new int[0][showDataLen];

    /**
     * Rows asked for per request, and also the step by which pull-to-refresh moves beginIndex
     * back.
     */
    protected int pageCount = 15;
    /**
     * Offset sent as req_wFrom. Refresh and load-more move it before the reply arrives, so it can
     * run ahead of shownBeginIndex until onServerSuccess settles it.
     */
    private int beginIndex = 0;
    // Offset of the rows currently held in hqData.
    private int shownBeginIndex = 0;

    /*** 排序参数 */
    private final int sectionSortTypeArr[] = new int[]{8, 16};
    /**
     * Titles pair with sectionSortTypeArr by index: code 8 shows "涨幅" and code 16 shows "涨跌". The
     * adapter uses the code to choose column 3 or column 4.
     */
    private final String sectionSortTypeTitleArr[] = new String[]{"涨幅", "涨跌"};
    // 当前标题的类型
    private int currentSortTypeIndex = 0;

    /**
     * Direction values that the header tap steps through; the selected value goes to req_bDirect
     * as a byte.
     */
    private final int sectionSortModeArr[] = new int[]{-1, -1};
    private int currentSortModeIndex = 1;

    /**
     * Field initializers run in source order, so these two read arrays that are already built:
     * type index 0 gives 8 and mode index 1 gives -1.
     */
    private int sectionSortType = sectionSortTypeArr[currentSortTypeIndex];
    private int sectionSortMode = sectionSortModeArr[currentSortModeIndex];

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_m);// 设置导航栏图标
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The intent must carry both BUNDLE and "Title" extras. mReqDataType is later used as the
        // receiver of equals, so it has to be non-null.
        mBundle = getIntent().getExtras();
        mReqDataType = mBundle.getString(BUNDLE);
        setToolBarTitle(mBundle.getString("Title"));

        mPullRefreshListView = (PullRefreshLoadMorePinnedHeaderListView) findViewById(R.id.pull_refresh_list);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Steps back one page. The label changes only when a full previous page exists.
                // From 30 the offset becomes 15; from 10 it would become -5, which is clamped to 0
                // with no label change.
                if (beginIndex >= pageCount) {
                    mPullRefreshListView.setRefreshingText("刷新前" + pageCount + "条数据");
                }
                beginIndex -= pageCount;
                if (beginIndex <= 0) {
                    beginIndex = 0;
                }
                req(false);
            }
        });

        mPullRefreshListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                mPullRefreshListView.setLoadMoreTvText("加载后" + pageCount + "条数据");
                // Advances by the number of rows now shown, not by pageCount, so a short page of 7
                // rows at offset 30 asks next from 37. A zero-row reply restores the offset in
                // onServerSuccess.
                beginIndex += hqData.length;
                req(false);
            }
        });

        mStockZhiShuAdapter = new StockZhiShuAdapter(HQMoreStockZhiShuActivity.this);
        mStockZhiShuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

            @Override
            public void onClick(int section, int position, View view) {
                // Rows of the global-index category never open the detail screen.
                if (!mReqDataType.equals("hq_quanqiuguzhi")) {
                    // There is a single section, so position indexes hqData directly. Column 0 is
                    // the name, 1 the code, 13 the market id and 14 the stock type, and the last
                    // two are parsed from text.
                    String stockCode = hqData[position][1];
                    short marketId = (short) NumberUtils.toInt(hqData[position][13]);
                    short stockType = (short) NumberUtils.toInt(hqData[position][14]);

                    // HQStockDataInfoActivity reads HQ_POSITION as its index into the
                    // StockCacheInfo list, which onServerSuccess rebuilt from hqData in row order.
                    KActivityMgr.setIndex(position);
                    ViewParams.bundle.putString("HQ_STOCKNAME", hqData[position][0]);
                    ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
                    ViewParams.bundle.putShort("HQ_MARKETID", marketId);
                    ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
                    ViewParams.bundle.putInt("HQ_FROM", 1);
                    ViewParams.bundle.putInt("HQ_POSITION", position);

                    if (null != ViewParams.bundle) {
                        Intent intent = new Intent();
                        intent.putExtras(ViewParams.bundle);
                        intent.setClass(HQMoreStockZhiShuActivity.this, HQStockDataInfoActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        mPullRefreshListView.setAdapter(mStockZhiShuAdapter);

        // Moves currentSortTypeIndex to the slot holding sectionSortType; with the initial values
        // it stays 0.
        for (int i = 0; i < sectionSortTypeArr.length; i++) {
            if (sectionSortType == sectionSortTypeArr[i]) {
                currentSortTypeIndex = i;
            }
        }

        for (int i = 0; i < sectionSortModeArr.length; i++) {
            if (currentSortModeIndex == sectionSortModeArr[i]) {
                currentSortModeIndex = i;
            }
        }

        // Loads the first page, from offset 0.
        req(false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Builds one page request from the current offset, page size and sort fields. "hq_dapan"
     * always sends sort code 0 and varies only the direction, while "hq_quanqiuguzhi" also sends
     * sectionSortType. Any other category leaves those fields at their defaults. The short casts
     * wrap large values, so an offset of 40000 would be sent as -25536. Every caller in this file
     * passes false for isAutoRefresh.
     */
    protected void req(boolean isAutoRefresh) {
        HQPXProtocol ptl = new HQPXProtocol(5);
        if (mReqDataType.equals("hq_dapan")) {
            ptl.req_wMarketID = 3;
            ptl.req_wType = 16;
            ptl.req_bSort = 0;
            ptl.req_bDirect = (byte) sectionSortMode;
            ptl.req_wFrom = (short) beginIndex;
            ptl.req_wCount = (short) pageCount;
            ptl.req_pszBKCode = "";
        } else if (mReqDataType.equals("hq_quanqiuguzhi")) {
            ptl.req_wMarketID = 32;
            ptl.req_wType = 258;
            ptl.req_bSort = (byte) sectionSortType;
            ptl.req_bDirect = (byte) sectionSortMode;
            ptl.req_wFrom = (short) beginIndex;
            ptl.req_wCount = (short) pageCount;
            ptl.req_pszBKCode = "";
        }
        // Registers the coder for HQPXProtocol before every send; the call is repeated on each
        // request.
        ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class, new HQPXProtocolCoder());
        ptl.setAutoRefresh(isAutoRefresh);
        sendServer(ptl, EMsgLevel.normal, 4);
    }

    @Override
    protected void onServerStatus(boolean error, String msg) {
        // Ends both spinners, because nothing records whether a refresh or a load-more started the
        // request.
        mPullRefreshListView.onRefreshComplete();
        mPullRefreshListView.onLoadMoreComplete();
    }

    @Override
    protected void onServerSuccess(NetMsg msg, AProtocol ptl) {
        HQPXProtocol hqpx = (HQPXProtocol) ptl;
        // On a zero-row reply the old rows stay and beginIndex falls back to shownBeginIndex.
        // Loading past the end therefore leaves both the list and the offset unchanged.
        if (hqpx.resp_wCount != 0) {
            // New arrays sized to the reply replace the old ones, and shownBeginIndex records the
            // offset they came from.
            hqData = new String[hqpx.resp_wCount][dataLen];
            colors = new int[hqpx.resp_wCount][showDataLen];
            shownBeginIndex = beginIndex;

            if (mReqDataType.equals("hq_dapan")) {
                // Fills the text and color tables; for this category the page is also handed to
                // KActivityMgr.
                HQViewControl.hqData(hqpx, hqData, colors,
                        106);
                KActivityMgr.setStockData(hqpx, hqpx.resp_wCount,
                        "DAPAN", 0);
            } else if (mReqDataType.equals("hq_quanqiuguzhi")) {
                HQViewControl.hqQuanQiuGuZhiData(hqpx, hqData, colors);
            }

            // The adapter reads hqData and colors directly, so the redraw must come after both are
            // replaced.
            mStockZhiShuAdapter.notifyDataSetChanged();

            // The cache is cleared and refilled from columns 0, 1, 13 and 14 of the new page. That
            // keeps its positions in step with the row indexes the click handler passes on.
            StockCacheInfo.clearCacheList();
            int stockDetail[] = {0, 1, 13, 14};
            StockCacheInfo.saveListToCache(hqData, stockDetail);


        } else {
            beginIndex = shownBeginIndex;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abs__activity_ptr_list;
    }

    /**
     * One-section adapter whose rows are hqData rows. The header cell cycles the sort direction,
     * and the change cell on any row cycles the sort type; each tap sends a new request.
     */
    private class StockZhiShuAdapter extends SectionedBaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;

        public StockZhiShuAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getCountForSection(int section) {
            // Follows the current hqData length, which onServerSuccess replaces before calling
            // notifyDataSetChanged.
            return hqData.length;
        }

        @Override
        public View getItemView(int section, int position, View convertView,
                                ViewGroup parent) {
            ViewHolder viewHolder;
            // New views get a holder attached as a tag, and recycled ones reuse it. stockZdView is
            // hidden even though its text is still set below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.kds_hq_stock_zhishu_adp_layout, null);
                viewHolder.stockNameView = (TextView) convertView
                        .findViewById(R.id.stockNameView);
                viewHolder.stockCurValueView = (TextView) convertView
                        .findViewById(R.id.stockCurValueView);
                viewHolder.stockZdfView = (TextView) convertView
                        .findViewById(R.id.stockZdfView);
                viewHolder.stockZdView = (TextView) convertView
                        .findViewById(R.id.stockZdView);
                viewHolder.stockZdView.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.stockNameView.setText(hqData[position][0]);
            viewHolder.stockNameView.setTextColor(Color.BLACK);

            viewHolder.stockCurValueView.setText(hqData[position][2]);
            viewHolder.stockCurValueView
                    .setTextColor(colors[position][2]);

            // Sort type 8 shows column 3 with a percent sign and sort type 16 shows column 4, each
            // backed by the matching entry in colors. Any other code would leave the recycled text
            // in place.
            if (sectionSortType == 8) {
                viewHolder.stockZdfView.setText(hqData[position][3] + "%");
                viewHolder.stockZdfView.setBackgroundColor(colors[position][3]);
            } else if (sectionSortType == 16) {
                viewHolder.stockZdfView.setText(hqData[position][4]);
                viewHolder.stockZdfView.setBackgroundColor(colors[position][4]);
            }
            viewHolder.stockZdfView.setTextColor(Color.WHITE);

            viewHolder.stockZdfView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Steps the type index 0 → 1 → 0, then requests again. The header title reads
                    // the same index, so title and column stay matched.
                    currentSortTypeIndex++;
                    if (currentSortTypeIndex == sectionSortTypeArr.length) {
                        currentSortTypeIndex = 0;
                    }

                    sectionSortType = sectionSortTypeArr[currentSortTypeIndex];
                    req(false);
                }
            });

            viewHolder.stockZdView.setText(hqData[position][4]);
            viewHolder.stockZdView
                    .setTextColor(colors[position][4]);

            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView,
                                         ViewGroup parent, Bundle bundle) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.kds_hq_stock_zhishu_title_adp_layout, null);
                viewHolder.stockNameView = (TextView) convertView
                        .findViewById(R.id.stockNameView);
                viewHolder.stockCurValueView = (TextView) convertView
                        .findViewById(R.id.stockCurValueView);
                viewHolder.stockZdfView = (TextView) convertView
                        .findViewById(R.id.stockZdfView);
                viewHolder.stockZdView = (TextView) convertView
                        .findViewById(R.id.stockZdView);
                viewHolder.stockZdfIcon = (ImageView) convertView
                        .findViewById(R.id.stockZdfIcon);
                viewHolder.stockZdView.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Header cells use a fixed title background and fixed labels, except the change
            // column, whose label follows currentSortTypeIndex.
            convertView
                    .setBackgroundResource(R.color.abs__list_title_background);

            viewHolder.stockNameView.setText("股指名称");
            viewHolder.stockCurValueView.setText("现价");
            viewHolder.stockZdfView
                    .setText(sectionSortTypeTitleArr[currentSortTypeIndex]);
            viewHolder.stockZdView.setText("涨跌");
            viewHolder.stockZdfIcon.setVisibility(View.GONE);

            // The holder is copied to a final local so the click listener can reach its icon.
            final ViewHolder holder = viewHolder;
            viewHolder.stockZdfView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Steps the direction index with wrap-around at the array length, copies the
                    // value into sectionSortMode and sends a new request with it as req_bDirect.
                    currentSortModeIndex++;

                    if (currentSortModeIndex == sectionSortModeArr.length) {
                        currentSortModeIndex = 0;
                    }

                    sectionSortMode = sectionSortModeArr[currentSortModeIndex];
                    if (sectionSortMode == 0) {
                        holder.stockZdfIcon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.kds_sort_type_above));
                    } else if (sectionSortMode == 1) {
                        holder.stockZdfIcon.setImageDrawable(getResources()
                                .getDrawable(R.drawable.kds_sort_type_below));
                    }
                    req(false);
                }
            });

            return convertView;
        }

        @Override
        public boolean isHideFloatView() {
            return false;
        }

        /**
         * Keeps the pinned floating header's change-column title in step with the current sort
         * type; the null check skips the update when no floating view exists.
         */
        @Override
        public void currentHeaderFloatView(View floatView) {
            if (floatView != null) {
                TextView titleZdfView = (TextView) floatView
                        .findViewById(R.id.stockZdfView);
                titleZdfView.setText(sectionSortTypeTitleArr[currentSortTypeIndex]);
            }
        }

        /**
         * stockZdfIcon is looked up only in the header layout, so it stays null in holders made
         * for rows.
         */
        private class ViewHolder {
            TextView stockNameView;
            TextView stockCurValueView;
            TextView stockZdfView;
            TextView stockZdView;
            ImageView stockZdfIcon;
        }
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }
}
