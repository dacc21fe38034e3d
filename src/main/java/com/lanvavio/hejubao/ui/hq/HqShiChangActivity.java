/*
 * Shows a one-section, paged list of quotes that the server sorts by a chosen field and direction,
 * for the market, sector, Hong Kong, forex or global-index kinds named in its request logs.
 * onCreate reads the intent extras into dataType and the request fields, matches the sort indexes
 * to them, wires pull-refresh and load-more to move beginIndex by a page, then requests the first
 * page. req builds an HQPXProtocol from the shared paging and sort fields, with overrides per
 * dataType. onServerSuccess replaces hqData and colors, which the inner adapter reads directly.
 * Tapping a row's value cell cycles the sort field, tapping the header flips direction, and both
 * re-request.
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

import com.google.gson.Gson;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.AddUserStockDialog;
import com.lanvavio.hejubao.common.hq.BundleCustomKeyValue;
import com.lanvavio.hejubao.common.hq.HQViewControl;
import com.lanvavio.hejubao.common.hq.KActivityMgr;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.Theme;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshAndLoadMoreListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullToRefreshListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocolCoder;

/**
 * 行情排序列表（市场、板块、港股、外汇、全球指数）
 *
 */
public class HqShiChangActivity extends BaseActionBarActivity {

    /**
     * Carries the pinned header, pull-to-refresh and load-more; all three callbacks end in
     * refresh().
     */
    private PullRefreshLoadMorePinnedHeaderListView mPullRefreshListView;
    private StockZhiShuAdapter mStockZhiShuAdapter;

    /**
     * Copied into every request, though req overrides the market id for dataType 2, 3 and 4, and
     * for dataType 1 overwrites wType with 65535.
     */
    private int wMarketId;
    private int wType;

    /**
     * Only set for dataType 1; req sends nothing for that type while it is empty.
     */
    private String pszBKCode;

    /**
     * Sort codes sent as req_bSort, index-aligned with sectionSortTypeTitleArr; getItemView also
     * uses the code to pick which hqData column a row shows.
     */
    private final int[] sectionSortTypeArr = new int[]{
            8,
            16,
            10,
            12,
            13,
            9
    };
    /**
     * Header titles, same order and length as sectionSortTypeArr, picked by currentSortTypeIndex.
     */
    private final String[] sectionSortTypeTitleArr = new String[]{
            "涨幅",
            "涨跌",
            "换手率",
            "委比",
            "量比",
            "振幅"
    };
    /**
     * Shared index into both sort arrays, kept in step with sectionSortType by the onCreate loop
     * and the value-cell click.
     */
    private int currentSortTypeIndex = 0;

    /**
     * Direction codes sent as req_bDirect; the header shows the "above" icon for 0 and the "below"
     * icon for 1.
     */
    private final int[] sectionSortModeArr = new int[]{
            0,
            1
    };
    private int currentSortModeIndex = 1;

    /**
     * Field initializers run in declaration order, so these read the indexes above: by default
     * sort code 8 and direction 1.
     */
    private int sectionSortType = sectionSortTypeArr[currentSortTypeIndex];
    private int sectionSortMode = sectionSortModeArr[currentSortModeIndex];

    //用于区分开启的类型或者请求的类型
    private int dataType = 0;

    /**
     * Columns per row; the row click reads columns 16 and 17, so this must stay at least 18.
     */
    protected int dataLen = 18;                         // 数据自己的项
    protected int showDataLen = 18;
    /**
     * Rows asked per request and the step pull-refresh moves back by.
     */
    protected int pageCount = 15;
    /**
     * Replaced by resp_totalCount on each non-empty reply and used to clamp load-more.
     */
    private int totalCount = 15;
    /**
     * Offset of the first requested row; onServerSuccess resets it from the echoed req_wFrom.
     */
    private int beginIndex = 0;
    // 数据
    private String[][] hqData = new String[0][dataLen];
    /**
     * Row-parallel to hqData; both start empty and are reallocated together with the reply's row
     * count.
     */
    private int[][] colors = new int[0][showDataLen];

    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_m);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });
        mBundle = getIntent().getExtras();
        String name = "";
        // getInt yields 0 for a missing key, so an intent without this key takes the dataType 0
        // branch.
        dataType = mBundle.getInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE);
        if (dataType == 0) {
            name = mBundle.getString("Title");
            wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
            wType = mBundle.getInt("HQ_SHICHANG_TYPE");

            // Only dataType 0 takes a sort from the extras; the defaults 8 and 1 equal the initial
            // array picks.
            sectionSortType = mBundle.getInt("sectionSortType", 8);
            sectionSortMode = mBundle.getInt("sectionSortMode", 1);
        } else if (dataType == 1) {
            name = mBundle.getString("HQ_STOCKNAME");
            wMarketId = mBundle.getInt("HQ_BK_MARKET");
            pszBKCode = mBundle.getString("HQ_BK_CODE");
        } else if (dataType == 3) {
            name = mBundle.getString("Title");
            wType = mBundle.getInt("HQ_GANGGU_TYPE");
        } else if (dataType == 4 || dataType == 2) {
            name = mBundle.getString("Title");
        }
        setToolBarTitle(name);

		/* 界面初始化 */

        for (int i = 0; i < sectionSortTypeArr.length; i++) {
            if (sectionSortType == sectionSortTypeArr[i]) {
                currentSortTypeIndex = i;
            }
        }

        for (int i = 0; i < sectionSortModeArr.length; i++) {
            if (sectionSortMode == sectionSortModeArr[i]) {
                currentSortModeIndex = i;
            }
        }

        mPullRefreshListView = (PullRefreshLoadMorePinnedHeaderListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The label only mentions a previous page when one exists.
                if (beginIndex >= pageCount) {
                    mPullRefreshListView.setRefreshingText("刷新前" + pageCount + "条数据");
                }
                // Steps back one page, clamped at 0: beginIndex 15 with pageCount 15 gives 0, and
                // beginIndex 0 gives -15, clamped to 0, so the first page is simply reloaded.
                beginIndex = beginIndex - pageCount;
                if (beginIndex <= 0) {
                    beginIndex = 0;
                }
                refresh();
            }
        });
        mPullRefreshListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPullRefreshListView.setLoadMoreTvText("加载后" + pageCount + "条数据");
                // Advances by the rows now shown. Begin 0, 15 rows, total 40 gives 15. Begin 30,
                // 10 rows, total 40 gives 40, which reaches the total, so it becomes 25 and a full
                // page ending at the last row is asked for.
                beginIndex = beginIndex + hqData.length;
                if (beginIndex >= totalCount) {
                    beginIndex = totalCount - pageCount;
                    if (beginIndex < 0) {
                        beginIndex = 0;
                    }
                }
                refresh();
            }
        });

        mStockZhiShuAdapter = new StockZhiShuAdapter(this);
        mStockZhiShuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

            @Override
            public void onClick(int arg0, int position, View arg2) {
                // 全球指数和外汇行情不进入个股详情
                if (dataType != 4 && dataType != 2) {
                    // Columns 0, 1, 16 and 17 are the same ones saved to StockCacheInfo in
                    // onServerSuccess.
                    String szCode = hqData[position][1];
                    short wMarketID = (short) NumberUtils.toInt(hqData[position][16]);
                    short byStockType = (short) NumberUtils.toInt(hqData[position][17]);
                    KActivityMgr.setIndex(position);
                    // The detail activity's extras come from the static ViewParams.bundle, filled
                    // here with this row's values, HQ_FROM 1 and the row position.
                    ViewParams.bundle.putString("HQ_STOCKNAME", hqData[position][0]);
                    ViewParams.bundle.putString("HQ_STOCKCODE", szCode);
                    ViewParams.bundle.putShort("HQ_MARKETID", wMarketID);
                    ViewParams.bundle.putShort("HQ_STOCKTYPE", byStockType);
                    ViewParams.bundle.putInt("HQ_FROM", 1);
                    ViewParams.bundle.putInt("HQ_POSITION", position);
                    if (ViewParams.bundle != null) {
                        Intent intent = new Intent();
                        intent.putExtras(ViewParams.bundle);
                        intent.setClass(HqShiChangActivity.this, HQStockDataInfoActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // The adapter reads hqData on each bind, so it can be attached before any data arrives.
        mPullRefreshListView.setAdapter(mStockZhiShuAdapter);

        // The list asks again every SysConfigs.getRefreshTime() while shown (autoRefresh); the
        // first page is requested right away, with the progress bar.
        postAutoRefresh(mPullRefreshListView);
        refresh();
    }

    /**
     * 发送行情排序请求
     */
    protected void req(boolean isAutoRefresh) {
        // Starts from the shared paging and sort state; the dataType branches below then override
        // fields on this request object.
        HQPXProtocol ptl = new HQPXProtocol(5);
        ptl.req_wMarketID = (short) wMarketId;
        ptl.req_wType = (short) wType;
        ptl.req_bSort = (byte) sectionSortType;
        ptl.req_bDirect = (byte) sectionSortMode;
        // Narrowing casts keep only the low 16 bits, so an offset above 32767 would wrap negative.
        ptl.req_wFrom = (short) beginIndex;
        ptl.req_wCount = (short) pageCount;
        ptl.req_pszBKCode = pszBKCode;
        if (dataType == 0) {
            BaseLogger.getLogger().i("request", "深户A股或者个股市场数据");
        } else if (dataType == 1) {
            // A sector request without a code is dropped before any coder registration or send.
            if (StringUtils.isEmpty(pszBKCode)) {
                return;
            }
            // Stored in the field as well, so wType stays 65535 after this request.
            wType = 65535;
            ptl.req_wType = (short) wType;
            BaseLogger.getLogger().i("request", "板块行情数据");
        } else if (dataType == 2) {
            ptl.req_wMarketID = 32;
            ptl.req_wType = 259;
            BaseLogger.getLogger().i("request", "外汇行情数据");
        } else if (dataType == 3) {
            ptl.req_wMarketID = 32;
            BaseLogger.getLogger().i("request", "港股行情数据");
        } else if (dataType == 4) {
            ptl.req_wMarketID = 32;
            ptl.req_wType = 258;
            // Global indexes always ask for rows 0 to 14, ignoring beginIndex and pageCount.
            ptl.req_wFrom = 0;
            ptl.req_wCount = 15;
            BaseLogger.getLogger().i("request", "全球指数行情数据");
        }
        // Registered before each send so the manager has a coder for HQPXProtocol.
        ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class, new HQPXProtocolCoder());
        ptl.setAutoRefresh(isAutoRefresh);
        sendServer(ptl, EMsgLevel.normal, 4);
    }

    @Override
    protected void onServerSuccess(NetMsg msg, AProtocol ptl) {
        HQPXProtocol pxPtl = (HQPXProtocol) ptl;

        // An empty reply leaves hqData, beginIndex and totalCount as they were.
        if (pxPtl.resp_wCount == 0) {
            return;
        }
        beginIndex = pxPtl.req_wFrom;
        totalCount = pxPtl.resp_totalCount;
        // Fresh arrays sized to the reply replace the old page; load-more swaps pages rather than
        // appending rows.
        hqData = new String[pxPtl.resp_wCount][dataLen];
        colors = new int[pxPtl.resp_wCount][showDataLen];
        // Fills both arrays for every type; types 2 and 4 are then filled again by their own
        // formatter below.
        HQViewControl.hqData(pxPtl, hqData, colors, 706);
        BaseLogger.getLogger().i("success==>", String.valueOf(dataType));
        if (dataType == 0) {
            KActivityMgr.setStockData(pxPtl, pxPtl.resp_wCount, "SHICHANG", 0);
        } else if (dataType == 1) {
            KActivityMgr.setStockData(pxPtl, pxPtl.resp_wCount, "BANKUAI", 0);
        } else if (dataType == 2) {
            HQViewControl.whData(pxPtl, hqData, colors);
        } else if (dataType == 3) {
            KActivityMgr.setStockData(pxPtl, pxPtl.resp_wCount, "GangGu", 0);
        } else if (dataType == 4) {
            HQViewControl.hqQuanQiuGuZhiData(pxPtl, hqData, colors);
        }

        // Cache holds just the current page, keyed by name, code, market and type columns.
        StockCacheInfo.clearCacheList();
        StockCacheInfo.saveListToCache(hqData, new int[]{0, 1, 16, 17});

        // The JSON is built only to be logged.
        Gson gson = new Gson();
        String jsonUrls = gson.toJson(hqData);
        BaseLogger.getLogger().i("json", jsonUrls);
        mStockZhiShuAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onServerStatus(boolean error, String msg) {
        // Skips indicator updates once the activity is finishing.
        if (this == null || isFinishing()) {
            return;
        }
        // Ends both the progress bar and both list indicators on success or error, since any of
        // the three gestures may have started the request.
        hideProgressBar();
        mPullRefreshListView.onRefreshComplete();
        mPullRefreshListView.onLoadMoreComplete();
    }

    /**
     * User-driven path with a progress bar; the timer path calls req(true) through autoRefresh
     * without one.
     */
    private void refresh() {
        if (this == null || isFinishing()) {
            return;
        }

        showProgressBar();
        req(false);
    }

    @Override
    public void autoRefresh() {
        req(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stock, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search opens AddUserStockDialog; refresh re-requests the current page.
        if (id == R.id.action_search) {
            AddUserStockDialog dialog = new AddUserStockDialog(this);
            dialog.show();
        } else if (id == R.id.action_refresh) {
            refresh();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abs__activity_ptr_list;
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }

    /**
     * One section whose rows come straight from the outer hqData and colors, so
     * notifyDataSetChanged after replacing the arrays is enough.
     */
    private class StockZhiShuAdapter extends SectionedBaseAdapter {
        public LayoutInflater inflater;

        public StockZhiShuAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Items carry no objects or ids; clicks use the position into hqData.
         */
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
            return hqData.length;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder = null;
            // A new view caches its TextViews in a ViewHolder tag; recycled views reuse it.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.kds_hq_hushen_adp_layout, null);
                viewHolder.stockNameView = (TextView) view.findViewById(R.id.stockNameView);
                viewHolder.stockCodeView = (TextView) view.findViewById(R.id.stockCodeView);
                viewHolder.stockCurValueView = (TextView) view.findViewById(R.id.stockCurValueView);
                viewHolder.stockZdfView = (TextView) view.findViewById(R.id.stockZdfView);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.stockNameView.setText(hqData[position][0].replace(" ", ""));
            viewHolder.stockNameView.setTextColor(Color.BLACK);
            viewHolder.stockCodeView.setText(hqData[position][1]);
            viewHolder.stockCurValueView.setText(hqData[position][2]);
            viewHolder.stockCurValueView.setTextColor(colors[position][2]);

            // Sort code picks the shown column: 8 → column 3 with "%", 16 → 4, 10 → 12 with "%",
            // 12 → 14 with "%", 13 → 15, 9 → 13 with "%".
            if (sectionSortType == 8) {
                viewHolder.stockZdfView.setText(hqData[position][3] + "%");
                viewHolder.stockZdfView.setBackgroundColor(colors[position][3]);
            } else if (sectionSortType == 16) {
                viewHolder.stockZdfView.setText(hqData[position][4]);
                viewHolder.stockZdfView.setBackgroundColor(colors[position][4]);
            } else if (sectionSortType == 10) {
                viewHolder.stockZdfView.setText(hqData[position][12] + "%");
                viewHolder.stockZdfView.setBackgroundColor(colors[position][12]);
            } else if (sectionSortType == 12) {
                viewHolder.stockZdfView.setText(hqData[position][14] + "%");
                int bgColor = Theme.getHqDPZColors()[1];
                // Compares strings character by character, not numerically: "-1.20" sorts below
                // "0.00" since '-' precedes '0', and so does "---", which the equals check sends
                // to the neutral color 1 instead of color 0.
                if (hqData[position][14].compareTo("0.00") > 0) {
                    bgColor = Theme.getHqDPZColors()[2];
                } else if (hqData[position][14].compareTo("0.00") < 0) {
                    bgColor = hqData[position][14].equals("---") ? Theme.getHqDPZColors()[1] : Theme
                            .getHqDPZColors()[0];
                } else {
                    bgColor = Theme.getHqDPZColors()[1];
                }
                viewHolder.stockZdfView.setBackgroundColor(bgColor);
            } else if (sectionSortType == 13) {
                BaseLogger.getLogger().i("量比", hqData[position][15]);
                int bgColor = Theme.getHqDPZColors()[1];
                // Same string test against "1.00": "0.85" gives color 0, "2.10" gives color 2,
                // "1.00" gives 1, and "10.00" is above because '0' follows '.'.
                if (hqData[position][15].compareTo("1.00") > 0) {
                    bgColor = Theme.getHqDPZColors()[2];
                } else if (hqData[position][15].compareTo("1.00") < 0) {
                    bgColor = hqData[position][15].equals("---") ? Theme.getHqDPZColors()[1] : Theme
                            .getHqDPZColors()[0];
                } else {
                    bgColor = Theme.getHqDPZColors()[1];
                }
                viewHolder.stockZdfView.setText(hqData[position][15]);
                viewHolder.stockZdfView.setBackgroundColor(bgColor);
            } else if (sectionSortType == 9) {
                viewHolder.stockZdfView.setText(hqData[position][13] + "%");
                viewHolder.stockZdfView.setBackgroundColor(colors[position][13]);
            }
            // White text on every branch, and the text is set only for the six listed sort codes.
            viewHolder.stockZdfView.setTextColor(Color.WHITE);

            // 点击数据列切换排序字段
            viewHolder.stockZdfView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Wraps at the array end: index 5 (振幅) becomes 6, equal to the length, so back
                    // to 0 (涨幅); direction and beginIndex are kept.
                    if (++currentSortTypeIndex == sectionSortTypeArr.length) {
                        currentSortTypeIndex = 0;
                    }
                    sectionSortType = sectionSortTypeArr[currentSortTypeIndex];
                    refresh();
                }
            });
            return view;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
            View view;
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.kds_hq_hushen_title_adp_layout, null);
                viewHolder.stockNameView = (TextView) view.findViewById(R.id.stockNameView);
                viewHolder.stockCodeView = (TextView) view.findViewById(R.id.stockCodeView);
                viewHolder.stockCurValueView = (TextView) view.findViewById(R.id.stockCurValueView);
                viewHolder.stockZdfView = (TextView) view.findViewById(R.id.stockZdfView);
                viewHolder.stockZdfIcon = (ImageView) view.findViewById(R.id.stockZdfIcon);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Header row uses fixed titles and hides the code column; only the value cell changes
            // with the sort.
            view.setBackgroundResource(R.color.abs__list_title_background);
            viewHolder.stockNameView.setText("名称代码");
            viewHolder.stockCodeView.setVisibility(View.GONE);
            viewHolder.stockCurValueView.setText("现价");

            if (sectionSortMode == 0) {
                viewHolder.stockZdfIcon.setImageDrawable(getResources().getDrawable(R.drawable.kds_sort_type_above));
            } else if (sectionSortMode == 1) {
                viewHolder.stockZdfIcon.setImageDrawable(getResources().getDrawable(R.drawable.kds_sort_type_below));
            }

            viewHolder.stockZdfView.setText(sectionSortTypeTitleArr[currentSortTypeIndex]);
            viewHolder.stockZdfIcon.setVisibility(View.VISIBLE);
            // 点击表头切换升降序
            viewHolder.stockZdfView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    System.out.println("currentSortModeIndex:" + currentSortModeIndex);
                    // Toggles between 0 and 1 and swaps the icon at once, before the re-sorted
                    // page arrives.
                    if (++currentSortModeIndex == sectionSortModeArr.length) {
                        currentSortModeIndex = 0;
                    }
                    sectionSortMode = sectionSortModeArr[currentSortModeIndex];

                    if (sectionSortMode == 0) {
                        viewHolder.stockZdfIcon.setImageDrawable(getResources().getDrawable(R.drawable.kds_sort_type_above));
                    } else if (sectionSortMode == 1) {
                        viewHolder.stockZdfIcon.setImageDrawable(getResources().getDrawable(R.drawable.kds_sort_type_below));
                    }
                    refresh();
                }
            });
            return view;
        }

        @Override
        public boolean isHideFloatView() {
            return false;
        }

        @Override
        public void currentHeaderFloatView(View view) {
            if (view != null) {
                TextView stockZdfView = (TextView) view.findViewById(R.id.stockZdfView);
                stockZdfView.setText(sectionSortTypeTitleArr[currentSortTypeIndex]);
            }

        }

        /**
         * Row views leave stockZdfIcon unset; only the header layout binds it.
         */
        private class ViewHolder {
            TextView stockNameView;
            TextView stockCodeView;
            TextView stockCurValueView;
            TextView stockZdfView;
            ImageView stockZdfIcon;
        }
    }
}
