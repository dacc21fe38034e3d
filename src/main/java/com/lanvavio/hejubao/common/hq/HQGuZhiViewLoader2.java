/*
 * Shows two index tiles under a title and fills them from one quote request per refresh.
 * getContentView inflates the layout and wires the tiles and titles to this class. req sends one
 * HQPXProtocol request with an HQNetListener tagged by the literal its onSuccess checks. On
 * success the row with code "999999" goes into the first tile and gnData slot 0, and the row with
 * "399001" goes into the second tile and slot 1. Tile taps read gnData back to open the detail
 * screen, and title taps open the full list.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocolCoder;
import com.lanvavio.hejubao.server.ConnServerListener;
import com.lanvavio.hejubao.ui.hq.HQMoreStockZhiShuActivity;

public class HQGuZhiViewLoader2 extends KdsBaseViewLoader implements View.OnClickListener,MyOnClick.OnClickCategoryListener{
	KdsGuZhiView mKdsGuZhiView1;
	KdsGuZhiView mKdsGuZhiView2;
	
	protected int dataLen = 17;
	protected int showDataLen = 13;
	protected int pageCount = 2;
	
	private int beginIndex = 0;
	private Activity mActivity;
			
	public HQGuZhiViewLoader2(Activity activity) {
		super(activity);
		mActivity = activity;
		String [][] hqData = new String [pageCount][dataLen];
		int [][] colors = new int [pageCount][showDataLen];
		for(int i=0; i<hqData.length;i++){
			for(int j=0; j<hqData[i].length;j++){
				hqData[i][j] = "---";
			}
		}
		for(int i=0; i<colors.length;i++){
			for(int j=0; j<colors[i].length;j++){
				colors[i][j] = Color.BLACK;
			}
		}
	}

	@Override
	public View getContentView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.kds_hangqing_guzhi_layout2, null, false);
		// The titles are set here in code, and both use this class as their more listener.
		CategoryView2 mGuoNei = (CategoryView2)view.findViewById(R.id.guzhi_title);
		mGuoNei.setTitle("国内指数");
		mGuoNei.setOnClickMoreListener(this);
		mKdsGuZhiView1 = (KdsGuZhiView)view.findViewById(R.id.guonei_KdsGuZhiView1);
		// Both tiles share this class's onClick, which tells them apart by view id.
		mKdsGuZhiView1.setOnClickListener(this);
		mKdsGuZhiView2 = (KdsGuZhiView)view.findViewById(R.id.guonei_KdsGuZhiView2);
		mKdsGuZhiView2.setOnClickListener(this);
		CategoryView2 mGuoWai = (CategoryView2)view.findViewById(R.id.guowai_title);
		mGuoWai.setTitle("国外指数");
		mGuoWai.setOnClickMoreListener(this);
		
		return view;
	}

	@Override
	public void onResume() {
		refresh();
	}
	
	@Override
	public void refresh() {
		BaseLogger.getLogger().i("TAG","ViewLoader:股指数据："+"refresh()");
		req(false);
	}

	@Override
	public void autoRefresh() {
		req(true);
	}
	@Override
	public void onPause() {
		super.onPause();
		SysInfo.closePopupWindow();
		hideNetReqDialog();
	}

	protected void req(boolean isAutoRefresh) {
		// requestDaPan always gets true, whether req was called from refresh or from autoRefresh.
		if (!isAutoRefresh) {
			isAutoRefresh = true;
		}
		showNetReqDialog(activity);
		requestDaPan(isAutoRefresh);
	}
	
	private static final short HQPX_MARKET_HU = (short)1;
	private static final short HQPX_MARKET_SHEN = (short)2;
	/**
	 * Both stay null until the first non-empty reply, and onClick does nothing while gnData is
	 * null. Each success replaces them with new two-row arrays.
	 */
	String[][] gnData;
	int[][] gnColor;
	
	private void requestDaPan(boolean isAutoRefresh) {
		HQPXProtocol protocol = new HQPXProtocol(3);
		protocol.req_wMarketID = HQPX_MARKET_SHEN|HQPX_MARKET_HU;//1是沪市，2是深市
		protocol.req_wType = (short) 0x10;
		protocol.req_bSort = 0;//排序字段
		protocol.req_bDirect = 0x00;
		protocol.req_wFrom = (short) beginIndex;
		// Asks for up to 99 rows from beginIndex, which stays 0 in this class.
		protocol.req_wCount = 99;
		protocol.req_pszBKCode = "";
		ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class,new HQPXProtocolCoder());
		protocol.setAutoRefresh(isAutoRefresh);
		// The tag must equal the "hq_dapan" literal that onSuccess checks before it updates the
		// tiles.
		sendServer(protocol, EMsgLevel.normal, new HQNetListener(mActivity,"hq_dapan"), 4);
	}
	
	private class HQNetListener extends ConnServerListener{
		
		private String reqDataType; //请求数据类型

		private String[][] hqData;
		private int[][] colors;
		
		public HQNetListener(Activity context,String reqDataType) {
			super(context);
			hqData = new String[0][dataLen];
			colors = new int[0][showDataLen];
			this.reqDataType = reqDataType;
		}

		@Override
		protected void onSuccess(NetMsg NetMsg, AProtocol ptl) {
			HQPXProtocol hqpx = (HQPXProtocol)ptl;
			// An empty reply leaves both tiles and gnData as they were.
			if(hqpx.resp_wCount == 0){
				hideNetReqDialog();
				return;
			}
			hqData = new String [hqpx.resp_wCount][dataLen];
			colors = new int [hqpx.resp_wCount][showDataLen];
			// HQViewControl.hqData fills the new arrays in place; column 1 is the code matched
			// below, and columns 0, 2, 4 and 3 feed each tile.
			HQViewControl.hqData(hqpx, hqData, colors, KActivityMgr.HQ_HQZS);
			
			if(reqDataType.equals("hq_dapan")){
				// Slots are fixed by code, not by response order. A code missing from the reply
				// leaves its slot null and its tile showing the earlier values.
				gnData = new String [2][dataLen];
				gnColor = new int [2][showDataLen];
				// If the same code appears twice, the later row wins and overwrites both the tile
				// and the slot.
				for(int i=0; i<hqData.length;i++){
					if(hqData[i][1].equals("999999")){
						mKdsGuZhiView1.setData(hqData[i][0], hqData[i][2],
								hqData[i][4],
								hqData[i][3]);
						mKdsGuZhiView1.setColor(colors[i][0], colors[i][2],
								colors[i][4],
								colors[i][3]);
						gnData[0] = hqData[i];
						gnColor[0] = colors[i];
					}else if(hqData[i][1].equals("399001")){
						mKdsGuZhiView2.setData(hqData[i][0], hqData[i][2],
								hqData[i][4],
								hqData[i][3]);
						mKdsGuZhiView2.setColor(colors[i][0], colors[i][2],
								colors[i][4],
								colors[i][3]);
						gnData[1] = hqData[i];
						gnColor[1] = colors[i];
					}
				}
			}
			hideNetReqDialog();
		}

		@Override
		protected void onServerError(NetMsg NetMsg) {
			hideNetReqDialog();			
			// The dialog is always hidden, but the base error handling runs only while the
			// activity is not finishing.
			if(!HQGuZhiViewLoader2.this.activity.isFinishing()){
				super.onServerError(NetMsg);
			}
		}

		@Override
		protected void onParseError(NetMsg NetMsg) {
			hideNetReqDialog();
			if(!HQGuZhiViewLoader2.this.activity.isFinishing()){
				super.onParseError(NetMsg);
			}
		}

		@Override
		protected void onConnError(NetMsg NetMsg) {
			hideNetReqDialog();
			if(!HQGuZhiViewLoader2.this.activity.isFinishing()){
				super.onConnError(NetMsg);
			}
		}

		@Override
		protected void onNetError(NetMsg NetMsg) {
			hideNetReqDialog();
			if(!HQGuZhiViewLoader2.this.activity.isFinishing()){
				super.onNetError(NetMsg);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg NetMsg) {
			hideNetReqDialog();
			if(!HQGuZhiViewLoader2.this.activity.isFinishing()){
				super.onSentTimeout(NetMsg);
			}
		}
	}

	/*
	 * 更多点击回调
	 */
	@Override
	public void onClickMore(View view) {
		Bundle bundle = new Bundle();
		if(view.getId() == R.id.guzhi_title){
			bundle.putString("Title", "国内指数");
			bundle.putString("StockZhishu", "hq_dapan");
		}else if(view.getId() == R.id.guowai_title){
			bundle.putString("Title", "国外指数");
			bundle.putString("StockZhishu", "hq_quanqiuguzhi");
		}else if(view.getId() == R.id.qihuo_title){
			bundle.putString("Title", "股市期货");
			bundle.putString("StockZhishu", "qihuo_stock_zhishu");
		}
		activity.startActivity(new Intent(activity, HQMoreStockZhiShuActivity.class).putExtras(bundle));
	}

	@Override
	public void onClickLeft(View view) {
		
	}

	@Override
	public void onClick(View v) {
		if(gnData != null){
			// p stays 0 for any other view id, so such a click opens the slot 0 row.
			int p = 0;
			if(v.getId() == R.id.guonei_KdsGuZhiView1){
				p = 0;
			}else if(v.getId() == R.id.guonei_KdsGuZhiView2){
				p = 1;
			}
			
				short stockType = 0;
				short marketId = 0;
				String stockCode = gnData[p][1];

				// NumberUtils.toInt parses columns 13 and 14, and each result is narrowed to
				// short.
				marketId = (short) NumberUtils.toInt(gnData[p][13]);
				stockType = (short) NumberUtils.toInt(gnData[p][14]);
				// As GuZhiFragment: the detail swipes through these indices.
				ViewParams.bundle.putString("STOCKTYPE", "ZIXUAN");
				// openStockDetail receives both slots and the tapped index, together with the
				// columns to read.
				openStockDetail(gnData, p, new int[] { 0, 1, 13, 14 }, 2);
		}
	}

}
