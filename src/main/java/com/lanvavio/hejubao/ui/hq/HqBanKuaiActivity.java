/*
 * Shows the entries of one sector type in a pinned-header list with pull-to-refresh and load-more,
 * paging through the server's results pageCount rows at a time. onCreate reads the title and type
 * from the intent extras, wires both list gestures to move beginIndex, and attaches the adapter.
 * onResume fills placeholder rows and requests data when BanKuaiInfoMgr's root info has children.
 * req sends an HQBKProtocol built from the current offset and sort. onServerSuccess replaces
 * bkData and colors, and StockZhiShuAdapter reads those arrays directly. Tapping a row opens
 * HqShiChangActivity for that entry, and tapping the header's percent column flips the sort
 * direction and asks again.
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
import com.lanvavio.hejubao.common.hq.AddUserStockDialog;
import com.lanvavio.hejubao.common.hq.BundleCustomKeyValue;
import com.lanvavio.hejubao.common.hq.HQViewControl;
import com.lanvavio.hejubao.common.hq.SysInfo;
import com.lanvavio.hejubao.common.hq.bankuai.BanKuaiInfo;
import com.lanvavio.hejubao.common.hq.bankuai.BanKuaiInfoMgr;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshAndLoadMoreListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullToRefreshListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.protocol.hq.HQBKProtocol;
import com.lanvavio.hejubao.protocol.hq.HQBKProtocolCoder;

public class HqBanKuaiActivity extends BaseActionBarActivity
{

	private final String TAG = "HqShiChangActivity";


	private Bundle mBundle;

	// --------------------------------------------------------------
	// Views
	private PullRefreshLoadMorePinnedHeaderListView mPullRefreshListView;

	// --------------------------------------------------------------
	// Adapter
	private StockZhiShuAdapter mStockZhiShuAdapter;

	/**
	 * Sort codes sent as req_bSort. sectionSortTypeTitleArr gives the header text at the same
	 * index. With a single entry, cycling always lands back on index 0.
	 */
	private final int[] sectionSortTypeArr = new int[] { 8 };
	private final String[] sectionSortTypeTitleArr = new String[] { "涨幅" };
	private int currentSortTypeIndex = 0;
	/**
	 * Direction codes sent as req_bDirect (0 ascending, 1 descending, per req). Index 0 starts
	 * descending, and the header click alternates between the two.
	 */
	private final int[] sectionSortModeArr = new int[] { 1, 0 };
	private int currentSortModeIndex = 0;

	/**
	 * Field initializers run in declaration order, so these read the arrays above. They are
	 * copies, so the click handlers must reassign them whenever an index changes.
	 */
	private int sectionSortType = sectionSortTypeArr[currentSortTypeIndex];
	private int sectionSortMode = sectionSortModeArr[currentSortModeIndex];

	protected int dataLen = 5;// 每条板块数据的字段数：名称、涨幅、代码、市场、类型
	protected int showDataLen = 2;// 每条板块数据的颜色数

	/**
	 * Used both as the requested row count (req_wCount) and as the number of placeholder rows made
	 * by initData.
	 */
	protected short pageCount = 15;
	/**
	 * Row offset sent as req_wFrom. Arithmetic on it is cast back to short.
	 */
	private short beginIndex = 0;

	/**
	 * Starts with zero rows, so the adapter shows nothing until initData or a response replaces
	 * it.
	 */
	private String[][] bkData = new String[0][dataLen];
	private int[][] colors = new int[0][showDataLen];

	private String bankuaiName;
	private String bankuaiType;


	@Override
	protected void onCreate( Bundle save )
	{
		super.onCreate( save );

		getToolbar().setNavigationIcon( R.drawable.abc_ic_ab_back_mtrl_am_m );
		getToolbar().setNavigationOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v )
			{
				onBackPressed();
			}
		} );

		// The intent must carry extras. bankuaiType is both parsed to a number and sent as a code
		// string in req.
		mBundle = getIntent( ).getExtras( );
		bankuaiName = mBundle.getString( "Title" );
		bankuaiType = mBundle.getString( "BankuaiType" );

		setToolBarTitle( bankuaiName );

		mPullRefreshListView = (PullRefreshLoadMorePinnedHeaderListView) findViewById( R.id.pull_refresh_list );
		mPullRefreshListView.setOnRefreshListener( new PullToRefreshListView.OnRefreshListener( ) {

			@Override
			public void onRefresh( )
			{
				// Example with pageCount 15: from beginIndex 30 the text is shown and the offset
				// becomes 15. From 10 no text is shown, and 10-15 = -5 is clamped to 0.
				if( beginIndex >= pageCount )
				{
					mPullRefreshListView.setRefreshingText( "刷新前" + pageCount + "条数据" );
				}
				beginIndex = (short) ( beginIndex - pageCount );
				if( beginIndex <= 0 )
				{
					beginIndex = 0;
				}
				HqBanKuaiActivity.this.refresh( );
			}
		} );
		mPullRefreshListView.setOnLoadMoreListener( new PullRefreshAndLoadMoreListView.OnLoadMoreListener( ) {

			@Override
			public void onLoadMore( )
			{
				mPullRefreshListView.setLoadMoreTvText( "加载后" + pageCount + "条数据" );
				// Advances by the rows actually shown rather than by pageCount. For example,
				// beginIndex 15 with 7 rows displayed requests from 22.
				beginIndex = (short) ( beginIndex + bkData.length );
				HqBanKuaiActivity.this.refresh( );
			}
		} );

		mStockZhiShuAdapter = new StockZhiShuAdapter( this );
		mStockZhiShuAdapter.setOnItemListClickListener( new SectionedBaseAdapter.OnItemListClickListener( ) {

			@Override
			public void onClick( int arg0, int position, View arg2 )
			{
				// position indexes bkData directly because there is one section. Columns 0, 2, 3
				// and 4 are name, code, market and type, with the last two parsed to int.
				Bundle bundle = new Bundle( );
				bundle.putInt( BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1 );
				bundle.putString( "HQ_STOCKNAME", bkData[position][0] );
				bundle.putString( "HQ_BK_CODE", bkData[position][2] );
				bundle.putInt( "HQ_BK_MARKET", NumberUtils.toInt( bkData[position][3] ) );
				bundle.putInt( "HQ_BK_TYPE", NumberUtils.toInt( bkData[position][4] ) );
				Intent intent = new Intent( );
				intent.putExtras( bundle );
				intent.setClass( HqBanKuaiActivity.this, HqShiChangActivity.class );
				HqBanKuaiActivity.this.startActivity( intent );
			}
		} );
		mPullRefreshListView.setAdapter( mStockZhiShuAdapter );
		postAutoRefresh( mPullRefreshListView );
	}

	@Override
	protected void onResume( )
	{
		super.onResume( );

		// With no child info, only a message is shown and no request is sent. Otherwise initData
		// resets the list to placeholders on every resume, before the new data arrives.
		BanKuaiInfo binfo = BanKuaiInfoMgr.getInstance( ).getRootInfo( );
		if( binfo.isChildEmpty( ) )
		{
			SysInfo.showMessage( this, "网络不佳，请先检查网络重试！" );
		}
		else
		{
			initData( );

			refresh( );
		}

	}

	@Override
	public void onPause( )
	{
		super.onPause( );

		SysInfo.closePopupWindow( );
	}

	private void initData( )
	{
		// 初始化板块列表数据
		bkData = new String[pageCount][dataLen];
		// colors has one row per bkData row, because the adapter reads colors[position][1] for
		// each row it shows. Placeholders are "---" text on black.
		colors = new int[pageCount][showDataLen];
		for( int i = 0 ; i < bkData.length ; i++ )
		{
			for( int j = 0 ; j < bkData[i].length ; j++ )
			{
				bkData[i][j] = "---";
			}
		}
		for( int i = 0 ; i < colors.length ; i++ )
		{
			for( int j = 0 ; j < colors[i].length ; j++ )
			{
				colors[i][j] = Color.BLACK;
			}
		}
	}

	public void refresh( )
	{
		// Only manual refreshes show the progress bar. autoRefresh calls req directly without it.
		if( this != null && !isFinishing( ) )
		{
			showProgressBar( );

			req( false );
		}
	}

	public void autoRefresh( )
	{
		req( true );
	}

	protected void req( boolean isAutoRefresh )
	{
		HQBKProtocol protocol = new HQBKProtocol( 0 );
		protocol.setAutoRefresh( isAutoRefresh );

		protocol.req_wMarketID = 3;// 获取哪个市场的报价数据
		// The same bankuaiType string is parsed for req_wType and also sent unchanged as
		// req_pszBKCode. NumberUtils.toInt handles strings that are not numbers.
		protocol.req_wType = (short) NumberUtils.toInt( bankuaiType );// 股票类型
		protocol.req_bSort = (byte) sectionSortType;// 排序序号
		protocol.req_bDirect = (byte) sectionSortMode;// 排序方向（0-升1-降）
		protocol.req_wFrom = beginIndex;// 数据偏移位置，0 表示第一条
		protocol.req_wCount = pageCount;
		protocol.req_pszBKCode = bankuaiType;// 板块代码

		// The coder for HQBKProtocol is registered before every send, so it is in place for
		// encoding this request.
		ProtocolCoderMgr.getInstance().putCoder( HQBKProtocol.class, new HQBKProtocolCoder() );
		sendServer( protocol, EMsgLevel.normal, 4 );
	}

	@Override
	protected void onServerStatus( boolean error, String msg )
	{
		// Both list indicators are stopped whatever gesture started the request, and the error
		// flag is not checked, so they also stop on failure.
		if( this != null && !isFinishing( ) )
		{
			hideProgressBar( );
			mPullRefreshListView.onRefreshComplete( );
			mPullRefreshListView.onLoadMoreComplete( );
		}
	}

	@Override
	protected void onServerSuccess( NetMsg rsp, AProtocol req )
	{
		// The response fields are read from the same HQBKProtocol object that was sent.
		HQBKProtocol rsp2 = (HQBKProtocol) req;

		// A non-empty response resizes both arrays to resp_wCount, which may be fewer than
		// pageCount, and HQViewControl fills them. An empty response that matches the current
		// offset rolls a load-more back. For example, with beginIndex 15 and 15 rows shown, 0 rows
		// returned resets beginIndex to 0 and keeps the old rows. Responses for other offsets are
		// ignored.
		if( rsp2.resp_wCount != 0 )
		{
			// --------------------------------------------------------------------------
			// 刷新数据
			bkData = new String[rsp2.resp_wCount][dataLen];
			colors = new int[rsp2.resp_wCount][showDataLen];

			HQViewControl.hqBanKuaiData( rsp2, bkData, colors );

			mStockZhiShuAdapter.notifyDataSetChanged( );
		}
		else if( rsp2.req_wFrom == beginIndex && beginIndex >= bkData.length )
		{
			// 已无更多数据，偏移退回到当前显示的数据位置
			beginIndex = (short) ( beginIndex - bkData.length );
		}

	}

	/**
	 * A single section whose row count is bkData.length, so swapping bkData and calling
	 * notifyDataSetChanged is enough to redraw.
	 */
	private class StockZhiShuAdapter extends SectionedBaseAdapter
	{
		public LayoutInflater inflater;

		public StockZhiShuAdapter( Context context )
		{
			inflater = LayoutInflater.from( context );
		}

		@Override
		public Object getItem( int section, int position )
		{
			return null;
		}

		@Override
		public long getItemId( int section, int position )
		{
			return 0;
		}

		@Override
		public int getSectionCount( )
		{
			return 1;
		}

		@Override
		public int getCountForSection( int section )
		{
			return bkData.length;
		}

		@Override
		public void currentHeaderFloatView( View view )
		{

		}

		@Override
		public boolean isHideFloatView( )
		{
			return false;
		}

		/**
		 * Rows are recycled through a ViewHolder stored in the view tag, so text, colors and
		 * listeners are set again on every bind.
		 */
		@Override
		public View getItemView( int section, final int position, View convertView, ViewGroup parent )
		{
			ViewHolder viewHolder;
			if( convertView == null )
			{
				viewHolder = new ViewHolder( );
				convertView = inflater.inflate( R.layout.kds_hq_bankuai_adp_layout, null );

				viewHolder.stockNameView = (TextView) convertView.findViewById( R.id.stockNameView );
				viewHolder.stockCodeView = (TextView) convertView.findViewById( R.id.stockCodeView );
				viewHolder.stockZdfView = (TextView) convertView.findViewById( R.id.stockZdfView );

				convertView.setTag( viewHolder );
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag( );
			}

			// Shows name (column 0), code (column 2) and change (column 1) with "%" appended, on
			// the background color from colors[position][1].
			viewHolder.stockNameView.setText( bkData[position][0] );
			viewHolder.stockNameView.setTextColor( Color.BLACK );

			viewHolder.stockCodeView.setText( bkData[position][2] );
			viewHolder.stockZdfView.setText( bkData[position][1] + "%" );
			viewHolder.stockZdfView.setTextColor( Color.WHITE );
			viewHolder.stockZdfView.setBackgroundColor( colors[position][1] );
			// Cycles the sort type. With one type, index 0 becomes 1, equals the length and wraps
			// back to 0, so the click just refreshes.
			viewHolder.stockZdfView.setOnClickListener( new View.OnClickListener( ) {

				@Override
				public void onClick( View arg0 )
				{
					currentSortTypeIndex++;
					if( currentSortTypeIndex == sectionSortTypeArr.length )
					{
						currentSortTypeIndex = 0;
					}
					sectionSortType = sectionSortTypeArr[currentSortTypeIndex];

					HqBanKuaiActivity.this.refresh( );
				}
			} );

			return convertView;
		}

		/**
		 * Header row: the name column is titled "名称代码" and the code column is hidden. The percent
		 * column shows the current sort title with its direction icon.
		 */
		@Override
		public View getSectionHeaderView( int section, View convertView, ViewGroup parent, final Bundle bundle )
		{
			ViewHolder viewHolder;
			if( convertView == null )
			{
				viewHolder = new ViewHolder( );
				convertView = inflater.inflate( R.layout.kds_hq_bankuai_title_adp_layout, null );
				viewHolder.stockNameView = (TextView) convertView.findViewById( R.id.stockNameView );
				viewHolder.stockCodeView = (TextView) convertView.findViewById( R.id.stockCodeView );
				viewHolder.stockZdfView = (TextView) convertView.findViewById( R.id.stockZdfView );
				viewHolder.stockZdfIcon = (ImageView) convertView.findViewById( R.id.stockZdfIcon );

				convertView.setTag( viewHolder );
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag( );
			}
			convertView.setBackgroundResource( R.color.abs__list_title_background );
			viewHolder.stockNameView.setText( "名称代码" );
			viewHolder.stockCodeView.setVisibility( View.GONE );
			viewHolder.stockZdfView.setText( sectionSortTypeTitleArr[currentSortTypeIndex] );
			viewHolder.stockZdfIcon.setVisibility( View.VISIBLE );
			// Captured as final so the click listener can update this header's icon.
			final ViewHolder holder = viewHolder;
			viewHolder.stockZdfView.setOnClickListener( new View.OnClickListener( ) {

				@Override
				public void onClick( View arg0 )
				{
					currentSortModeIndex++;
					if( currentSortModeIndex == sectionSortModeArr.length )
					{
						currentSortModeIndex = 0;
					}

					// Toggle example: index 0 (value 1) becomes index 1 (value 0) and shows the
					// "above" icon. The next click wraps back to 1 and shows "below".
					sectionSortMode = sectionSortModeArr[currentSortModeIndex];

					if( sectionSortMode == 0 )
					{
						holder.stockZdfIcon.setImageDrawable( getResources( ).getDrawable( R.drawable.kds_sort_type_above ) );
					}
					else if( sectionSortMode == 1 )
					{
						holder.stockZdfIcon.setImageDrawable( getResources( ).getDrawable( R.drawable.kds_sort_type_below ) );
					}
					HqBanKuaiActivity.this.refresh( );
				}
			} );

			return convertView;
		}

		private class ViewHolder
		{
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockZdfView;
			ImageView stockZdfIcon;
		}

	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater( ).inflate( R.menu.menu_stock, menu );
		return super.onCreateOptionsMenu( menu );
	}

	/**
	 * The search item opens AddUserStockDialog and the refresh item runs a manual refresh. Every
	 * item is still passed on to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId( );
		if( id == R.id.action_search )
		{
			AddUserStockDialog dialog = new AddUserStockDialog( this );
			dialog.show( );
		}
		else if( id == R.id.action_refresh )
		{
			refresh( );
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	protected int getLayoutId( )
	{
		// onCreate looks up R.id.pull_refresh_list and casts it to
		// PullRefreshLoadMorePinnedHeaderListView, so this layout has to supply that view.
		return R.layout.abs__activity_ptr_list;
	}

	@Override
	protected boolean isLoaderExitPrompt( )
	{
		return false;
	}

}
