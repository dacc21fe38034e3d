/*
 * Quote list for one of several categories, chosen by the request data type in the launching
 * intent. onCreate reads that type and its parameters from the extras, builds the adapter and
 * titleIndexes to match, and marks the initial sort column. refresh() and autoRefresh() both lead
 * to requestData, which sends the matching HQReq call with the current sort field, mode, offset
 * and page size. Tapping a row stores its identity in ViewParams.bundle, caches the current page
 * and opens the stock detail screen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fennovik.android.phone.KActivityMgr;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.fennovik.android.phone.netreq.HQReq;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.android.base.Res;
import com.fennovik.framework.view.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.szkingdom.android.phone.util.BundleCustomKeyValue;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.LoadingLayout;

public class HqShiChangActivity extends HqListBaseActivity {
	/** 请求数据类型 */
	int reqDataType = 0;// 0 市场、指数综合数据 1 板块成分 2 外汇 3 港股 5 沪市港股通 4 全球股指 7 股转
	/** 市场类型 */
	private int type;
	private int marketId;
	/** 板块code */
	private String bankuaiCode;
	LoadingLayout loadingLayout;
	int extra = 0;// 子类型

	int sectionSortType;

	private Bundle args;

	/**
	 * Each branch passes a cache key built from its category and parameters; for example, market 1
	 * and type 2 give "hq_shichang:1:2". The flag is true from autoRefresh() and false from
	 * refresh().
	 */
	private void requestData(boolean isAutoRefresh) {
		showNetReqProgress();
		if (reqDataType == 0) {
			HQReq.reqShiChang(marketId, type, sortField, sortMode, scrollOffset, pageSize,
					new HqReqCallback(this, this), String.format("%s:%s:%s", "hq_shichang", marketId, type),
					isAutoRefresh);
		} else if (reqDataType == 1) { // 板块成分
			if (!StringUtils.isEmpty(bankuaiCode)) {
				// Sector members are always requested with the fixed type 0xFFFF rather than a
				// type from the intent.
				type = 0xFFFF;
				HQReq.reqBanKuai(marketId, type, sortField, sortMode, scrollOffset, pageSize, bankuaiCode,
						new HqReqCallback(this, this), String.format("%s:%s", "hq_bankuai", bankuaiCode),
						isAutoRefresh);
			}
		} else if (reqDataType == 2) {
			// This category asks for a fixed 21 rows instead of pageSize.
			HQReq.reqWaihui(sortField, sortMode, scrollOffset, 21, new HqReqCallback(this, this),
					"hq_waihui", isAutoRefresh);
		} else if (reqDataType == 5) {
			HQReq.reqHGT(type, sortField, sortMode, scrollOffset, pageSize, new HqReqCallback(this, this),
					String.format("%s:%s", "hq_ganggutong", type), isAutoRefresh);
		} else if (reqDataType == 3) {
			HQReq.reqGanggu(type, sortField, sortMode, scrollOffset, pageSize, new HqReqCallback(this, this),
					String.format("%s:%s", "hq_ganggutong", type), isAutoRefresh);
		} else if (reqDataType == 4) {// 全球股指
			// Global indices use the fixed arguments 0 and 999 in place of scrollOffset and
			// pageSize, so scrolling does not change this request.
			HQReq.reqQuanQiuGuZhi(sortField, sortMode, 0, 999,
					new HqReqCallback(this, this), "hq_quanqiuguzhi", isAutoRefresh);
		} else if (reqDataType == 7) {
			HQReq.reqGuZhuan(marketId, type, sortField, sortMode, scrollOffset, pageSize, new HqReqCallback(this, this),
					String.format("%s:%s:%s", "hq_Guzhuan", marketId, type), isAutoRefresh);
		} else {
			// Any other type, including 6, has no request: the progress indicator is hidden again
			// and a no-data message is shown.
			hideNetReqProgress();
			ToastUtil.show(this, Res.getString(R.string.kds_hq_list_without_data));
		}
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		requestData(true);
	}

	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadingLayout = (LoadingLayout) findViewById(R.id.ll_progress_loading);
		loadingLayout.showLoading();
		loadingLayout.setBackgroundResource(R.color.translate);

		args = getIntent().getExtras();

		// The intent must carry extras, since every branch below reads from args.
		reqDataType = args.getInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE);
		if (reqDataType == 0) {
			getSupportActionBar().setTitle(args.getString("Title"));
			marketId = args.getInt("HQ_SHICHANG_MARKETID");
			type = args.getInt("HQ_SHICHANG_TYPE");
			// Market 0 with type 16 defaults to sort field 0 and mode -1. Every other market
			// defaults to field 8 and mode 1, unless the intent supplies sectionSortType or
			// sectionSortMode.
			if (marketId == 0 && type == 16) {
				sectionSortType = args.getInt("sectionSortType", 0);
				sortMode = args.getInt("sectionSortMode", -1);
			} else {
				sectionSortType = args.getInt("sectionSortType", 8);
				sortMode = args.getInt("sectionSortMode", 1);
			}
			// Only this branch copies the intent's sort type into sortField; the other categories
			// keep sortField at its default of 8.
			sortField = sectionSortType;
		} else if (reqDataType == 1) { // 板块成分
			getSupportActionBar().setTitle(args.getString("HQ_STOCKNAME"));
			marketId = args.getInt("HQ_BK_MARKET");
			bankuaiCode = args.getString("HQ_BK_CODE");
		} else if (reqDataType == 5
				|| reqDataType == 3) {
			getSupportActionBar().setTitle(args.getString("Title"));
			type = args.getInt("HQ_GANGGU_TYPE");
			sectionSortType = args.getInt("sectionSortType", 8);
			sortMode = args.getInt("sectionSortMode", 1);
		} else if (reqDataType == 2) {
			getSupportActionBar().setTitle(args.getString("Title"));
		} else if (reqDataType == 6) {
			getSupportActionBar().setTitle(args.getString("Title"));
		} else if (reqDataType == 7) {
			getSupportActionBar().setTitle(args.getString("Title"));
			marketId = args.getInt("HQ_SHICHANG_MARKETID");
			type = args.getInt("HQ_SHICHANG_TYPE");
			sectionSortType = args.getInt("sectionSortType", 8);
			sortMode = args.getInt("sectionSortMode", 1);
		}
		// The adapter's titles and field list depend on reqDataType and sortField, so they are
		// built only after the extras have set both.
		adapter = new HQStockSLVAdapter(this, HQViewControl.getHQTitles(reqDataType, sortField),
				HQViewControl.getHQTitlesIndex(reqDataType, sortField), rows, rowCodes, colCount, sortable, this,
				this, this, this);
		adapter.setLoadingLayout(loadingLayout);
		listView.setAdapter(adapter);
		// titleIndexes is rebuilt for this category so that header taps index the same columns the
		// adapter shows.
		titleIndexes = HQViewControl.getHQTitlesIndex(reqDataType, sortField);
		// Marking the starting sort column as already tapped makes a first tap on it flip the
		// order instead of resetting it to 1.
		lastClickedId = clickedId = findSortFieldIndex(sortField);
		updateSortIcon(null, findSortFieldIndex(sortField), sortMode);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Rows of data type 2 do not open a detail screen.
		if (reqDataType != 2) {
			// Row columns used are 0 for the name, 1 for the code, 16 for the market id and 17 for
			// the stock type; the last two are parsed and narrowed to short.
			String stockCode = rows[position][1];
			short marketid = (short) NumberUtils.parseInt(rows[position][16]);
			short type = (short) NumberUtils.parseInt(rows[position][17]);
			ViewParams.bundle.putString("HQ_STOCKNAME", rows[position][0]);
			ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
			ViewParams.bundle.putShort("HQ_MARKETID", marketid);
			ViewParams.bundle.putShort("HQ_STOCKTYPE", type);
			ViewParams.bundle.putInt("HQ_FROM", 1);
			// The position is stored relative to scrollOffset; for example, position 25 with
			// offset 20 stores 5.
			ViewParams.bundle.putInt("HQ_POSITION", position - scrollOffset);
			if (ViewParams.bundle != null) {
				StockCacheInfo.clearCacheList();
				// The current page is cached with columns 0, 1, 16 and 17 and the window
				// {scrollOffset, pageSize} before the detail screen opens.
				StockCacheInfo.saveListToCache(rows, new int[] { 0, 1, 16, 17 }, new int[] { scrollOffset, pageSize });
				KActivityMgr.switchWindow(this, HQStockDataInfoFragmentActivity.class, ViewParams.bundle, -1, false);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Auto-refresh is handed null while paused; onResume hands it the list view again.
		postAutoRefresh(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		postAutoRefresh(listView);
		// A request is also made at once on resume rather than waiting for the auto-refresh.
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		requestData(false);
	}
}
