/*
 * Shows the user's watchlist as a pull-to-refresh list with a pinned header, one row per stock
 * with name and code, price, and either percent change or change amount. refresh() compares the
 * local and server version strings to decide whether to query quotes (HQZXProtocol), download the
 * server's list or upload the local one (both DLZXGTBProtocol). onServerSuccess handles both
 * response types, and a download response always ends by querying quotes again. Quote rows are
 * reconciled with the SQLite group membership, filtered or reordered for the group saved under
 * "selectedItemKey", and handed to the adapter. Sort state (mTitleCurrentClickIndexStatus,
 * pxField, showType) is shared between the adapter's click handlers and the request builder, and
 * each change re-queries through mHandler.
 */
package com.lanvavio.hejubao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.DateUtils;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.AddUserStockDialog;
import com.lanvavio.hejubao.common.hq.GroupListItemLayout;
import com.lanvavio.hejubao.common.hq.KActivityMgr;
import com.lanvavio.hejubao.common.hq.PreferencesMgr;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.SysInfo;
import com.lanvavio.hejubao.common.hq.UserStockGroupAdapter;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.common.hq.UserStockUtil;
import com.lanvavio.hejubao.common.hq.UserStockViewControl;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullToRefreshListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.common.hq.sqLite.ZiXuanGroupMemberSQLMgr;
import com.lanvavio.hejubao.protocol.hq.DLZXGTBProtocol;
import com.lanvavio.hejubao.protocol.hq.DLZXGTBProtocolCoder;
import com.lanvavio.hejubao.protocol.hq.HQZXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQZXProtocolCoder;
import com.lanvavio.hejubao.ui.hq.HQStockDataInfoActivity;
import com.lanvavio.hejubao.ui.hq.StockOptionalManageActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 我的自选股
 */
public class StockOptionalFragment extends BaseFragment {

    /**
     * Log tag used by the quote-query debug lines in reqMyStock.
     */
    private final String TAG = "UserStockSherlockFragment";
    private PullRefreshLoadMorePinnedHeaderListView mPullRefreshListView;

    private UserStockAdapter mUserStockAdapter;

    /**
     * Each quote row holds 17 strings; as read elsewhere in this class, column 0 is the name, 1
     * the code, 2 the price shown under "现价", 3 the percent change, 4 the change amount, 15 the
     * market id and 16 the stock type.
     */
    protected int dataLen = 17;
    /**
     * Each colour row holds 15 ints, indexed by the same column numbers as hqData for the columns
     * that are drawn (1 to 4).
     */
    protected int showDataLen = 15;
    /**
     * Starts with zero rows so that length checks and the startMoreStockList loop work before the
     * first response arrives.
     */
    protected String[][] hqData = new String[0][dataLen];
    protected int[][] colors = new int[0][showDataLen];
    // 8: 显示涨幅, 16: 显示涨跌
    private int showType = 8;
    /**
     * Sort field sent as req_bSort; it is 0 while unsorted, otherwise it equals showType (8 or
     * 16), so the server sorts by the column currently on screen.
     */
    protected int pxField = 0;
    // -1 不排序，1 与 0 为两种排序方向
    protected int mTitleCurrentClickIndexStatus = -1;
    protected int lastBeginIndex = 0;//最后一次开始位置
    protected int beginIndex = 0;//当前开始位置
    protected int oldFirstItemPos = 0;
    private UserStockGroupPop mUserStockGroupPop = null;
    private SharedPreferences preferences;
    static final int MENU_MANUAL_REFRESH = 0;
    static final int MENU_DISABLE_SCROLL = 1;
    static final int MENU_SET_MODE = 2;
    static final int MENU_DEMO = 3;
    protected int wMarketId;
    private short marketId;
    protected int wType;
    private int screenHeight;

    public static StockOptionalFragment newInstance() {
        StockOptionalFragment fragment = new StockOptionalFragment();
        return fragment;
    }

    public StockOptionalFragment() {

        dataLen = 17;
        showDataLen = 15;
        pxField = 0;
        mTitleCurrentClickIndexStatus = -1;

        // The preferences must be fetched here, because commitSelectedItem on the next line writes
        // through this field.
        preferences = PreferencesMgr.getInstance().getPreferences();
        // Each new instance resets the saved group to "全部", so the list opens on all stocks rather
        // than on the group chosen last time.
        commitSelectedItem("全部");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.abs__activity_ptr_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleClick();
        Drawable drawable = Res.getDrawable(R.drawable.title_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Puts the down-arrow drawable to the right of the toolbar title; setBounds is needed
        // because setCompoundDrawables draws nothing for a drawable without bounds.
        getToolbarTitle().setCompoundDrawables(null, null, drawable, null);

        mPullRefreshListView = (PullRefreshLoadMorePinnedHeaderListView) view
                .findViewById(R.id.pull_refresh_list);

        // A pull gesture runs the full refresh() path, including the version checks and any sync
        // request, not just a quote query.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mUserStockAdapter = new UserStockAdapter();
        mUserStockAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
            @Override

            public void onClick(int section, int position, View v) {
                // Reads from the adapter's current array, not hqData, because a group filter or
                // SQL ordering may have replaced the rows, so position indexes what is on screen.
                String[][] data = mUserStockAdapter.getData();
                String stockcode = data[position][1];
                marketId = (short) NumberUtils.toInt(data[position][15]);
                short stockType = (short) NumberUtils.toInt(data[position][16]);
                // Row details go into the shared static ViewParams.bundle and KActivityMgr index
                // so the detail screen can find this stock and its position in the watchlist.
                ViewParams.bundle.putString("STOCKTYPE", "ZIXUAN");
                KActivityMgr.setIndex(position);

                ViewParams.bundle.putString("HQ_STOCKNAME", data[position][0]);
                ViewParams.bundle.putString("HQ_STOCKCODE", stockcode);
                ViewParams.bundle.putShort("HQ_MARKETID", marketId);
                ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
                ViewParams.bundle.putInt("HQ_FROM", 2);
                ViewParams.bundle.putInt("HQ_POSITION", position);

                // The bundle has already been written to above, so this check is reached only
                // after those puts have succeeded.
                if (ViewParams.bundle != null) {
                    Intent intent = new Intent();
                    intent.putExtras(ViewParams.bundle);
                    intent.setClass(getActivity(), HQStockDataInfoActivity.class);
                    startActivity(intent);

                }

            }
        });

        mPullRefreshListView.setAdapter(mUserStockAdapter);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores the display's pixel width in screenHeight; UserStockGroupPop sizes its popup to
        // two thirds of this value.
        screenHeight = dm.widthPixels;

    }

    private void setTitleClick() {

        // The title opens the watchlist management screen. The listener is set again in
        // onHiddenChanged because the toolbar title may be shared with other fragments that
        // replace it.
        getToolbarTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.setClass(getActivity(), StockOptionalManageActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible it only queries quotes; it does not compare versions
        // or sync as refresh() does.
        if (!hidden) {
            setTitleClick();
            req(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void toShowFirstIndicateView(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the adjusted time from SysConfigs.getFixedDate() next to the device's GMT+8 time;
        // the adjusted value is what this class stamps as a local version.
        BaseLogger.getLogger().d("Login.First", String.format("调整后时间：%s",
                                                              DateUtils.format_YYYYMMDDHHMMSS(SysConfigs.
                                                                      getFixedDate
                                                                              ()))
        );

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        BaseLogger.getLogger().d("Login.First", String.format("调整前时间：%s",
                                                              DateUtils.format_YYYYMMDDHHMMSS(calendar.
                                                                      getTime()))
        );
        // Each resume runs the full sync-and-query decision, so returning from the management or
        // detail screens shows any list changes.
        refresh();

    }

    public void refresh() {

        // Refreshes are dropped while detached, hidden or paused; this also stops the delayed
        // HANDLER_REFRESH chain until onResume calls refresh again.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (isHidden())
            return;
        if (!isResumed())
            return;

        showProgressBar();

        String server_date_version = UserStockUtil.getServerDateVersion();
        String local_date_version = UserStockUtil.getLocalDateVersion();
        // Version strings are compared with String.compareTo, which orders them correctly only
        // while both use the same fixed-width digit format. For example, "0002" sorts after
        // "0001", so local newer means query and upload, server newer means download only, and
        // equal means query only.
        if (UserStockUtil.isFirstTimeSync(server_date_version)
            && UserStockUtil.isFirstTimeSync(local_date_version)) {
            // Both versions count as first-time, so the local list is shown at once and the
            // server's list is downloaded; its response merges and then queries again.
            req(false);
            reqSyncDownStock(false);
        }
        else {
            BaseLogger.getLogger().i("refresh", String.valueOf(local_date_version.compareTo(
                    server_date_version)));
            if (local_date_version.compareTo(server_date_version) > 0) {
                req(false);
                reqSyncUploadStock(false);
            }
            else if (local_date_version.compareTo(server_date_version) < 0) {
                reqSyncDownStock(false);
            }
            else {
                req(false);
            }
        }

    }

    protected void req(boolean isAutoRefresh) {
        // selCodes() returns the code list at index 0 and the matching market ids at index 1.
        String[] Codes = UserStockMgr.getInstance().selCodes();
        String Types = Codes[0];
        // No codes saved locally: the adapter and hqData are emptied, the spinner and the pull
        // indicator are stopped, and an upload is tried, which sends only when
        // reqSyncUploadStock's own version checks pass.
        if (StringUtils.isEmpty(Types)) {
            SysInfo.showMessage(getActivity(), "当前没有自选股，请添加");
            reqSyncUploadStock(isAutoRefresh);
            hqData = new String[0][dataLen];
            mUserStockAdapter.setData(null);
            mUserStockAdapter.setColors(null);
            mUserStockAdapter.notifyDataSetChanged();
            clearScreen();
            hideProgressBar();
            mPullRefreshListView.onRefreshComplete();

        }
        else {
            reqMyStock(isAutoRefresh, false);
        }
    }

    /**
     * Builds and sends one quote query for either the whole watchlist or the saved group; it
     * starts no sync, and the reply arrives in onServerSuccess.
     */
    private void reqMyStock(boolean isAutoRefersh, boolean isOnlyAll) {
        beginIndex = 0;
        String Types = UserStockMgr.getInstance().selCodes()[0];
        String marketIds = UserStockMgr.getInstance().selCodes()[1];

        if (StringUtils.isEmpty(Types)) {
            SysInfo.showMessage(getActivity(), "当前没有自选股，请添加");
            return;
        }

        BaseLogger.getLogger().d(TAG, String.format("查询自选，%s | %s", Types, marketIds));

        String selectGroupName = PreferencesMgr.getInstance().getPreferences().getString(
                "selectedItemKey", "全部"
        );

        // For "全部" (or isOnlyAll) the full list from UserStockMgr is kept; for any other group,
        // the group's codes and markets are taken from SQLite.
        if (isOnlyAll || selectGroupName.equals("全部")) {

        }
        else {
            String[] result = ZiXuanGroupMemberSQLMgr.getUserStockListData(getActivity(),
                                                                           selectGroupName
            );
            // A null result means the group has no members; the list is cleared and no request is
            // sent, so onServerStatus is not called for this path.
            if (result == null) {
                mUserStockAdapter.setData(null);
                mUserStockAdapter.setColors(null);
                mUserStockAdapter.notifyDataSetChanged();
                SysInfo.showMessage(getActivity(), "当前没有自选股，请添加");
                return;
            }
            BaseLogger.getLogger().d(
                    TAG, String.format("查询自选1，%s | %s", result[0], result[1])
            );
            Types = result[0];
            marketIds = result[1];

        }

        HQZXProtocol object = new HQZXProtocol(1);
        object.setAutoRefresh(isAutoRefersh);
        // req_wCount is the character length of the code string, not a count of codes.
        object.req_wCount = (short) Types.length();
        object.req_pszCodes = Types;
        object.req_bSort = (byte) pxField;
        // The direction is sent as-is, so -1 (unsorted), 1 or 0 reach the server as a signed byte.
        object.req_bDirect = (byte) mTitleCurrentClickIndexStatus;
        object.req_wFrom = 0;
        // A market list of "-1" or an empty one is left out, so the request carries codes only.
        if (!StringUtils.isEmpty(marketIds) && !marketIds.equals("-1"))
            object.req_marketList = marketIds;
        // The coder is registered before sending so the protocol layer can encode this request and
        // decode its reply.
        ProtocolCoderMgr.getInstance().putCoder(HQZXProtocol.class, new HQZXProtocolCoder());
        sendServer(object, EMsgLevel.normal, 4);
    }

    /**
     * Asks the server for its copy of the single group "1"/"我的自选"; request type "0" with empty
     * code lists means download, and the local version is sent along. The reply's version decides
     * the merge in onServerSuccess.
     */
    private void reqSyncDownStock(boolean isAutoRefersh) {
        //服务器保存的数据时间
        String server_date_version = UserStockUtil.getServerDateVersion();
        //本地操作数据时间
        String local_date_version = UserStockUtil.getLocalDateVersion();

        System.out.println("自选股同步，server_date_version:" + server_date_version);
        System.out.println("自选股同步，local_date_version:" + local_date_version);
        System.out.println(
                "自选股同步，isFirstTimeSync:" + UserStockUtil.isFirstTimeSync(server_date_version)
        );
        System.out.println("自选股同步，isFirstTimeToLog:" + UserStockUtil.isFirstTimeToLog());

        String[] GroupCode = new String[]{"1"};
        String[] GroupName = new String[]{"我的自选"};
        String[] GroupType = new String[]{"S"};
        String[] IncFlag = new String[]{"0"};
        System.out.println("自选股同步，1 同步下载请求");
        String ReqType = "0";
        //下载
        DLZXGTBProtocol object = new DLZXGTBProtocol(1);

        object.req_IdentityCode = SysConfigs.getDeviceAddress();
        object.req_IdentityCodeType = "4";
        object.req_ReqTeyp = ReqType;
        object.req_CPID = SysConfigs.getDeviceAddress();
        object.req_CodeList = "";
        object.req_MarketList = "";
        object.req_wGroupCount = 1;
        object.req_ZXCodeList_s = new String[]{""};
        object.req_ZXMarketList_s = new String[]{""};
        object.req_nDateTimeVersion_s = new String[]{local_date_version};
        object.req_wGroupCode_s = GroupCode;
        object.req_wGroupName_s = GroupName;
        object.req_wGroupType_s = GroupType;
        object.req_bIncFlag_s = IncFlag;

        object.setAutoRefresh(isAutoRefersh);

        ProtocolCoderMgr.getInstance().putCoder(DLZXGTBProtocol.class, new DLZXGTBProtocolCoder());
        sendServer(object, EMsgLevel.normal, 1);
    }

    /**
     * Sends the local list to the server only when the server already has data, this is not the
     * first login, and the server version sorts before the local one; otherwise it does nothing.
     */
    private void reqSyncUploadStock(boolean isAutoRefersh) {
        //服务器保存的数据时间
        String server_date_version = UserStockUtil.getServerDateVersion();
        //本地操作数据时间
        String local_date_version = UserStockUtil.getLocalDateVersion();
        System.out.println("自选股同步，上传自选，server_date_version:" + server_date_version);
        System.out.println("自选股同步，上传自选，local_date_version:" + local_date_version);
        System.out.println(
                "自选股同步，上传自选，isFirstTimeSync:" + UserStockUtil.isFirstTimeSync(
                        server_date_version
                )
        );
        System.out.println(
                "自选股同步，上传自选，isFirstTimeToLog:" + UserStockUtil.isFirstTimeToLog()
        );
        //服务器已有数据，本地也有数据
        if (!UserStockUtil.isFirstTimeSync(server_date_version) && !(UserStockUtil.isFirstTimeToLog())) {
            String[] GroupCode = new String[]{"1"};
            String[] GroupName = new String[]{"我的自选"};
            String[] GroupType = new String[]{"S"};
            String[] IncFlag = new String[]{"0"};
            // r < 0 means the local copy is newer; r == 0 or r > 0 sends nothing, because in those
            // cases the download path keeps the two in step.
            int r = server_date_version.compareTo(local_date_version);
            //本地数据版本号更新
            if (r < 0) {
                System.out.println("自选股同步，同步上传请求");
                String[] CodeList = null;
                String[] MarketList = null;
                String ReqType = "1";
                //上传
                CodeList = new String[]{UserStockMgr.getInstance().selCodes()[0]};
                MarketList = new String[]{UserStockMgr.getInstance().selCodes()[1]};

                // The local version is sent so that the upload response can be saved as the server
                // version; onServerSuccess reads it back from req_nDateTimeVersion_s.
                String[] dateVersion = new String[]{local_date_version};
                DLZXGTBProtocol object = new DLZXGTBProtocol(1);
                object.req_IdentityCode = SysConfigs.getDeviceAddress();
                object.req_IdentityCodeType = "4";
                object.req_ReqTeyp = ReqType;
                object.req_CPID = SysConfigs.getDeviceAddress();
                object.req_CodeList = CodeList[0];
                object.req_MarketList = MarketList[0];
                object.req_wGroupCount = 1;
                object.req_ZXCodeList_s = CodeList;
                object.req_ZXMarketList_s = MarketList;
                object.req_nDateTimeVersion_s = dateVersion;
                object.req_wGroupCode_s = GroupCode;
                object.req_wGroupName_s = GroupName;
                object.req_wGroupType_s = GroupType;
                object.req_bIncFlag_s = IncFlag;
                object.setAutoRefresh(isAutoRefersh);

                ProtocolCoderMgr.getInstance()
                        .putCoder(DLZXGTBProtocol.class, new DLZXGTBProtocolCoder());
                sendServer(object, EMsgLevel.normal, 1);
            }
        }

    }

    /**
     * Forces a relayout and rebind after the adapter's data has been set to null, so old rows
     * disappear at once.
     */
    private void clearScreen() {
        mPullRefreshListView.requestLayout();
        mUserStockAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                break;

            // The search action opens the add-stock dialog; the quote list is reloaded when that
            // dialog is dismissed.
            case R.id.action_search:
                showAddUserStockDialog();
                break;

            case R.id.action_refresh:
                refresh();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    public void showAddUserStockDialog() {
        AddUserStockDialog dialog = new AddUserStockDialog(getActivity());
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only the quote query runs here, with no version check; if the list is still
                // empty, reqMyStock shows the message and returns without clearing the rows.
                reqMyStock(false, false);
            }
        });
    }

    /**
     * Writes the chosen group name synchronously with commit(), so a refresh started right after,
     * as in onItemClick, reads the new value.
     */
    private void commitSelectedItem(String selectedItem) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("selectedItemKey", selectedItem);
        edit.commit();
    }

    /**
     * Single-section adapter that binds the String[][] rows and the int[][] colours set by
     * onServerSuccess; both arrays must have the same row count, because getItemView indexes them
     * with the same position.
     */
    private class UserStockAdapter
            extends SectionedBaseAdapter {
        private String[][] data;
        private int[][] colorValue;
        /**
         * One scratch list reused for every row and header bind; it is cleared at the start of
         * each bind, so a layout must use the items before the next bind call.
         */
        List<GroupListItemLayout.ItemParams> lpList = new ArrayList<GroupListItemLayout
                .ItemParams
                >();

        public void setColors(int[][] hqDataColor) {
            colorValue = hqDataColor;
        }

        public void setData(String[][] data) {
            // Only a non-empty array with a populated first cell replaces the stock cache, with
            // name, code, market id and type (columns 0, 1, 15, 16). A null or empty update keeps
            // the previous cache.
            if (data != null && data.length > 0 && data[0] != null
                && data[0][0] != null) {
                StockCacheInfo.clearCacheList();
                StockCacheInfo.saveListToCache(
                        data, new int[]{0, 1, 15, 16}
                );
            }

            this.data = data;
        }

        public String[][] getData() {
            return data;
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
            // Row count comes from data alone; a null data gives zero rows, and getItemView is
            // then never called.
            return data == null ? 0 : data.length;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
            GroupListItemLayout convertViewA = null;
            if (convertView == null) {
                convertViewA = new GroupListItemLayout(getActivity());
            }
            else {
                convertViewA = (GroupListItemLayout) convertView;
            }

            // The switch in any row flips between percent change (8) and change amount (16) for
            // all rows. If a sort is active, pxField follows, so the server re-sorts by the newly
            // shown column; removing pending messages first keeps only one queued refresh.
            convertViewA.setOnClickSwitchListener(new GroupListItemLayout.OnClickSwitchListener() {
                @Override
                public void onClick(View v) {
                    if (showType == 8) {
                        showType = 16;

                    }
                    else {
                        showType = 8;
                    }
                    if (mTitleCurrentClickIndexStatus != -1) {
                        pxField = showType;
                    }

                    mHandler.removeMessages(HANDLER_REFRESH);
                    mHandler.sendEmptyMessage(HANDLER_REFRESH);
                }
            });
            lpList.clear();
            if (section == 0) {
                // Builds three equal-weight cells: name with code below it, price, then either the
                // percent with a "%" suffix or the change amount, depending on showType.
                for (int i = 0; i < 3; i++) {
                    GroupListItemLayout.ItemParams ip = new GroupListItemLayout.ItemParams();
                    if (i == 0) {
                        ip.titleText = data[position][0];
                        ip.summaryText = data[position][1];
                        // The name cell takes its colour from column 1, the code's colour slot.
                        ip.color = colorValue[position][1];
                        ip.weight = 1;

                    }
                    else if (i == 1) {
                        ip.titleText = data[position][2];
                        ip.color = colorValue[position][2];
                        ip.weight = 1;

                    }
                    else if (i == 2) {
                        if (showType == 8) {
                            ip.titleText = data[position][3] + "%";
                            ip.color = colorValue[position][3];

                        }
                        else {
                            ip.titleText = data[position][4];
                            ip.color = colorValue[position][4];
                        }
                        ip.weight = 1;

                    }
                    lpList.add(ip);
                }
            }
            convertViewA.setGroupListItems(lpList);

            return convertViewA;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
            GroupListItemLayout convertViewA = null;
            if (convertView == null) {
                convertViewA = new GroupListItemLayout(getActivity());
            }
            else {
                convertViewA = (GroupListItemLayout) convertView;
            }

            // Clears any click listener left on a recycled view, so the header reacts only through
            // its switch listener.
            convertViewA.setOnClickListener(null);
            convertViewA.setOnClickSwitchListener(new GroupListItemLayout.OnClickSwitchListener() {
                @Override
                public void onClick(View v) {
                    // Each header tap cycles the sort state: -1 (unsorted) goes to 1, 1 goes to 0,
                    // and 0 goes back to -1. The unsorted state resets pxField to 0 so the server
                    // returns its default order, and onServerSuccess then applies the SQL
                    // ordering.
                    if (mTitleCurrentClickIndexStatus == -1) {
                        mTitleCurrentClickIndexStatus = 1;
                    }
                    else if (mTitleCurrentClickIndexStatus == 1) {
                        mTitleCurrentClickIndexStatus = 0;

                    }
                    else if (mTitleCurrentClickIndexStatus == 0) {
                        mTitleCurrentClickIndexStatus = -1;
                    }
                    if (mTitleCurrentClickIndexStatus == -1) {
                        pxField = 0;

                    }
                    else {
                        pxField = showType;
                    }

                    mHandler.removeMessages(HANDLER_REFRESH);
                    mHandler.sendEmptyMessage(HANDLER_REFRESH);
                }
            });

            updataTitleData(convertViewA);
            return convertViewA;
        }

        @Override
        public boolean isHideFloatView() {
            return false;
        }

        /**
         * Called for the floating pinned header, so its labels and sort indicator follow the
         * current showType and sort state like the in-list header.
         */
        @Override
        public void currentHeaderFloatView(View headerView) {
            if (headerView != null) {
                updataTitleData(((GroupListItemLayout) headerView));
            }
        }

        /**
         * Fills the three header labels; only the third one carries sortType, so the sort
         * indicator appears only on the change column, whose label follows showType.
         */
        private void updataTitleData(GroupListItemLayout layout) {
            lpList.clear();
            for (int i = 0; i < 3; i++) {
                GroupListItemLayout.ItemParams ip = new GroupListItemLayout.ItemParams();
                if (i == 0) {
                    ip.titleText = "名称代码";
                    ip.weight = 1;

                }
                else if (i == 1) {
                    ip.titleText = "现价";
                    ip.weight = 1;

                }
                else if (i == 2) {
                    if (showType == 16) {
                        ip.titleText = "涨跌";
                    }
                    else {
                        ip.titleText = "涨幅";
                    }
                    ip.sortType = mTitleCurrentClickIndexStatus;
                    ip.weight = 1;

                }
                lpList.add(ip);
            }
            layout.setGroupTitleItems(lpList);
        }

    }

    /**
     * Drop-down list of watchlist groups; choosing one saves the name, retitles the toolbar and
     * re-runs refresh() so the list shows that group.
     */
    private class UserStockGroupPop implements View.OnClickListener, AdapterView
            .OnItemClickListener {
        private PopupWindow popupWindow;
        private UserStockGroupAdapter mUserStockGroupAdapter;

        public UserStockGroupPop(Context context) {
            super();
            View contentView = LayoutInflater.from(context).inflate(R.layout
                                                                            .kds_user_stock_group_layout,
                                                                    null);
            ListView mUserStockGroupList = (ListView) contentView.findViewById(R.id
                                                                                       .user_stock_group_list);
            mUserStockGroupList.setOnItemClickListener(this);
            TextView editBtn = (TextView) contentView.findViewById(R.id.edit_group);
            editBtn.setOnClickListener(this);
            mUserStockGroupAdapter = new UserStockGroupAdapter(context);
            mUserStockGroupList.setAdapter(mUserStockGroupAdapter);

            popupWindow = new PopupWindow(
                    contentView, ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight * 2) / 3
            );
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        public void setData(List<String> data) {
            mUserStockGroupAdapter.setData(data);
        }

        public void setSelectedable(int position) {
            mUserStockGroupAdapter.setSelectedable(position);
        }

        public void notifyDataSetChanged() {
            mUserStockGroupAdapter.notifyDataSetInvalidated();
        }

        public void showAsDropDown(View parent) {

            popupWindow.showAsDropDown(parent, 0, 0);
            // Focus and outside touch are set after showing; update() then applies these flags to
            // the window that is already visible.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();

        }

        public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            popupWindow.setOnDismissListener(onDismissListener);
        }

        public void dismiss() {
            popupWindow.dismiss();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.edit_group) {
                mUserStockGroupPop.dismiss();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setSelectedable(position);
            notifyDataSetChanged();
            // The name is saved before refresh(), because both reqMyStock and onServerSuccess read
            // the group from preferences.
            commitSelectedItem(mUserStockGroupAdapter.getData(position));
            // "全部" shows the default title "我的自选"; any other group's name becomes the title as it
            // is.
            if (mUserStockGroupAdapter.getData(position).equals("全部")) {
                getToolbarTitle().setText("我的自选");
            }
            else {
                getToolbarTitle().setText(mUserStockGroupAdapter.getData(position));
            }
            refresh();
            mUserStockGroupPop.dismiss();
        }
    }

    @Override
    protected void onServerStatus(boolean occurError, String msg) {
        // Runs on success and on failure alike, ending the progress bar and the pull-to-refresh
        // animation unless the activity is gone.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        hideProgressBar();
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onServerSuccess(NetMsg msg, AProtocol response) {
        if (response instanceof HQZXProtocol) {
            HQZXProtocol p = (HQZXProtocol) response;
            // Arrays are sized from the response count and filled by UserStockViewControl; colours
            // have 15 columns per row against 17 for the data.
            hqData = new String[p.resp_wCount][dataLen];
            colors = new int[p.resp_wCount][showDataLen];
            UserStockViewControl.userStockData(p, hqData, colors);
            List<String> strings = ZiXuanGroupMemberSQLMgr.getAllStockCode(getActivity());
            // Any quoted code missing from the SQLite membership is inserted under "全部", using the
            // row's name and market id.
            for (int i = 0; i < hqData.length; i++) {
                String stockcode = hqData[i][1];
                if (!strings.contains(stockcode)) {
                    ZiXuanGroupMemberSQLMgr.insertUserStockMember(
                            getActivity(), hqData[i][0], stockcode, hqData[i][15], "全部"
                    );

                }
            }
            strings.clear();
            // The membership is read again, and any stored code absent from this response is
            // deleted, so SQLite ends up holding exactly the quoted codes.
            List<String> ZXStockCodes = ZiXuanGroupMemberSQLMgr.getAllStockCode(getActivity());
            for (String mZXStockCode : ZXStockCodes) {
                boolean hasCode = false;
                for (int i = 0; i < hqData.length; i++) {
                    String stockcode = hqData[i][1];
                    if (mZXStockCode.equals(stockcode)) {
                        hasCode = true;
                    }
                }
                if (!hasCode) {
                    ZiXuanGroupMemberSQLMgr.deleteUserStockData(getActivity(), mZXStockCode);
                }
            }

            String selectGroupName = preferences.getString("selectedItemKey", "全部");
            ZiXuanGroupMemberSQLMgr.HqDataColor mHqDataColor = null;
            // The SQL ordering or group filter is applied only while unsorted; with a server sort
            // active, mHqDataColor stays null and the rows stay in server order, even when a group
            // other than "全部" is selected.
            if (mTitleCurrentClickIndexStatus == -1) {
                if (isOnlyAll || selectGroupName.equals("全部")) {
                    mHqDataColor = ZiXuanGroupMemberSQLMgr.sortUserStockData(
                            getActivity(), hqData, colors
                    );
                }
                else {
                    mHqDataColor = ZiXuanGroupMemberSQLMgr.getGroupUserStockData(
                            getActivity(), hqData, colors, selectGroupName
                    );
                    if (mHqDataColor.hqData.length == 0) {
                        SysInfo.showMessage(getActivity(), selectGroupName + "中无自选股");
                    }
                }
            }

            // isOnlyAll sends message 1 instead of updating the list; the field is false unless it
            // is set elsewhere.
            if (isOnlyAll) {
                mHandler.sendEmptyMessage(1);
            }
            else {
                KActivityMgr.setStockData(p, p.resp_wCount, "ZIXUAN", 0);
                mUserStockAdapter.setData(mHqDataColor == null ? hqData : mHqDataColor.hqData);
                mUserStockAdapter.setColors(mHqDataColor == null ? colors : mHqDataColor.colors);
                mUserStockAdapter.notifyDataSetChanged();
                // After the first successful non-empty query with no versions on either side, the
                // local list is stamped with the adjusted time, so the next refresh sees local
                // newer and uploads.
                if (p.resp_wCount > 0) {
                    String serverVer = UserStockUtil.getServerDateVersion();
                    String localVer = UserStockUtil.getLocalDateVersion();
                    //初次查询
                    if (UserStockUtil.isFirstTimeSync(serverVer) && UserStockUtil.isFirstTimeSync(localVer)) {
                        UserStockUtil.saveLocalDateVersion(DateUtils.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));

                    }

                }

                String serverV = UserStockUtil.getServerDateVersion();
                String localV = UserStockUtil.getLocalDateVersion();
                // The same "local newer" test as in refresh(), repeated here so that a stamp
                // written just above is uploaded without waiting for another refresh.
                if (localV.compareTo(serverV) > 0) {
                    reqSyncUploadStock(false);
                }

                // During trading time the next refresh is scheduled after getRefreshTime(), unless
                // it is 0 (手动刷新). refresh() drops it if the fragment is hidden or paused.
                if (SysConfigs.enableAutoRefresHQ(SysConfigs.getRefreshTime())) {
                    //交易时间内延时刷新自选股
                    mHandler.removeMessages(HANDLER_REFRESH);
                    mHandler.sendEmptyMessageDelayed(HANDLER_REFRESH, SysConfigs.getRefreshTime());

                }
            }
        }
        else if (response instanceof DLZXGTBProtocol) {
            DLZXGTBProtocol dlzxgtbProtocol = (DLZXGTBProtocol) response;
            // Request type "1" marks an upload response; the version that was sent becomes the
            // server version, so the next refresh finds the two equal and only queries.
            if (dlzxgtbProtocol.req_ReqTeyp == "1") {
                System.out.println("自选股同步，收到上传同步响应 000:server_ver:(上传的时间)" + dlzxgtbProtocol.req_nDateTimeVersion_s[0]);

                if (dlzxgtbProtocol.req_nDateTimeVersion_s != null && dlzxgtbProtocol.req_nDateTimeVersion_s.length >= 1) {
                    UserStockUtil.saveServerDateVersion(dlzxgtbProtocol.req_nDateTimeVersion_s[0]);
                }
            }
            else {

                String server_ver = UserStockUtil.getServerDateVersion();
                String local_version = UserStockUtil.getLocalDateVersion();

                // The downloaded list is merged when the server version sorts after the local
                // one, or when they are equal and local has no sync history. A first merge stamps
                // local with the fixed date instead of the server version.
                if (dlzxgtbProtocol.resp_wGroupCount > 0) {
                    server_ver = dlzxgtbProtocol.resp_nDateTimeVersion_s[0];
                    System.out.println(
                            String.format("自选股同步，收到下载同步响应,server_ver(下发的):%s,local_version:%s,count:%s", server_ver, local_version, dlzxgtbProtocol.resp_wGroupCount)
                    );
                    int r = server_ver.compareTo(local_version);
                    BaseLogger.getLogger().i("自选股同步", dlzxgtbProtocol.resp_ZXCodeList_s[0]);
                    BaseLogger.getLogger().i("自选股同步 result", String.valueOf(r));
                    if (r > 0 ||
                        (r == 0 && UserStockUtil.isFirstTimeSync(local_version))) {
                        UserStockMgr.getInstance().addAll(
                                dlzxgtbProtocol.resp_ZXCodeList_s[0],
                                dlzxgtbProtocol.resp_ZXMarketList_s[0],
                                dlzxgtbProtocol.resp_nDateTimeVersion_s[0]
                        );
                        if (UserStockUtil.isFirstTimeSync(local_version)) {
                            server_ver = DateUtils.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate());
                        }
                        UserStockUtil.saveLocalDateVersion(server_ver);

                    }

                    UserStockUtil.saveServerDateVersion(server_ver);

                }

                else {
                    // The server returned no group, so the server version is set to the local one;
                    // refresh() then sees them equal and no longer asks to download.
                    UserStockUtil.saveServerDateVersion(local_version);
                }
                // Every download response ends by re-querying quotes, whether or not anything was
                // merged.
                req(false);

            }
        }
    }

    /**
     * Copies each quote row into a Bundle under its row index as the key, with the row count under
     * "UserStockCount".
     */
    private void startMoreStockList() {

        Bundle bundle = new Bundle();
        bundle.putInt("UserStockCount", hqData.length);

        for (int i = 0; i < hqData.length; i++) {
            bundle.putStringArray(i + "", hqData[i]);

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        BaseLogger.getLogger().d("tag", "abs__activity_ptr_list onDetach");
    }

    /**
     * Message codes for mHandler: HANDLER_REFRESH (0) runs refresh(), and 1 runs
     * startMoreStockList.
     */
    private final int HANDLER_REFRESH = 0;
    /**
     * Because refresh() runs on this handler, a delayed HANDLER_REFRESH keeps the auto-refresh
     * loop going only while refresh()'s visibility checks pass.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_REFRESH:
                    refresh();

                    break;
                case 1:
                    //查看更多自选
                    startMoreStockList();
                    break;
            }
        }
    };
    /**
     * Read by onServerSuccess to choose the "more stocks" path over updating the list; reqMyStock
     * uses its own parameter of the same name instead.
     */
    boolean isOnlyAll = false;

}
