/*
 * Shows two domestic index cards, filled from one list request to the quote server. onViewCreated
 * wires the two section headers and the two cards to this fragment and sends the request once. The
 * answer is formatted by HQViewControl, stored in KActivityMgr and scanned for two index codes,
 * whose rows go to the cards and to gnData. Tapping a card puts that row's fields into
 * ViewParams.bundle, caches both rows in StockCacheInfo and opens the stock detail screen. A
 * header's more button opens the full index list for that header.
 */
package com.lanvavio.hejubao.ui.hq;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.CategoryView2;
import com.lanvavio.hejubao.common.hq.HQViewControl;
import com.lanvavio.hejubao.common.hq.KActivityMgr;
import com.lanvavio.hejubao.common.hq.KdsGuZhiView;
import com.lanvavio.hejubao.common.hq.MyOnClick;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.dialog.DialogMgr;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocolCoder;

public class GuZhiFragment extends BaseFragment implements View.OnClickListener, MyOnClick.OnClickCategoryListener {

    /**
     * The two card rows, index 0 for the first card and 1 for the second, each with dataLen
     * fields; null until the first non-empty answer. gnColor holds their colors in the same order.
     */
    String[][] gnData;
    int[][] gnColor;
    /**
     * Fields per formatted row and colors per row, as passed to HQViewControl.hqData.
     */
    protected int dataLen = 17;
    protected int showDataLen = 13;
    private int beginIndex = 0;
    private KdsGuZhiView mKdsGuZhiView1;
    private KdsGuZhiView mKdsGuZhiView2;

    public static GuZhiFragment newInstance() {
        GuZhiFragment hq = new GuZhiFragment();
        return hq;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kds_hangqing_guzhi_layout2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CategoryView2 mGuoNei = (CategoryView2)view.findViewById(R.id.guzhi_title);
        mGuoNei.setTitle("国内指数");
        mGuoNei.setOnClickMoreListener(this);
        CategoryView2 mGuoWai = (CategoryView2)view.findViewById(R.id.guowai_title);
        mGuoWai.setTitle("国外指数");
        mGuoWai.setOnClickMoreListener(this);

        mKdsGuZhiView1 = (KdsGuZhiView) view.findViewById(R.id.guonei_KdsGuZhiView1);
        mKdsGuZhiView1.setOnClickListener(this);
        mKdsGuZhiView2 = (KdsGuZhiView) view.findViewById(R.id.guonei_KdsGuZhiView2);
        mKdsGuZhiView2.setOnClickListener(this);

        // Sent once per view creation as a non-auto request; nothing here repeats it.
        requestDaPan(false);
    }

    private void requestDaPan(boolean isAutoRefresh) {
        HQPXProtocol protocol = new HQPXProtocol(3);
        protocol.req_wMarketID = 3;// 市场
        protocol.req_wType = 16;// 类型
        protocol.req_bSort = 0;// 排序类型
        protocol.req_bDirect = 0;//排序方向
        protocol.req_wFrom = (short) beginIndex;//偏移起始位置
        // Asks for up to 99 rows, starting at beginIndex, with no sector code.
        protocol.req_wCount = 99;//请求个数
        protocol.req_pszBKCode = "";//板块代码

        ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class,new HQPXProtocolCoder());
        protocol.setAutoRefresh(isAutoRefresh);
        sendServer(protocol, EMsgLevel.normal, 4);
    }

    @Override
    protected void onServerSuccess(NetMsg netMsg, AProtocol cmdPtl) {
        // Every answer is treated as an HQPXProtocol, the only kind of request sent here.
        HQPXProtocol hqpx = (HQPXProtocol)cmdPtl;
        // An empty answer leaves the cards and gnData as they were.
        if (hqpx.resp_wCount == 0)
            return;
        String[][] hqData = new String[hqpx.resp_wCount][dataLen];
        int[][] colors = new int[hqpx.resp_wCount][showDataLen];
        HQViewControl.hqData(hqpx, hqData,colors,106);
        KActivityMgr.setStockData(hqpx, hqpx.resp_wCount, "DAPAN", 0);//保存指数模块行情数据

        // gnData is replaced on each answer; a card whose code is missing from the answer keeps a
        // row of nulls in its slot.
        gnData = new String[2][dataLen];
        gnColor = new int[2][showDataLen];
        for (int i=0; i<hqData.length; i++) {
            // Field 1 is the code. Cards get fields 0, 2, 4 and 3, in that order, with the colors
            // at the same indices. If a code appears twice, the later row wins.
            if (hqData[i][1].equals("999999")) {
                mKdsGuZhiView1.setData(hqData[i][0], hqData[i][2], hqData[i][4], hqData[i][3]);
                mKdsGuZhiView1.setColor(colors[i][0], colors[i][2], colors[i][4], colors[i][3]);
                gnData[0] = hqData[i];
                gnColor[0] = colors[i];
            } else if (hqData[i][1].equals("399001")) {
                mKdsGuZhiView2.setData(hqData[i][0], hqData[i][2], hqData[i][4], hqData[i][3]);
                mKdsGuZhiView2.setColor(colors[i][0], colors[i][2], colors[i][4], colors[i][3]);
                gnData[1] = hqData[i];
                gnColor[1] = colors[i];
            }
        }

    }

    @Override
    protected void onServerStatus(boolean showToast, String msg) {
        // Errors show a dialog only when showToast is set; otherwise they pass silently.
        if (showToast) {
            DialogMgr.showDialog(getActivity(), getString(R.string.hint), msg, getString(R.string.confirm), null , null, null);
        }
    }

    @Override
    public void onClickLeft(View v) {

    }

    @Override
    public void onClickMore(View v) {
        // The header id picks the title and the list key; an unmatched id starts the screen with
        // an empty bundle.
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.guzhi_title) {
            bundle.putString("Title", "国内指数");
            bundle.putString("StockZhishu", "hq_dapan");
        } else if (v.getId() == R.id.guowai_title) {
            bundle.putString("Title", "国外指数");
            bundle.putString("StockZhishu", "hq_quanqiuguzhi");
        } else if (v.getId() == R.id.qihuo_title) {
            bundle.putString("Title", "股市期货");
            bundle.putString("StockZhishu", "qihuo_stock_zhishu");
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), HQMoreStockZhiShuActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Taps before the first answer do nothing.
        if (gnData != null) {
            int p = 0;
            // The first card maps to row 0 and the second to row 1; any other view also falls back
            // to row 0.
            if (v.getId() == R.id.guonei_KdsGuZhiView1) {
                p = 0;
            } else if (v.getId() == R.id.guonei_KdsGuZhiView2) {
                p = 1;
            }
            String stockCode = gnData[p][1];
            // Fields 13 and 14 hold the market id and stock type as text, parsed and narrowed to
            // short.
            short marketId = (short) NumberUtils.toInt(gnData[p][13]);
            short stockType = (short)NumberUtils.toInt(gnData[p][14]);

            // Fills the bundle held by ViewParams rather than a new one; the detail screen
            // receives it as extras.
            ViewParams.bundle.putString("STOCKTYPE", "ZIXUAN");
            KActivityMgr.setIndex(p);
            ViewParams.bundle.putString("HQ_STOCKNAME", gnData[p][0]);
            ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
            ViewParams.bundle.putShort("HQ_MARKETID", marketId);
            ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
            ViewParams.bundle.putInt("HQ_FROM", 2);
            ViewParams.bundle.putInt("HQ_POSITION", p);
            if (ViewParams.bundle != null) {
                // The cache is cleared, then refilled with both card rows, passing columns 0, 1,
                // 13 and 14: the same name, code, market and type fields used above.
                StockCacheInfo.clearCacheList();
                StockCacheInfo.saveListToCache(gnData, new int[]{0, 1, 13, 14});

                Intent intent = new Intent();
                intent.putExtras(ViewParams.bundle);
                intent.setClass(getActivity(), HQStockDataInfoActivity.class);
                startActivity(intent);
            }
        }
    }
}
