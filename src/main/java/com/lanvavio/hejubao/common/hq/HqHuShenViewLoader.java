/*
 * Shows four ranked stock lists as collapsible sections of one pull-to-refresh pinned-header list,
 * each section filled by its own sorted quote request. A refresh resets reqCount and sends the
 * request for section 0. Each status callback of HQNetListener then sends the next section's
 * request until all four are out, and then closes the loading dialog and the refresh animation. A
 * successful response replaces that section's rows in hqData and colors, which HushenAdapter reads
 * directly when binding rows. The adapter's hideSectionFlag list decides which sections are
 * collapsed, and getContentView is where those flags are added.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullRefreshLoadMorePinnedHeaderListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.PullToRefreshListView;
import com.lanvavio.hejubao.common.hq.pinnedheaderlistview.SectionedBaseAdapter;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocolCoder;
import com.lanvavio.hejubao.server.ConnServerListener;
import com.lanvavio.hejubao.ui.hq.HqShiChangActivity;

import java.util.ArrayList;
import java.util.List;

public class HqHuShenViewLoader extends KdsBaseViewLoader {

	private PullRefreshLoadMorePinnedHeaderListView mPullRefreshListView;
	/**
	 * The section index used everywhere (first dimension of hqData and colors, the sort arrays,
	 * the adapter's sections) is the position in this array, so the three arrays here must keep
	 * the same length and order.
	 */
	private final String[] sections = { "涨幅榜", "跌幅榜", "换手率榜", "振幅榜" };
	/**
	 * Per-section values sent as req_bSort and req_bDirect; sections 0 and 1 share sort field 8
	 * and differ only in direction, 1 versus 0.
	 */
	private final int[] sectionSortType = { 8, 8, 10, 9 };
	private final int[] sectionSortMode = { 1, 0, 1, 1 };
	private View view = null;
	/**
	 * Columns per row: the adapter reads columns 0–3, 12 and 13, and the click handler reads 16
	 * and 17, so this must stay at least 18.
	 */
	protected int dataLen = 18;
	protected int showDataLen = 18;
	/**
	 * Rows asked for per section (req_wCount), and the placeholder row count before the first
	 * response arrives.
	 */
	protected int pageCount = 10;
	/**
	 * Sent as req_wFrom; it is private and never reassigned, so every request asks for the top
	 * pageCount rows.
	 */
	private int beginIndex = 0;
	/**
	 * Indexed [section][row][column] and filled with "---" and black in the constructor, so the
	 * list can draw before any data arrives; onSuccess swaps in whole sections, so row counts can
	 * differ between sections.
	 */
	private String[][][] hqData;
	private int[][][] colors;

	private HushenAdapter mHushenAdapter;
	private Activity mActivity;

	public HqHuShenViewLoader(Activity activity) {
		super(activity);
		mActivity = activity;
		hqData = new String[sections.length][pageCount][dataLen];
		colors = new int[sections.length][pageCount][showDataLen];
		for (int i = 0; i < hqData.length; i++) {
			for (int j = 0; j < hqData[i].length; j++) {
				for (int k = 0; k < hqData[i][j].length; k++) {
					hqData[i][j][k] = "---";
				}
			}
		}
		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				for (int k = 0; k < colors[i][j].length; k++) {
					colors[i][j][k] = Color.BLACK;
				}
			}
		}

		mHushenAdapter = new HushenAdapter(activity);
	}

	@Override
	public View getContentView() {
		view = LayoutInflater.from(activity).inflate(
				R.layout.abs__activity_ptr_list, null, false);
		mPullRefreshListView = (PullRefreshLoadMorePinnedHeaderListView) view
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refresh();
					}
				});
		// Adds one flag per section in section order: section 0 expanded and the other three
		// collapsed, so at first only the first ranking shows rows.
		for (int i = 0; i < sections.length; i++) {
			if (i == 0) {
				mHushenAdapter.initSectionFlag(false);
			} else {
				mHushenAdapter.initSectionFlag(true);
			}
		}

		mHushenAdapter
				.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

					@Override
					public void onClick(int section, int position, View view) {
						String codeStr = hqData[section][position][1];
						short marketId = (short) NumberUtils
								.toInt(hqData[section][position][16]);
						short stockType = (short) NumberUtils
								.toInt(hqData[section][position][17]);
						// As HuShenFragment: the detail swipes through this section's rows.
						openStockDetail(hqData[section], position, new int[] { 0, 1, 16, 17 }, 1);
					}
				});

		mPullRefreshListView.setAdapter(mHushenAdapter);

		return view;
	}

	@Override
	public void onResume() {
		// Every resume reloads all four sections through a non-automatic request chain.
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		SysInfo.closePopupWindow();
		hideNetReqDialog();
	}

	@Override
	public void refresh() {
		BaseLogger.getLogger().i("TAG", "ViewLoader:沪深数据：refresh()");
		req(false);
	}

	@Override
	public void autoRefresh() {
		BaseLogger.getLogger().i("TAG", "ViewLoader:沪深数据：autoRefresh()");
		req(true);
	}

	protected void req(boolean isAutoRefresh) {
		showNetReqDialog(activity);
		// Resets the shared counter so the chain starts at section 0; the post-increment leaves it
		// at 1, which HQNetListener.onShowStatus reads as the next section to send.
		reqCount = 0;
		req(isAutoRefresh, reqCount++);
	}

	/**
	 * reqAllNum bounds the chain, and reqCount is the index of the next section to request, shared
	 * with every HQNetListener. Trace: the first call sends 0 and sets the count to 1, each status
	 * then sends 1, 2 and 3 and raises it to 4, and the fourth status finds 4 not below 4 and
	 * hides the dialog.
	 */
	int reqAllNum = 4;
	int reqCount = 0;

	// Requests the sections one after another, 300 ms apart
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			case 1:
			case 2:
			case 3:
				// Messages 0–3 each send that section and post the next index; message 4 falls to
				// default and ends the sequence. Unlike the listener chain, this path never
				// touches reqCount.
				req(false, msg.what);
				mHandler.sendEmptyMessageDelayed(msg.what + 1, 300L);
				break;
			default:
				break;
			}
		}
	};

	protected void req(boolean isAutoRefresh, int i) {
		// Market id and type both come from column 0 of HQViewControl.SHI_CHANG_DIALOG_DATAS, so
		// all four sections rank the same market and only the sort field and direction change with
		// i.
		HQPXProtocol protocol = new HQPXProtocol(3);
		protocol.setAutoRefresh(isAutoRefresh);
		protocol.req_wMarketID = (short) HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0];
		protocol.req_wType = (short) HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0];
		protocol.req_bSort = (byte) sectionSortType[i];
		protocol.req_bDirect = (byte) sectionSortMode[i];
		protocol.req_wFrom = (short) beginIndex;
		protocol.req_wCount = (short) pageCount;
		protocol.req_pszBKCode = "";

		ProtocolCoderMgr.getInstance().putCoder(HQPXProtocol.class,
				new HQPXProtocolCoder());
		// The listener carries i, so the response is written into the matching section.
		sendServer(protocol, EMsgLevel.normal, new HQNetListener(
				this.activity, i), 4);
	}

	/**
	 * Also ends the pull-to-refresh animation once getContentView has built the list.
	 */
	@Override
	public void hideNetReqDialog() {
		super.hideNetReqDialog();
		// Null until getContentView runs, so a dialog hidden before the view exists skips the
		// list.
		if (mPullRefreshListView != null)
			mPullRefreshListView.onRefreshComplete();
	}

	private class HQNetListener extends ConnServerListener {
		boolean clickRefreshFlag = false;
		private int section;

		public HQNetListener(Activity activity, int section) {
			super(activity);
			this.section = section;
		}

		@Override
		protected void onShowStatus(int statusTag, NetMsg netMessage) {
			super.onShowStatus(statusTag, netMessage);
			// Requests after the first always pass true for isAutoRefresh, whatever the first call
			// used.
			if (reqCount < reqAllNum) {
				req(true, reqCount++);
			} else {
				hideNetReqDialog();
			}
		}

		@Override
		protected void onSuccess(NetMsg netMessage, AProtocol baseProtocol) {
			HQPXProtocol subProtocol = (HQPXProtocol) baseProtocol;
			// A zero count leaves the section's previous rows, or the placeholders, in place.
			// Otherwise both arrays are reallocated to exactly resp_wCount rows before
			// HQViewControl.hqData fills them.
			if (subProtocol.resp_wCount != 0) {
				hqData[section] = new String[subProtocol.resp_wCount][dataLen];
				colors[section] = new int[subProtocol.resp_wCount][showDataLen];
				HQViewControl.hqData(subProtocol, hqData[section], colors[section], KActivityMgr.HQ_LIST2014);
				mHushenAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onServerError(NetMsg netMessage) {
			// The base listener's error handling runs only while the activity is not finishing;
			// each error callback below repeats the same guard.
			if (!HqHuShenViewLoader.this.activity.isFinishing()) {
				super.onServerError(netMessage);
			}
		}

		@Override
		protected void onParseError(NetMsg netMessage) {
			if (!HqHuShenViewLoader.this.activity.isFinishing()) {
				super.onParseError(netMessage);
			}
		}

		@Override
		protected void onConnError(NetMsg netMessage) {
			if (!HqHuShenViewLoader.this.activity.isFinishing()) {
				super.onConnError(netMessage);
			}
		}

		@Override
		protected void onNetError(NetMsg netMessage) {
			if (!HqHuShenViewLoader.this.activity.isFinishing()) {
				super.onNetError(netMessage);
			}
		}

		@Override
		protected void onSentTimeout(NetMsg netMessage) {
			if (!HqHuShenViewLoader.this.activity.isFinishing()) {
				super.onSentTimeout(netMessage);
			}
		}
	}

	private class HushenAdapter extends SectionedBaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();// 保存是否隐藏的属性
		private int currentClickSection;

		public HushenAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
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
			// Returns the rows held for the section, or 0 when it is collapsed. If the flag list
			// has no entry yet because getContentView has not run, get throws, the exception is
			// swallowed and the full count is used.
			int len = hqData[section].length;
			try {

				if ((hideSectionFlag.get(section))) {
					len = 0;
				}
			} catch (Exception e) {
			}
			return len;

		}

		/**
		 * Appends, so flags are indexed by call order; getContentView calls it once per section,
		 * starting at section 0.
		 */
		public void initSectionFlag(boolean f) {
			hideSectionFlag.add(f);
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.kds_hq_hushen_adp_layout, null);
				viewHolder.stockNameView = (TextView) convertView
						.findViewById(R.id.stockNameView);
				viewHolder.stockCodeView = (TextView) convertView
						.findViewById(R.id.stockCodeView);
				viewHolder.stockCurValueView = (TextView) convertView
						.findViewById(R.id.stockCurValueView);
				viewHolder.stockZdfView = (TextView) convertView
						.findViewById(R.id.stockZdfView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.stockNameView.setText(hqData[section][position][0]);
			viewHolder.stockNameView.setTextColor(Color.BLACK);
			viewHolder.stockCodeView.setText(hqData[section][position][1]);
			viewHolder.stockCurValueView.setText(hqData[section][position][2]);
			viewHolder.stockCurValueView
					.setTextColor(colors[section][position][2]);
			// Columns 0, 1 and 2 give name, code and current value. The last cell depends on the
			// section: section 2 uses column 12 with its color, section 3 uses column 13 in a
			// fixed summary color, and the others use column 3 with its color, each with "%"
			// appended.
			if (section == 2) {
				viewHolder.stockZdfView.setText(hqData[section][position][12]
						+ "%");
				viewHolder.stockZdfView
						.setTextColor(colors[section][position][12]);
			} else if (section == 3) {
				viewHolder.stockZdfView.setText(hqData[section][position][13]
						+ "%");
				viewHolder.stockZdfView.setTextColor(Res
						.getColor(R.color.list_summary_color));
			} else {
				viewHolder.stockZdfView.setText(hqData[section][position][3]
						+ "%");
				viewHolder.stockZdfView
						.setTextColor(colors[section][position][3]);
			}
			return convertView;
		}

		@Override
		public View getSectionHeaderView(final int section, View convertView,
				ViewGroup parent, Bundle headerBounds) {
			ViewHolderHeader viewHolderHeader;
			CategoryView categoryView;
			if (convertView == null) {
				viewHolderHeader = new ViewHolderHeader();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				categoryView = (CategoryView) convertView
						.findViewById(R.id.category_view);
				// The CategoryView itself is stored as the tag, so a recycled header skips
				// findViewById.
				convertView.setTag(categoryView);
			} else {
				categoryView = (CategoryView) convertView.getTag();
			}

			convertView
					.setBackgroundResource(R.color.abs__list_title_background);
			// Clears any click listener on the header row; taps are handled by the CategoryView
			// listeners set below.
			convertView.setOnClickListener(null);

			categoryView.setText(sections[section]);

			categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
			// A right-pointing indicator marks a collapsed section and a bottom-pointing one an
			// expanded section, matching what getCountForSection returns.
			if (hideSectionFlag.get(section)) {
				categoryView.setIndicatorDirectionRight();
			} else {
				categoryView.setIndicatorDirectionBottom();
			}
			categoryView
					.setOnClickMoreListener(new MyOnClickCategoryListener(
							section));

			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		@Override
		public void currentHeaderFloatView(View headerView) {
			// 点击改变坐上角符号避免打开时点击才变化的现象
			if (headerView != null) {
				CategoryView categoryView = (CategoryView) headerView
						.findViewById(R.id.category_view);
				// Reads the flag of currentClickSection, the section last toggled in onClickLeft,
				// to set the indicator on the floating header.
				if (hideSectionFlag.get(currentClickSection)) {
					categoryView.setIndicatorDirectionRight();
				} else {
					categoryView.setIndicatorDirectionBottom();
				}
			}
		}

		class MyOnClickCategoryListener implements
				MyOnClick.OnClickCategoryListener {

			private int section;

			public MyOnClickCategoryListener(int section) {
				this.section = section;
			}

			@Override
			public void onClickMore(View view) {
				final Bundle bundle = new Bundle();
				// Opens the full market list for this ranking, with the same market and the same
				// sort field and direction that this section's request used.
				bundle.putString("Title", sections[section]);
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
				bundle.putInt("HQ_SHICHANG_MARKETID", HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0]);
				bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
				bundle.putInt("sectionSortType", sectionSortType[section]);
				bundle.putInt("sectionSortMode", sectionSortMode[section]);
				activity.startActivity(new Intent(activity, HqShiChangActivity.class).putExtras(bundle));
			}

			@Override
			public void onClickLeft(View view) {
				mPullRefreshListView.setCurrentFloatView(View.VISIBLE);
				currentClickSection = section;
				// After the toggle, notifyDataSetChanged makes getCountForSection return 0 or the
				// full row count for this section.
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				notifyDataSetChanged();
			}
		}

		private class ViewHolder {
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockCurValueView;
			TextView stockZdfView;
		}

		private class ViewHolderHeader {
			boolean status;
			CategoryView categoryView;
		}
	}
}
