/*
 * Builds a quote screen of three tile grids of index rows and keeps the first two filled from the
 * quote server. The constructor gives all three adapters the same placeholder rows, and
 * getContentView binds those adapters to the inflated grids. Each refresh sends two HQPXProtocol
 * requests, each with its own HQNetListener tagged by a request type. On success the listener
 * parses the response into rows, keeps those whose code is in a fixed six-code list, and swaps
 * them into the matching adapter. Tapping a tile opens the detail screen, and tapping a section's
 * more control opens the full list.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class HQGuZhiViewLoader extends KdsBaseViewLoader implements MyOnClick.OnClickCategoryListener{
	/**
	 * Only the domestic grid is kept as a field; the other two grids stay local to getContentView.
	 */
	KdsGritLayout mGuoneiGritLayout; // 国内指数
	
	private GuZhiGridAdapter mGuoNeiAdapter,mGuoWaiAdapter,mQiHuoAdapter;
	
	/**
	 * Each parsed row has dataLen string columns and its color row has showDataLen entries. Column
	 * 1 is matched as the code, columns 0, 2, 3 and 4 are shown, and columns 13 and 14 are parsed
	 * on click.
	 */
	protected int dataLen = 17;
	protected int showDataLen = 13;
	/**
	 * Gives the number of placeholder rows each adapter shows before the first response arrives.
	 */
	protected int pageCount = 6;
	
	/**
	 * Stays 0 in this class, so every request starts from the first row.
	 */
	private int beginIndex = 0;
	private Activity mActivity;
	
			
	public HQGuZhiViewLoader(Activity activity) {
		super(activity);
		mActivity = activity;
		
		// All three adapters share one set of placeholder arrays, so every cell reads "---" in
		// black until a response gives an adapter new arrays.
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
		mGuoNeiAdapter = new GuZhiGridAdapter(activity);	
		mGuoNeiAdapter.setData(hqData,colors,0);//type:0:国内（沪深）；1：国外；2：期货

		mGuoWaiAdapter = new GuZhiGridAdapter(activity);	
		mGuoWaiAdapter.setData(hqData,colors,1);

		mQiHuoAdapter = new GuZhiGridAdapter(activity);	
		mQiHuoAdapter.setData(hqData,colors,2);

	}

	@Override
	public View getContentView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.kds_hangqing_guzhi_layout, null, false);
		CategoryView mGuoNei = (CategoryView)view.findViewById(R.id.guzhi_title);
		mGuoNei.setOnClickMoreListener(this);
		mGuoneiGritLayout = (KdsGritLayout)view.findViewById(R.id.guonei_GritLayout);
		mGuoneiGritLayout.setHangLieCount(2, 3);
		mGuoneiGritLayout.setAdapter(mGuoNeiAdapter);
		
		CategoryView mGuoWai = (CategoryView)view.findViewById(R.id.guowai_title);
		mGuoWai.setOnClickMoreListener(this);
		KdsGritLayout mGuowaiGritLayout = (KdsGritLayout)view.findViewById(R.id.guowai_GritLayout);
		mGuowaiGritLayout.setHangLieCount(2, 3);
		mGuowaiGritLayout.setAdapter(mGuoWaiAdapter);
		/**部分qs没有国外指数*/
		if(SupportedQS.isQS_HuaLong()){
			mGuoWai.setVisibility(View.VISIBLE);
			mGuowaiGritLayout.setVisibility(View.VISIBLE);
		}else if(SupportedQS.isQS_ShiJi()){
			mGuoWai.setVisibility(View.GONE);
			mGuowaiGritLayout.setVisibility(View.GONE);
		}else{
			mGuoWai.setVisibility(View.VISIBLE);
			mGuowaiGritLayout.setVisibility(View.VISIBLE);
		}
		CategoryView mQiHuo = (CategoryView)view.findViewById(R.id.qihuo_title);
		mQiHuo.setOnClickMoreListener(this);
		KdsGritLayout mQihuoGritLayout = (KdsGritLayout)view.findViewById(R.id.qihuo_GritLayout);
		mQihuoGritLayout.setHangLieCount(2, 3);
		mQihuoGritLayout.setAdapter(mQiHuoAdapter);
		
		return view;
	}

	@Override
	public void onResume() {
		// Each resume starts a full request round, so the tiles reload whenever the screen comes
		// back.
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
		// Closes any popup and the request dialog so neither stays up while the screen is paused.
		super.onPause();
		SysInfo.closePopupWindow();
		hideNetReqDialog();
	}

	protected void req(boolean isAutoRefresh) {
		// requestDaPan always receives true whichever flag comes in, while requestQuanQiuGuZhi
		// gets the caller's flag unchanged.
		boolean daPanAutoRefresh = isAutoRefresh;
		if (!isAutoRefresh) {
			daPanAutoRefresh = true;
		}
		// One dialog covers both requests, and every reply path in HQNetListener calls
		// hideNetReqDialog.
		showNetReqDialog(activity);
		requestDaPan(daPanAutoRefresh);
		requestQuanQiuGuZhi(isAutoRefresh);
	}
	
	private static final short HQPX_MARKET_HU = (short)1;
	private static final short HQPX_MARKET_SHEN = (short)2;
	
	private void requestDaPan(boolean isAutoRefresh) {
		HQPXProtocol protocol = new HQPXProtocol(3);
		// The two flags are OR-ed, so 1 | 2 = 3 and one request covers both markets.
		protocol.req_wMarketID = HQPX_MARKET_SHEN|HQPX_MARKET_HU;//1是沪市，2是深市
		protocol.req_wType = (short) 0x10;
		protocol.req_bSort = 0;//排序字段
		protocol.req_bDirect = 0x00;
		protocol.req_wFrom = (short) beginIndex;
		// Asks for up to 99 rows from beginIndex; resp_wCount in the reply gives how many actually
		// came back.
		protocol.req_wCount = 99;
		protocol.req_pszBKCode = "";
		// A fresh coder is registered for HQPXProtocol before every send.
		ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class,new HQPXProtocolCoder());
		protocol.setAutoRefresh(isAutoRefresh);
		// The tag string must equal the literal that onSuccess compares against, or the rows are
		// parsed but go to no adapter.
		sendServer(protocol, EMsgLevel.normal, new HQNetListener(mActivity,"hq_dapan"), 4);

	}
	private void requestQuanQiuGuZhi(boolean isAutoRefresh) {
		HQPXProtocol protocol = new HQPXProtocol(3);
		protocol.req_wMarketID = 32;
		protocol.req_wType = (short) 0x00;
		protocol.req_bDirect = -1;
		protocol.req_wFrom = (short) beginIndex;
		protocol.req_wCount = 99;
		protocol.req_pszBKCode = "";
		ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class,new HQPXProtocolCoder());
		protocol.setAutoRefresh(isAutoRefresh);
		sendServer(protocol, EMsgLevel.normal, new HQNetListener(mActivity,"hq_quanqiuguzhi"), 4);
	}
	
	
	private class HQNetListener extends ConnServerListener{
		
		/**
		 * onSuccess compares this against "hq_dapan" and "hq_quanqiuguzhi" to choose the target
		 * adapter.
		 */
		private String reqDataType; //请求数据类型

		private String[][] hqData;
		private int[][] colors;
		public HQNetListener(Activity context,String reqDataType) {
			super(context);
			// Start empty and are replaced with resp_wCount rows on each successful reply.
			hqData = new String[0][dataLen];
			colors = new int[0][showDataLen];
			this.reqDataType = reqDataType;
		}

		@Override
		protected void onSuccess(NetMsg NetMsg, AProtocol ptl) {
			HQPXProtocol hqpx = (HQPXProtocol)ptl;
			// An empty reply leaves the adapters' current rows on screen, whether placeholders or
			// older data.
			if(hqpx.resp_wCount == 0){
				hideNetReqDialog();
				return;
			}
			hqData = new String [hqpx.resp_wCount][dataLen];
			colors = new int [hqpx.resp_wCount][showDataLen];
			// HQViewControl.hqData fills both new arrays in place from the reply.
			HQViewControl.hqData(hqpx, hqData, colors, KActivityMgr.HQ_HQZS);
			
			if(reqDataType.equals("hq_dapan")){
				String [][] gnData = new String [6][dataLen];
				int [][] gnColor = new int [6][showDataLen];
				int count =0;
				// Matches keep response order, not the order of codes in the test. If the "399001"
				// row comes before the "999999" row, the "399001" row lands in gnData[0].
				for(int i=0; i<hqData.length;i++){
					if( hqData[i][1].equals("999999")||hqData[i][1].equals("399001")||hqData[i][1].equals("399006")||
							hqData[i][1].equals("399005")||hqData[i][1].equals("399106")||hqData[i][1].equals("399300")){
						// The row arrays are shared by reference with hqData and are not copied.
						gnData[count] = hqData[i];
						gnColor[count] = colors[i];
						count++;
					}
				}
				// The adapter takes the new arrays, and notifyDataSetChanged makes the grid
				// rebuild its tiles from them.
				mGuoNeiAdapter.setData(gnData, gnColor, 0);
				mGuoNeiAdapter.notifyDataSetChanged();
			}else if(reqDataType.equals("hq_quanqiuguzhi")){
				String [][] gwData = new String [6][dataLen];
				int [][] gwColor = new int [6][showDataLen];
				int count =0;
				for(int i=0; i<hqData.length; i++){
					if( hqData[i][1].equals("800024")||hqData[i][1].equals("800022")||hqData[i][1].equals("800021")||
							hqData[i][1].equals("800020")||hqData[i][1].equals("800019")||hqData[i][1].equals("800018")){
						gwData[count] = hqData[i];
						gwColor[count] = colors[i];
						count++;
					}
				}
				mGuoWaiAdapter.setData(gwData, gwColor, 1);
				mGuoWaiAdapter.notifyDataSetChanged();
			}
			hideNetReqDialog();
		}

		@Override
		protected void onServerError(NetMsg NetMsg) {
			hideNetReqDialog();			
			// The dialog is always hidden, but the base error handling runs only while the
			// activity is not finishing.
			if(!HQGuZhiViewLoader.this.activity.isFinishing()){
				super.onServerError(NetMsg);
			}
		}

		@Override
		protected void onParseError(NetMsg NetMsg) {
			hideNetReqDialog();
			if(!HQGuZhiViewLoader.this.activity.isFinishing()){
				super.onParseError(NetMsg);
			}
		}

		@Override
		protected void onConnError(NetMsg NetMsg) {
			hideNetReqDialog();
			if(!HQGuZhiViewLoader.this.activity.isFinishing()){
				super.onConnError(NetMsg);
			}
		}

		@Override
		protected void onNetError(NetMsg NetMsg) {
			hideNetReqDialog();
			if(!HQGuZhiViewLoader.this.activity.isFinishing()){
				super.onNetError(NetMsg);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg NetMsg) {
			hideNetReqDialog();
			if(!HQGuZhiViewLoader.this.activity.isFinishing()){
				super.onSentTimeout(NetMsg);
			}
		}
	}
	
	private class GuZhiGridAdapter extends KdsGridAdapter implements View.OnClickListener {

		/**
		 * setData sets these fields, getCount reads the row count from hqData, and getView reads
		 * both arrays by row index.
		 */
		private String[][] hqData;
		private int[][] colors;
		/**
		 * onClick reads this value, and tiles of type 1 do not open anything.
		 */
		private int type=0;
		
		public GuZhiGridAdapter(Context context) {
			super(context);
			// Every construction calls StockCacheInfo.clearCacheList, so building one loader calls
			// it three times.
			StockCacheInfo.clearCacheList();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return hqData==null ? 0 :hqData.length;
		}
		public void setData( String[][] hqData,int[][] colors,int type ){
			this.hqData = hqData;
			this.colors = colors;
			this.type = type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseDataView view;
			// The grid can pass back an old tile, so each call resets its data, color, tag and
			// listener.
			if(convertView == null){
				view = new BaseDataView(HQGuZhiViewLoader.this.activity);
			}else{
				view = (BaseDataView)convertView;
			}
			// Only the fourth value gets a "%" suffix, and the colors use the same column order as
			// the text.
			view.setData(hqData[position][0], hqData[position][2],
					hqData[position][4],
					hqData[position][3] + "%");
			view.setColor(colors[position][0], colors[position][2],
					colors[position][4],
					colors[position][3]);
			// The tag holds the row index that onClick reads back.
			view.setTag(position);
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View arg0) {
			int p = (Integer)arg0.getTag();
			
			if (type != 1) {
				short stockType = 0;
				short marketId = 0;
				String stockCode = hqData[p][1];

				// NumberUtils.toInt parses these columns, and the result is narrowed to short for
				// the log line.
				marketId = (short) NumberUtils.toInt(hqData[p][13]);
				stockType = (short) NumberUtils.toInt(hqData[p][14]);
				Log.d("tag", "HQ_STOCKNAME = "+hqData[p][0]+"stockCode = "+stockCode+",marketId="+marketId+",stockType="+stockType);
				// As GuZhiFragment: the detail swipes through these indices.
				ViewParams.bundle.putString("STOCKTYPE", "ZIXUAN");
				// openStockDetail receives the whole row array and the tapped index, together with
				// the columns to read.
				openStockDetail(hqData, p, new int[] { 0, 1, 13, 14 }, 2);
				
			}
		}

	
	}

	/*
	 * 更多点击回调
	 */
	@Override
	public void onClickMore(View view) {
		// If the id matches none of the three titles, the bundle stays empty but the activity
		// still starts.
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

}
