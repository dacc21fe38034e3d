/*
 * Shows four ranked stock lists as collapsible sections of a pinned-header list and fills them
 * through a chain of server requests. A refresh from resume, pull-down or the refresh menu item
 * resets reqCount to 0 and requests section 0. Each accepted response is stored in hqData and
 * colors at index reqCount and redraws the list, then the next section is requested until all four
 * are filled. pendingPtl ties each response to the latest request, so replies from an older chain
 * are dropped. The inner adapter reads hqData, colors and the section arrays directly, and tapping
 * a row hands that stock to a detail activity.
 */
package com.lanvavio.hejubao.ui.hq;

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

import com.lanvavio.common.android.base.Res;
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
import com.lanvavio.hejubao.common.hq.KActivityMgr;
import com.lanvavio.hejubao.common.hq.MyOnClick;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullToRefreshListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.dialog.DialogMgr;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocolCoder;

import java.util.ArrayList;
import java.util.List;

public class HuShenFragment extends BaseFragment {

	private String title = "沪深";
	private PullRefreshLoadMorePinnedHeaderListView mPullRefreshListView;
	private HushenAdapter mHushenAdapter;
	
	/**
	 * sections, sectionSortType and sectionSortMode are parallel: index i gives the header title,
	 * the value sent as req_bSort and the value sent as req_bDirect. For example, section 0 sends
	 * sort 8 with direction 1, while section 1 sends sort 8 with direction 0.
	 */
	private final String[] sections = {"涨幅榜", "跌幅榜", "换手率榜", "振幅榜"};
    private final int[] sectionSortType = {8, 8, 10, 9};
    private final int[] sectionSortMode = {1, 0, 1, 1};
    /**
     * dataLen is the column count of each row; the click handler reads columns 0, 1, 16 and 17, so
     * it must stay at least 18.
     */
    protected int dataLen = 18;
    protected int showDataLen = 18;
    protected int pageCount = 10;
    
    private int beginIndex = 0;
    /**
     * hqData is indexed [section][row][column]. It starts with zero rows per section, so every
     * section count is 0 until onViewCreated fills in placeholders.
     */
    private String hqData[][][] = new String[sections.length][0][dataLen];
    private int colors[][][] = new int[sections.length][0][showDataLen];
    /**
     * reqAllNum caps how many sections one chain fills; reqCount is the section whose response is
     * expected next.
     */
    int reqAllNum = 4;
    int reqCount = 0;
    /**
     * The request most recently sent. Responses to any other request belong to an older chain.
     */
    private HQPXProtocol pendingPtl;

	public static HuShenFragment newInstance() {
		HuShenFragment fragment = new HuShenFragment();
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.abs__activity_ptr_list, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mPullRefreshListView = (PullRefreshLoadMorePinnedHeaderListView) view.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                req(false);
            }
        });

		// The adapter must get one flag per section before it is used, because getCountForSection
		// and the header views look up hideSectionFlag by section index.
		mHushenAdapter = new HushenAdapter(getActivity());
		// only the first section starts expanded
		for(int i = 0;i < sections.length;i++){
			if(i == 0)
				mHushenAdapter.initSectionFlag(false);
			else
				mHushenAdapter.initSectionFlag(true);
		}
		mHushenAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
			 
            @Override
            public void onClick(int section, int position, View convertView) {
            	// Row columns as read here: 0 is the name, 1 the code, 16 the market id and 17 the
            	// stock type, the last two parsed and narrowed to short.
            	String stockCode = hqData[section][position][1];
                short marketId = (short)NumberUtils.toInt(hqData[section][position][16]);
                short stockType = (short)NumberUtils.toInt(hqData[section][position][17]);
                
                KActivityMgr.setIndex(position);
                // ViewParams.bundle is static and shared, so keys from earlier taps stay in it
                // unless they are overwritten here.
                ViewParams.bundle.putString("HQ_STOCKNAME", hqData[section][position][0]);
                ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
                ViewParams.bundle.putShort("HQ_MARKETID", marketId);
                ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
                ViewParams.bundle.putInt("HQ_FROM", 1);
                ViewParams.bundle.putInt("HQ_POSITION", position);

                if(ViewParams.bundle != null){
                	// The cache is cleared and then refilled with columns 0, 1, 16 and 17 of every
                	// row in the tapped section, so the detail screen gets the whole section list
                	// along with HQ_POSITION.
                	StockCacheInfo.clearCacheList();
                	int[] dataCol = {0, 1, 16, 17};
                	StockCacheInfo.saveListToCache(hqData[section], dataCol);//save listData to the cache.
                	
                	Intent intent = new Intent();
                	intent.putExtras(ViewParams.bundle);
    				intent.setClass(getActivity(), HQStockDataInfoActivity.class);
                	startActivity(intent);
                }
            }
		});

		mPullRefreshListView.setAdapter(mHushenAdapter);
		
		// Replaces the empty arrays with pageCount (10) rows per section, so each section shows
		// ten "---" rows in black until its response arrives.
		hqData = new String[sections.length][pageCount][dataLen];
		colors = new int[sections.length][pageCount][showDataLen];
		
		// fill the listview with placeholder data
        for (int cat = 0; cat < hqData.length; cat++) {
            for (int row = 0; row < hqData[cat].length; row++) {
                for (int col = 0; col < hqData[cat][row].length; col++) {
                    hqData[cat][row][col] = "---";
                }
            }
        }
        for (int cat = 0; cat < colors.length; cat++) {
            for (int row = 0; row < colors[cat].length; row++) {
                for (int col = 0; col < colors[cat][row].length; col++) {
                    colors[cat][row][col] = Color.BLACK;
                }
            }
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts a fresh chain from section 0.
		req(false);
		
		if(!isHidden())
			setToolbarTitle(title);
	}
	
	protected void req(boolean isAutoRefresh){
		// Resetting reqCount here restarts from section 0 even if an earlier chain was only
		// partway through.
		reqCount = 0;
		req(isAutoRefresh, reqCount);
	}

	protected void req(boolean isAutoRefresh, int index) {
		// A request is sent only for a valid section index while the fragment is visible and
		// resumed. After the last section the index is 4, which fails this test and ends the
		// chain.
		if (index < sectionSortType.length && getActivity() != null && !getActivity().isFinishing() && !isHidden() && isResumed()) {
			showProgressBar();
			
			if(index < sectionSortType.length){
				int idxTmp = 0;
				HQPXProtocol ptl = new HQPXProtocol(5);
	            ptl.setAutoRefresh(isAutoRefresh);
	            // Every section uses market column 0 of SHI_CHANG_DIALOG_DATAS and the first page
	            // (beginIndex 0, pageCount rows); only the sort key and direction differ.
	            ptl.req_wMarketID = (short)HQViewControl.SHI_CHANG_DIALOG_DATAS[0][idxTmp];
	            ptl.req_wType = (short)HQViewControl.SHI_CHANG_DIALOG_DATAS[1][idxTmp];
	            ptl.req_bSort = (byte) sectionSortType[index];
	            ptl.req_bDirect = (byte)sectionSortMode[index];
	            ptl.req_wFrom = (short)beginIndex;
	            ptl.req_wCount = (short)pageCount;
	            ptl.req_pszBKCode = "";
	            // Registers the HQPXProtocol coder with the shared coder manager before the
	            // protocol is sent.
	            ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class, new HQPXProtocolCoder());
	            // pendingPtl is set before sending so onServerSuccess can match the reply by
	            // object identity.
	            pendingPtl = ptl;
	            sendServer(ptl, EMsgLevel.normal, 4);
			}
		}
	}
	
	@Override
    protected void onServerStatus(boolean error, String msg) {
        // When the fragment is hidden or not resumed, the status is ignored and the progress bar
        // and refresh indicator are left as they are.
        if (getActivity() == null || getActivity().isFinishing() || isHidden() || !isResumed())
            return;
        
        hideProgressBar();
        // Ends the pull-to-refresh animation for every status, whether it is an error or not.
        mPullRefreshListView.onRefreshComplete();
        if (error) {
			DialogMgr.showDialog(getActivity(), getString(R.string.hint), msg, getString(R.string.confirm), null, null, null);
			return;
		}
    }

	@Override
	protected void onServerSuccess(NetMsg msg, AProtocol aptl) {
		// This is a reference comparison: a response is accepted only if it belongs to the exact
		// protocol object sent last.
		if(aptl != pendingPtl)
			return;
		HQPXProtocol ptl = (HQPXProtocol)aptl;
		// An empty response stops the chain, so later sections keep the rows they already had.
		if(ptl.resp_wCount == 0)
			return;
		if(reqCount >= reqAllNum)
			return;
		BaseLogger.getLogger().i("tag index=>", String.valueOf(reqCount));
		// Rows are sized to resp_wCount, so a section can shrink. For example, if 7 rows come
		// back, getCountForSection returns 7 instead of the 10 placeholders.
		hqData[reqCount] = new String[ptl.resp_wCount][dataLen];
		colors[reqCount] = new int[ptl.resp_wCount][showDataLen];
		
		// HQViewControl.hqData fills this section's rows and colours from the response; 706 is
		// passed through unchanged.
		HQViewControl.hqData(ptl, hqData[reqCount], colors[reqCount], 706);
        //record stockCodeList that on view.
        KActivityMgr.setStockData(ptl, ptl.resp_wCount, "SHICHANG", 0);
        mHushenAdapter.notifyDataSetChanged();
        // request the next section
        if(reqCount < reqAllNum){
        	reqCount ++;
        	req(false, reqCount);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh) {
			// The refresh menu item restarts the chain from section 0.
			req(false);
        }
		
		return super.onOptionsItemSelected(item);
	}
	
	 /**
	 * Holds views of the list items
	 * 
	 */
	private class ViewHolder {
		TextView stockNameView; 
		TextView stockCodeView;
		TextView stockCurValueView;
		TextView stockZdfView;
	}
	
	private class ViewHolderHeader {
		CategoryView categoryView;
		boolean status;//the section is shrink or expand.
	}
	
	private class HushenAdapter extends SectionedBaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * Holds one entry per section, in section order; true means the section is collapsed and
		 * shows no rows.
		 */
		private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
		/**
		 * Holds the section whose header indicator was last tapped, so the pinned floating header
		 * can show that section's state.
		 */
		private int currentClickSection;

		public HushenAdapter(Context context) {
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
			return sections.length;
		}

		@Override
		public int getCountForSection(int section) {
			// The count is the section's current row count, or 0 when collapsed. If no flag exists
			// for the section, the exception is swallowed and the full count is returned.
			int len = hqData[section].length;
			
			try{
				if(hideSectionFlag.get(section))
					len = 0;
			}catch(Exception e){}
			
			return len;
		}
		
		public void initSectionFlag(boolean val){
			hideSectionFlag.add(val);
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = inflater.inflate(R.layout.kds_hq_hushen_adp_layout, null);
				viewHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
				viewHolder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
				viewHolder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
				viewHolder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.stockNameView.setText(hqData[section][position][0]);
			viewHolder.stockNameView.setTextColor(Color.BLACK);
			viewHolder.stockCodeView.setText(hqData[section][position][1]);
			viewHolder.stockCurValueView.setText(hqData[section][position][2]);
			viewHolder.stockCurValueView.setTextColor(colors[section][position][2]);
			
			// The value column depends on the section: section 2 shows column 12, section 3 shows
			// column 13 in the fixed summary colour, and the rest show column 3. Each value has
			// "%" appended.
			if(section == 2){
				viewHolder.stockZdfView.setText(hqData[section][position][12] + "%");
				viewHolder.stockZdfView.setTextColor(colors[section][position][12]);
			}else if(section == 3){
				viewHolder.stockZdfView.setText(hqData[section][position][13] + "%");
				viewHolder.stockZdfView.setTextColor(Res.getColor(R.color.list_summary_color));
			}else{
				viewHolder.stockZdfView.setText(hqData[section][position][3] + "%");
				viewHolder.stockZdfView.setTextColor(colors[section][position][3]);
			}
			
			return convertView;
		}

		@Override
		public View getSectionHeaderView(final int section, View convertView, ViewGroup parent, Bundle bundle) {
			ViewHolderHeader holder = null;
			CategoryView categoryView = null;
			if (convertView == null) {
		    	holder = new ViewHolderHeader();

		    	convertView = inflater.inflate(R.layout.kds_category_view, null);
		    	categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
		    	
		    	// The tag holds the CategoryView itself, which is read back when the header view
		    	// is reused.
		    	convertView.setTag(categoryView);
		    }else{
		    	categoryView = ((CategoryView)convertView.getTag());
		    }

			convertView.setBackgroundResource(R.color.abs__list_title_background);
			// Clears any click listener on the header root; taps are handled by the CategoryView
			// listener set below.
			convertView.setOnClickListener(null);
			categoryView.setText(sections[section]);
			categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
			// The indicator points right for a collapsed section and down for an expanded one.
			if(hideSectionFlag.get(section))
				categoryView.setIndicatorDirectionRight();
			else
				categoryView.setIndicatorDirectionBottom();
			
			// A new listener is made on every bind so it carries the section this view currently
			// shows.
			categoryView.setOnClickMoreListener(new MyOnClickCategoryListener(section));
			
			return convertView;
		}

		@Override
		public boolean isHideFloatView(){
			return false;
		}
		@Override
		public void currentHeaderFloatView(View convertView){
			if(convertView != null){
				CategoryView categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				if(hideSectionFlag.get(currentClickSection))
					categoryView.setIndicatorDirectionRight();
				else
					categoryView.setIndicatorDirectionBottom();
			}
		}
		
		class MyOnClickCategoryListener implements MyOnClick.OnClickCategoryListener{
			private int section;
			
			public MyOnClickCategoryListener(int section){
				this.section = section;
			}
			@Override
			public void onClickMore(View view){
				// Opens HqShiChangActivity for the full ranking, passing this section's sort key
				// and direction with the same market column 0 the requests use.
				Bundle bundle = new Bundle();
				bundle.putString("Title", sections[section]);
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
				bundle.putInt("HQ_SHICHANG_MARKETID", HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0]);
				bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
				bundle.putInt("sectionSortType", sectionSortType[section]);
				bundle.putInt("sectionSortMode", sectionSortMode[section]);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(getActivity(), HqShiChangActivity.class);
        		startActivity(intent);
			}
			@Override
			public void onClickLeft(View view){
				// Resets the float view and records the section before toggling, so
				// currentHeaderFloatView reads the new state when the list redraws.
				mPullRefreshListView.setCurrentFloatView(0);
				currentClickSection = section;
				// toggle expand / collapse of the section
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				notifyDataSetChanged();
			}
		}
	}
}
