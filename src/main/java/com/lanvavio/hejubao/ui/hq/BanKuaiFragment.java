/*
 * Shows a pull-to-refresh list with one pinned section per sector group, each holding the top rows
 * the quote server returns for that group. On resume it first checks that the level-one sector
 * tree in BanKuaiInfoMgr is loaded, and asks the server for it when it is empty. Once the tree is
 * there, refresh() rebuilds the section names and codes from it and requests section 0. Each
 * accepted answer fills its section's rows and, for auto-refresh requests, triggers the request
 * for the next section, so sections load one after another rather than in parallel. Tapping a row
 * opens the market screen for that sector; a header's more button opens the full list for that
 * group.
 */
package com.lanvavio.hejubao.ui.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.BundleCustomKeyValue;
import com.lanvavio.hejubao.common.hq.CategoryView;
import com.lanvavio.hejubao.common.hq.HQViewControl;
import com.lanvavio.hejubao.common.hq.MyOnClick;
import com.lanvavio.hejubao.common.hq.bankuai.BanKuaiInfo;
import com.lanvavio.hejubao.common.hq.bankuai.BanKuaiInfoMgr;
import com.lanvavio.hejubao.common.hq.bankuai.BanKuaiInfoUtils;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullToRefreshListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.protocol.hq.HQBKProtocol;
import com.lanvavio.hejubao.protocol.hq.HQBKProtocolCoder;
import com.lanvavio.hejubao.protocol.hq.HQDATAProtocol;
import com.lanvavio.hejubao.protocol.hq.HQDATAProtocolCoder;

public class BanKuaiFragment extends BaseFragment {
    private PullRefreshLoadMorePinnedHeaderListView mPullRefreshListView;
    private BanKuaiAdapter mBanKuaiAdapter;

    private String title = "板块";
    /**
     * Default section names and codes, used only for the placeholder grid built before the sector
     * tree is known; req() replaces both with values taken from BanKuaiInfoMgr. Index i of one
     * array matches index i of the other.
     */
    private String[] bankuaiName = {"行业", "概念"};
    private String[] bankuaiCode = {"0", "1"};

    /**
     * Row text per section, as bkData[section][row][field]. Fields read here: 0 name, 1 change
     * shown with a percent sign, 2 sector code, and 3 market and 4 type, both parsed to numbers on
     * click.
     */
    private String[][][] bkData;
    /**
     * Text colors per row, parallel to bkData; only index 1 is read, for the percent column.
     */
    private int[][][] colors;
    protected int dataLen = 5;
    protected int showDataLen = 2;

    /**
     * Rows asked for in each section request, and rows per section in the placeholder grid.
     */
    protected short pageCount = 5;
    /**
     * Start offset sent with each section request; nothing here changes it from 0.
     */
    private short beginIndex = 0;
    /**
     * reqAllNum is how many sections the request chain walks through; reqCount is the section
     * whose answer is awaited and the one that answer is written into.
     */
    int reqAllNum = 2;
    int reqCount =0;
    /**
     * The section request whose answer is expected next. Answers to any other request are ignored.
     */
    private HQBKProtocol lastBkReq;

    public static BanKuaiFragment newInstance() {
        BanKuaiFragment hq = new BanKuaiFragment();
        return hq;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.abs__activity_ptr_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPullRefreshListView = (PullRefreshLoadMorePinnedHeaderListView) view.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The placeholder grid must exist before the adapter is attached, because
        // getCountForSection reads bkData directly.
        initData(null);
        mBanKuaiAdapter = new BanKuaiAdapter(getActivity());
        mBanKuaiAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
            @Override
            public void onClick(int section, int index, View v) {
                // Passes the tapped row's name, code, market and type; market and type are held as
                // strings in bkData and parsed here.
                Bundle bundle = new Bundle();
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
                bundle.putString("HQ_STOCKNAME", bkData[section][index][0]);
                bundle.putString("HQ_BK_CODE", bkData[section][index][2]);
                bundle.putInt("HQ_BK_MARKET", NumberUtils.toInt(bkData[section][index][3]));
                bundle.putInt("HQ_BK_TYPE", NumberUtils.toInt(bkData[section][index][4]));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(), HqShiChangActivity.class);
                startActivity(intent);
            }
        });
        mPullRefreshListView.setAdapter(mBanKuaiAdapter);
    }

    /**
     * With infos, rebuilds names and codes from it (row 0 codes, row 1 names); with null, keeps
     * the current ones. Either way it then replaces bkData and colors with a placeholder grid
     * sized by the code count and pageCount.
     */
    private void initData(String[][] infos) {
        int len;
        if (infos != null) {
            len = 2;
            bankuaiName = new String[len];
            bankuaiCode = new String[len];
            // Copies at most two entries, bounded by the shorter row. Example: 3 codes and 4 names
            // give len 2, so indices 0 and 1 are copied.
            len = Math.min(Math.min(infos[0].length, infos[1].length), len);
            for (int i = 0; i < len; i++) {
                bankuaiName[i] = infos[1][i];
                bankuaiCode[i] = infos[0][i];
            }
        }
        // Every section starts with pageCount rows of "---", so a section whose answer has not
        // arrived still shows 5 rows.
        bkData = new String[bankuaiCode.length][pageCount][dataLen];
        colors = new int[bankuaiCode.length][pageCount][showDataLen];
        for (int i = 0; i < bkData.length; i++) {
            for (int j = 0; j < bkData[i].length; j++) {
                for (int k = 0; k < bkData[i][j].length; k++) {
                    bkData[i][j][k] = "---";
                }
            }
        }

        for (int i = 0; i < colors.length; i++) {
            for (int j = 0; j < colors[i].length; j++) {
                for (int k = 0; k < colors[i][j].length; k++) {
                    // Opaque black is the text color until a response supplies real colors.
                    colors[i][j][k] = Color.BLACK;
                }
            }
        }
    }

    @Override
    protected void onServerStatus(boolean showToast, String msg) {
        // Skips UI updates when the fragment is gone, paused or hidden.
        if(getActivity()==null||getActivity().isFinishing()||!isResumed()||isHidden()){
            return;
        }
        // Ends the progress indicator and the pull gesture started by refresh().
        hideProgressBar();
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onServerSuccess(NetMsg netMsg, AProtocol cmdPtl) {
        if (cmdPtl instanceof HQDATAProtocol) {
            HQDATAProtocol hqBkLevel1 = (HQDATAProtocol) cmdPtl;
            // The tree answer is merged into the shared manager, and the list is loaded only if
            // the root then has children.
            BanKuaiInfoUtils.addLevel1BanKuaiInfoFromProtocol(hqBkLevel1);
            BanKuaiInfo binfo = BanKuaiInfoMgr.getInstance().getRootInfo();
            if (binfo.isChildEmpty()) {
                toast(getString(R.string.err_net_timeout));
            } else {
                refresh();
            }
        } else if (cmdPtl instanceof HQBKProtocol) {
            HQBKProtocol hqbk = (HQBKProtocol) cmdPtl;
            // Drops answers to any request but the latest, so a late answer from an earlier chain
            // cannot overwrite a section of the current one.
            if (hqbk != lastBkReq) {
                return;
            }
            // An empty answer keeps the placeholders and does not advance reqCount, which also
            // ends the chain.
            if(hqbk.resp_wCount==0){
                return;
            }
            // Section arrays are resized to the rows actually returned. Example: 3 rows for
            // section 0 make bkData[0] 3 by 5 and colors[0] 3 by 2, and getCountForSection then
            // reports 3.
            bkData[reqCount] = new String[hqbk.resp_wCount][dataLen];
            colors[reqCount] = new int[hqbk.resp_wCount][showDataLen];
            HQViewControl.hqBanKuaiData(hqbk, bkData[reqCount], colors[reqCount]);

            mBanKuaiAdapter.notifyDataSetChanged();
            reqCount++;
            // Chains to the next section only while sections remain and the answer was for an
            // auto-refresh request. Example: the answer for section 0 sets reqCount to 1, which is
            // below 2, so section 1 is requested; its answer makes reqCount 2 and the chain stops.
            if(reqCount<reqAllNum && hqbk.isAutoRefresh()){
                reqBanKuaiInfo(reqCount,false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BanKuaiInfo root = BanKuaiInfoMgr.getInstance().getRootInfo();
        // On a first visit with an empty tree, the full level-one list is requested; its answer
        // reaches onServerSuccess, which calls refresh().
        if (root.isChildEmpty()) {
            HQDATAProtocol dhqpt = new HQDATAProtocol(0);
            dhqpt.req_wMarketID = 3;
            dhqpt.req_wType = 2;
            dhqpt.req_bAll = 1;
            // The coder for the protocol class is registered before each send.
            ProtocolCoderMgr.getInstance().putCoder(HQDATAProtocol.class, new HQDATAProtocolCoder());
            sendServer(dhqpt, EMsgLevel.normal, 4);
        } else {
            refresh();
        }
        if(!isHidden()) {
            setToolbarTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            refresh();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only while the fragment is attached, resumed and visible; a refresh from the pull
     * gesture, the menu or a server callback is dropped otherwise.
     */
    private void refresh() {
        if(getActivity()==null||getActivity().isFinishing()||!isResumed()||isHidden()){
            return;
        }
        showProgressBar();
        req(true);
    }

    protected void req(final boolean isAutoRefresh) {
        // Restarts the chain at section 0. An earlier chain's responses are then ignored, as
        // lastBkReq no longer holds their request.
        reqCount =0;
        BanKuaiInfo binfo = BanKuaiInfoMgr.getInstance().getRootInfo();
        // A manual request with no tree only shows a toast; an auto-refresh request goes on with
        // whatever tree is there.
        if(!isAutoRefresh && binfo.isChildEmpty()){
            toast(getString(R.string.err_net_timeout));
        }else {
            String[][] infos = BanKuaiInfoUtils.toStringArray(BanKuaiInfoMgr.getInstance().getRootInfo());
            // The grid is rebuilt before the first request, so each section shows placeholders
            // until its own answer arrives.
            initData(infos);
            BaseLogger.getLogger().i("request ban kuai", "========req========");
            reqBanKuaiInfo(reqCount,isAutoRefresh);
        }
    }

    /**
     * Asks for pageCount rows of the sector group at index type, using its code both as the
     * numeric type and as the string sector code. The request is remembered so that only its
     * answer is accepted.
     */
    private void reqBanKuaiInfo(int type,boolean isAutoRefresh){
        BaseLogger.getLogger().i("request ban kuai", String.valueOf(type));
        HQBKProtocol bkhqpt = new HQBKProtocol(0);
        bkhqpt.setAutoRefresh(isAutoRefresh);
        bkhqpt.req_wMarketID = 3;
        bkhqpt.req_wType = (short) NumberUtils.toInt(bankuaiCode[type]);
        bkhqpt.req_bSort = 8;
        bkhqpt.req_bDirect = 1;
        bkhqpt.req_wFrom = beginIndex;
        bkhqpt.req_wCount = pageCount;
        bkhqpt.req_pszBKCode = bankuaiCode[type];
        lastBkReq = bkhqpt;
        ProtocolCoderMgr.getInstance().putCoder(HQBKProtocol.class, new HQBKProtocolCoder());
        sendServer(bkhqpt, EMsgLevel.normal, 4);
    }

    private class BanKuaiAdapter extends SectionedBaseAdapter {
        public LayoutInflater inflater;

        public BanKuaiAdapter(Context context) {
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
            return bankuaiName == null ? 0 : bankuaiName.length;
        }

        @Override
        public int getCountForSection(int section) {
            // Reports the placeholder count until a section's answer resizes its array.
            return bkData[section].length;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.kds_hq_stock_bankuai_adp_layout, null);
                viewHolder.bankuaiNameView = (TextView) convertView.findViewById(R.id.bankuaiNameView);
                viewHolder.bankuaiZdfView = (TextView) convertView.findViewById(R.id.bankuaiZdfView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Field 0 is plain text; field 1 gets a percent sign appended and takes the color at
            // colors index 1.
            viewHolder.bankuaiNameView.setText(bkData[section][position][0]);
            viewHolder.bankuaiZdfView.setText(bkData[section][position][1] + "%");
            viewHolder.bankuaiZdfView.setTextColor(colors[section][position][1]);

            return convertView;
        }

        @SuppressLint({"NewApi", "ResourceAsColor"})
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
            CategoryView categoryView;
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.kds_category_view, null);
                categoryView = (CategoryView) convertView
                        .findViewById(R.id.category_view);
                convertView.setTag(categoryView);
            } else {
                categoryView = (CategoryView) convertView.getTag();
            }
            convertView.setBackgroundResource(R.color.abs__list_title_background);
            // Header text is the section name followed by "板块"; onClickMore sends this same text
            // as the title.
            categoryView.setText(bankuaiName[section] + "板块");
            // A new listener is bound on each call, so a recycled header opens the section it now
            // shows.
            categoryView.setOnClickMoreListener(new MyOnClickCategoryListener(section));

            return convertView;
        }

        class MyOnClickCategoryListener implements MyOnClick.OnClickCategoryListener {
            private int section;

            public MyOnClickCategoryListener(int section) {
                this.section = section;
            }

            @Override
            public void onClickLeft(View v) {
            }

            @Override
            public void onClickMore(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Title", ((CategoryView) v).getText().toString());
                // The section's code tells the next screen which group to list.
                bundle.putString("BankuaiType", bankuaiCode[section]);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(), HqBanKuaiActivity.class);
                startActivity(intent);
            }
        }

        private class ViewHolder {
            TextView bankuaiNameView;
            TextView bankuaiZdfView;
        }

        @Override
        public boolean isHideFloatView() {
            return false;
        }

        @Override
        public void currentHeaderFloatView(View floatHeaderView) {
        }
    }
}
