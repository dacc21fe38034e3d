/*
 * Shows a market-sector screen as a pull-to-refresh list with pinned section headers, one section
 * per sector category, each row holding a sector name and its change percentage. On resume it
 * first fetches the level-1 sector list when the shared root BanKuaiInfo has no children, and
 * HQBanKuaiNetListener then calls req; otherwise it calls refresh directly. req resets the
 * sections to placeholders and asks for each category's top sectors one after another, chaining
 * the next request from HQNetListener.onShowStatus. Each successful response replaces that
 * section's rows in bkData and colors, which BanKuaiAdapter reads when drawing. Tapping a row or a
 * header's more button opens a detail activity.
 */
package com.lanvavio.hejubao.common.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.hejubao.R;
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
import com.lanvavio.hejubao.server.ConnServerListener;
import com.lanvavio.hejubao.ui.hq.HqBanKuaiActivity;
import com.lanvavio.hejubao.ui.hq.HqShiChangActivity;

/**
 * 行情界面板块视图加载器
 */
public class HqBanKuaiViewLoader extends KdsBaseViewLoader {
	private Activity mActivity;
	private BanKuaiAdapter mBanKuaiAdapter;
	/**
	 * Default categories, used until initData gets the level-1 list; entry i of bankuaiName and
	 * bankuaiCode describe the same section.
	 */
	private String bankuaiName[] = {"行业","概念"};
	private String bankuaiCode[] = {"0","1"};
	private View view = null;
	/**
	 * Indexed as [section][row][column]; by its use here, column 0 is the name, 1 the change
	 * percent, 2 the sector code, 3 the market and 4 the type.
	 */
	private String[][][] bkData;
	/**
	 * Only column 1 is read, as the text colour of the change percent.
	 */
	private int[][][] colors;
	protected int dataLen = 5;
	protected int showDataLen = 2;
	protected short pageCount = 5;//默认显示条数
	/**
	 * Stays 0 within this class, so each request starts from the first sector.
	 */
	private short beginIndex = 0;
	private HQBanKuaiNetListener banKuaiListener = new HQBanKuaiNetListener(activity);
	private PullRefreshLoadMorePinnedHeaderListView mPullRefreshListView;
	
	/**
	 * reqAllNum is how many category requests are chained; reqCount is the section being requested
	 * now and the index passed to reqBanKuaiInfo.
	 */
	int reqAllNum = 2;
	int reqCount = 0;
	
	public HqBanKuaiViewLoader(Activity activity) {
		super(activity);
		this.mActivity = activity;
		// Filling placeholders before the adapter exists gives the list rows of "---" to draw
		// before any response arrives.
		initData(null);
		mBanKuaiAdapter = new BanKuaiAdapter(activity);
	}

	public View getContentView() {
		// Each call inflates a new layout and replaces the list field, so hideNetReqDialog acts on
		// the most recently returned view.
		view = LayoutInflater.from(activity).inflate(R.layout.abs__activity_ptr_list, null,false);  
		mPullRefreshListView = (PullRefreshLoadMorePinnedHeaderListView) view.findViewById(R.id.pull_refresh_list);
		//下拉刷新
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		
		mBanKuaiAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
			@Override
			public void onClick(int section, int position, View arg2) {
				Bundle data = new Bundle();
				// As BanKuaiFragment: the sector's stocks.
				data.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
				data.putString("HQ_STOCKNAME", bkData[section][position][0]);
				data.putString("HQ_BK_CODE", bkData[section][position][2]);
				data.putInt("HQ_BK_MARKET", NumberUtils.toInt(bkData[section][position][3]));
				data.putInt("HQ_BK_TYPE", NumberUtils.toInt(bkData[section][position][4]));
				activity.startActivity(new Intent(activity, HqShiChangActivity.class).putExtras(data));
			}
		});
		
		mPullRefreshListView.setAdapter(mBanKuaiAdapter);
		return view;
	}

	/**
	 * bkiCodeNames[0] holds codes and bkiCodeNames[1] names; both arrays are set to two slots and
	 * filled from at most two entries.
	 */
	private void initData(String[][] bkiCodeNames) {
		if(bkiCodeNames != null){
			int len = 2;//板块分类数
			bankuaiName = new String[len];
			bankuaiCode = new String[len];
			len = Math.min(bkiCodeNames[0].length, len);
			for(int i = 0; i < len; i++){
				bankuaiName[i] = bkiCodeNames[1][i];
				bankuaiCode[i] = bkiCodeNames[0][i];
			}
		}
		
		// With two sections, pageCount 5 and dataLen 5, this gives 2×5×5 = 50 "---" cells, which
		// also wipes any rows from an earlier response.
		bkData = new String[bankuaiCode.length][pageCount][dataLen];
		colors = new int[bankuaiCode.length][pageCount][showDataLen];
		
		for (int i = 0; i < bkData.length; i++) {
			for (int j = 0; j < bkData[i].length; j++) {
				for (int j2 = 0; j2 < bkData[i][j].length; j2++) {
					bkData[i][j][j2] = "---";
				}
			}
		}
		
		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				for (int j2 = 0; j2 < colors[i][j].length; j2++) {
					colors[i][j][j2] = Color.BLACK;
				}
			}
		}
	}

	@Override
	public void onResume() {
		BanKuaiInfo root = BanKuaiInfoMgr.getInstance().getRootInfo();
		// Without level-1 info there are no category codes to request, so that list is fetched
		// first and its listener starts req.
		if (root.isChildEmpty()) {
			HQDATAProtocol dhqpt = new HQDATAProtocol(0);
			dhqpt.req_wMarketID = 3; //行情业务
			dhqpt.req_wType = 2; //板块CJPZType
			dhqpt.req_bAll = 1; // 0: D_NewHQ, 1: D_FullHQ
			
			// The coder is registered for the protocol class before sending, so the reply can be
			// decoded.
			ProtocolCoderMgr.getInstance().putCoder(HQDATAProtocol.class, new HQDATAProtocolCoder());
			sendServer(dhqpt, EMsgLevel.normal, banKuaiListener, 4);
		} else {
			refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
        //关闭弹窗口
		SysInfo.closePopupWindow();
		hideNetReqDialog();
	}
	
	@Override
	public void hideNetReqDialog(){
		super.hideNetReqDialog();
		// Ends the pull-to-refresh animation too; this relies on getContentView having set
		// mPullRefreshListView.
		mPullRefreshListView.onRefreshComplete();
	}

	public void refresh() {
		BaseLogger.getLogger().i("TAG", "ViewLoader:板块数据：refresh()");
		req(false);
	}
	
	public void autoRefresh() {
		req(true);
	}
	
	/**
	 * 向服务器发送请求。
	 */
	protected void req(boolean isAutoRefresh) {
		// Resetting to 0 makes the chain start at the first section each time.
		reqCount = 0;
		showNetReqDialog(activity);

		BanKuaiInfo binfo = BanKuaiInfoMgr.getInstance().getRootInfo();
		// A manual refresh goes ahead only when level-1 info exists; an auto refresh proceeds
		// regardless.
		if(isAutoRefresh || !binfo.isChildEmpty()){
			String[][] bkiCodeName  = BanKuaiInfoUtils.toStringArray(BanKuaiInfoMgr.getInstance().getRootInfo());
			initData(bkiCodeName);
			reqBanKuaiInfo(reqCount,isAutoRefresh);
		}else{
			SysInfo.showMessage(activity, Res.getString(R.string.err_net_timeout));
			hideNetReqDialog();
		}
	}
	
	private void reqBanKuaiInfo(int ii,boolean isAutoRefresh) {
		HQBKProtocol bkhqpt = new HQBKProtocol(0);
		bkhqpt.setAutoRefresh(isAutoRefresh);
		bkhqpt.req_wMarketID = 3; //行情业务
		// The category code is sent both as the numeric type and, below, as the code string.
		bkhqpt.req_wType = (short) NumberUtils.toInt(bankuaiCode[ii]);
		bkhqpt.req_bSort = 8; //按走势幅度大小排序
		bkhqpt.req_bDirect = 1; //降序
		
		//请求涨幅
		bkhqpt.req_wFrom = beginIndex;
		bkhqpt.req_wCount = pageCount;//默认5条
		bkhqpt.req_pszBKCode = bankuaiCode[ii];//板块代码
		
		//接收
		ProtocolCoderMgr.getInstance().putCoder(HQBKProtocol.class, new HQBKProtocolCoder());
		sendServer(bkhqpt, EMsgLevel.normal, new HQNetListener(activity, ii), 4);
	}
	
	/**
	 * 板块行情数据网络监听器
	 */
	private class HQNetListener extends ConnServerListener {
		private int section;
		public HQNetListener(Activity activity, int section) {
			super(activity);
			this.section = section;
		}
		
		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
			// Trace for reqAllNum 2: req sends section 0; its status makes reqCount 1 and sends
			// section 1; that status makes reqCount 2, hides the dialog and resets it to 0.
			reqCount++;
			if (reqCount < reqAllNum) {
				//加载多个板块请求
				reqBanKuaiInfo(reqCount,true);
			} else {
				HqBanKuaiViewLoader.this.hideNetReqDialog();
				reqCount = 0;
			}
		}

		//返回结果
		@Override
		protected void onSuccess(NetMsg msg, AProtocol ptl) {
			HQBKProtocol hqbk = (HQBKProtocol) ptl;
				// An empty response leaves the section's current rows, placeholders or older data,
				// in place.
				if (hqbk.resp_wCount != 0) {
					// Resizing to the returned count makes getCountForSection match the rows
					// actually received.
					bkData[section] = new String[hqbk.resp_wCount][dataLen];
					colors[section] = new int[hqbk.resp_wCount][showDataLen];
					HQViewControl.hqBanKuaiData(hqbk,bkData[section], colors[section]);
					//刷新列表
					mBanKuaiAdapter.notifyDataSetChanged();
				}

		}
		
		@Override
		protected void onServerError(NetMsg msg) {
			// The base error handling runs only while the activity is not finishing.
			if(!HqBanKuaiViewLoader.this.activity.isFinishing()){
				super.onServerError(msg);
			}
		}

		@Override
		protected void onParseError(NetMsg msg) {
			if(!HqBanKuaiViewLoader.this.activity.isFinishing()){
				super.onParseError(msg);
			}
		}

		@Override
		protected void onConnError(NetMsg msg) {
			if(!HqBanKuaiViewLoader.this.activity.isFinishing()){
				super.onConnError(msg);
			}
		}

		@Override
		protected void onNetError(NetMsg msg) {
			if(!HqBanKuaiViewLoader.this.activity.isFinishing()){
				super.onNetError(msg);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg msg) {
			if(!HqBanKuaiViewLoader.this.activity.isFinishing()){
				super.onSentTimeout(msg);
			}
		}
	}
	
	
	/**
	 * 一级板块信息网络监听器
	 */
	protected class HQBanKuaiNetListener extends ConnServerListener {
		public HQBanKuaiNetListener(Activity activity) {
			super(activity);
		}
		@Override
		protected void onSuccess(NetMsg msg, AProtocol ptl) {
			HQDATAProtocol hqBkLevel1 = (HQDATAProtocol) ptl;
			// The parsed level-1 list is added to the shared root; if it is still empty afterwards
			// the timeout message is shown instead of starting the sector requests.
			BanKuaiInfoUtils.addLevel1BanKuaiInfoFromProtocol(hqBkLevel1);
			BanKuaiInfo binfo = BanKuaiInfoMgr.getInstance().getRootInfo();
			if (binfo.isChildEmpty()) {
				SysInfo.showMessage(HqBanKuaiViewLoader.this.activity, Res.getString(R.string.err_net_timeout));
			} else {
				HqBanKuaiViewLoader.this.req(false);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg msg) {
			// Only shows a toast; no retry is sent.
			Toast.makeText(HqBanKuaiViewLoader.this.activity, "超时!", Toast.LENGTH_LONG).show();
		}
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
			// Section count follows the category arrays, not bkData.
			return bankuaiName == null ? 0 : bankuaiName.length;
		}

		@Override
		public int getCountForSection(int section) {
			// pageCount rows until a non-empty response resizes this section.
			int len = bkData[section].length;
			return len;
		}

		@Override
		public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate( R.layout.kds_hq_stock_bankuai_adp_layout, null);
				viewHolder.bankuaiNameView = (TextView) convertView.findViewById(R.id.bankuaiNameView);
				viewHolder.bankuaiZdfView = (TextView) convertView.findViewById(R.id.bankuaiZdfView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Reads columns 0 and 1 of the row; the percent sign is added here, so "---" shows as
			// "---%".
			viewHolder.bankuaiNameView.setText(bkData[section][position][0]);
			viewHolder.bankuaiZdfView.setText(bkData[section][position][1]+"%");
			viewHolder.bankuaiZdfView.setTextColor(colors[section][position][1]);
			return convertView;
		}

		private class ViewHolder {
			TextView bankuaiNameView, bankuaiZdfView;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent,Bundle bundle) {
			
			final CategoryView categoryView;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				convertView.setTag(categoryView);
			} else {
				categoryView = (CategoryView) convertView.getTag();
			}
			convertView.setBackgroundResource(R.color.abs__list_title_background);
			// The category name gets the suffix "板块"; each header gets its own listener carrying
			// its section index.
			categoryView.setText(bankuaiName[section]+"板块");
			categoryView.setOnClickMoreListener(new MyOnClickCategoryListener(section));
			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}
		
		class MyOnClickCategoryListener implements MyOnClick.OnClickCategoryListener{
			private int section;
			public MyOnClickCategoryListener(int section){
				this.section = section;
			}
			
			@Override
			public void onClickLeft(View arg0) {
			}

			@Override
			public void onClickMore(View view) {
				Bundle data = new Bundle();
				// The title is the header's displayed text, so it includes the "板块" suffix, and
				// BankuaiType is the section's category code.
				data.putString("Title", ((CategoryView)view).getText().toString());
				data.putString("BankuaiType", bankuaiCode[section]);
				activity.startActivity(new Intent(activity, HqBanKuaiActivity.class).putExtras(data));
			}
		}

		@Override
		public void currentHeaderFloatView(View arg0) {
			
		}
	}
	
}
