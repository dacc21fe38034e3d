/*
 * Shows a sector list opened with the Title and BankuaiType extras from its intent. Both refresh()
 * and autoRefresh() send one sector request starting at row startIndex, and the result goes to
 * BanKuaiInfoCallback. The scroll listener moves startIndex by pages of pageSize rows as the list
 * crosses a page boundary and requests again. A fling postpones that until scrolling stops.
 * onResume reapplies the skin background and refreshes, and onPause closes popups and the progress
 * indicator.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.net.EMsgLevel;
import com.fennovik.framework.view.PopupHelper;
import com.fennovik.framework.view.pinnedheaderlistview.FixedHeaderListView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 个股，板块列表基础
 *
 */
public class HqBanKuaiActivity extends BaseSherlockFragmentActivity
implements OnScrollListener{

	private final String logTag = "HqShiChangActivity";
	private LinearLayout rootLayout;

	private Bundle extras;
	private String title;
	private String bankuaiType;

	/**
	 * 板块列表
	 */
	private FixedHeaderListView listView;
	BanKuaiListAdapter adapter;

	final int[] pageSizes = { 8, 20 };
	//排序字段
	private final String[] sortNames = new String[] {
			Res.getString(R.string.kds_hq_zhangfu)};

	private int sortIndex = 0;
	final int[] sortOrders = { 1, 0 };
	int orderIndex = 0;
	final int[] orderValues = { 1, 0 };

	int orderCount = 1;

	/**
	 * With both indexes at 0, sortField starts as pageSizes[0], i.e. 8, and sortOrder as
	 * sortOrders[0], i.e. 1; both go out as bytes in every request.
	 */
	int sortField = pageSizes[sortIndex];
	int sortOrder = sortOrders[orderIndex];
	protected int loadedRows = 10;
	protected int rowsPerPage = 10;
	protected int pageSize = 20;
	int startIndex = 0;

	protected int lastScrollPos = 0;
	private int firstVisibleItem;

	String[][] cachedNames = new String[0][loadedRows];

	int[][] cachedValues = new int[0][rowsPerPage];

	/**
	 * Stays false until the list first reaches the idle state, so onScroll calls before that
	 * request nothing.
	 */
	private boolean canLoadMore = false;
	private boolean pendingLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_bankuai_list);
		extras = getIntent().getExtras();
		title = extras.getString("Title");
		bankuaiType = extras.getString("BankuaiType");
		getSupportActionBar().setTitle(title);

		rootLayout = (LinearLayout)findViewById(R.id.root);

		//个股列表
		listView = (FixedHeaderListView)findViewById(R.id.hq_bankuai_list);
		listView.setOnScrollListener(this);

		adapter = new BanKuaiListAdapter(this, this);
		adapter.setListener(new BanKuaiListener(this));
		listView.setAdapter(adapter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		rootLayout.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

		refresh();
	}

	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PopupHelper.dismiss();
		hideNetReqProgress();
	}

	/**
	 * 向服务器发送请求并接受处理后的包
	 */
	@Override
	public void refresh() {
		// Manual and automatic refresh send the same request and differ only in the isAutoUpdate
		// flag.
		requestBankuaiInfo(false);
	}

	@Override
	public void autoRefresh() {
		requestBankuaiInfo(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;

		if (canLoadMore) {
			// Scrolling up onto a page boundary requests the previous page, e.g. pageSize 20 and
			// first row 40 give startIndex 20; at row 0 the result is -20 and nothing is sent.
			if(firstVisibleItem < lastScrollPos) {
				int rem = firstVisibleItem % pageSize;
				int val = firstVisibleItem / pageSize;
				if (rem == 0) {
					startIndex = (val - 1) * pageSize;
					if(startIndex >= 0)
						refresh();
				}
			}
			else if(firstVisibleItem > lastScrollPos) {
				// Scrolling down, the row just past the last visible one is checked; first row 12
				// with 8 visible gives 20, a boundary, so startIndex becomes 20.
				int rem = (firstVisibleItem + visibleItemCount) % pageSize;
				int val = (firstVisibleItem + visibleItemCount) / pageSize;
				if (rem == 0) {
					startIndex = val * pageSize;
					if(startIndex >= 0)
						refresh();
				}
			}
		}

		// Kept to tell the direction of the next scroll callback.
		lastScrollPos = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if(pendingLoad) {
				// After a fling the start snaps down to the page holding the first visible row,
				// e.g. row 47 gives 40; page 0 is not re-requested here.
				startIndex = firstVisibleItem / pageSize * pageSize;
				if (startIndex > 0)
					refresh();
				pendingLoad = false;
			}

			canLoadMore = true;
		} else if(scrollState == OnScrollListener.SCROLL_STATE_FLING)
			pendingLoad = true;
	}

	/**
	 * 请求板块信息
	 * @param isAutoUpdate 是否为自动刷新
	 */
	protected void requestBankuaiInfo(final boolean isAutoUpdate) {

		//显示加载进度条
		showNetReqProgress();
		// The start row goes as a short, as HQBK's wFrom is; the sort values and the page size fit
		// a byte.
		KdsBanKuaiInfoUtils.reqBanKuaiInfo(bankuaiType, (byte)sortField, (byte)sortOrder, (short)startIndex, (byte)pageSize,
				"ha_bankuai_level2", new BanKuaiInfoCallback(this, this), null, EMsgLevel.normal, isAutoUpdate);
	}
}
