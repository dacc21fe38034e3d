/*
 * Fragment listing the stocks saved in the local footprint table, with live quotes and sortable
 * headers. Each resume or refresh reads all saved rows through KdsMyfootprintSQLMgr, joins their
 * codes into one comma-separated UserStockReq, and the FootprintReqCallback made in onViewCreated
 * carries the results. Header taps in onClick cycle the sort mode, redraw the sort icons and
 * reload. The options menu opens the add-stock dialog or a confirmation to clear the footprints,
 * and tapping a row caches the list and opens the stock detail screen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.UserStockViewControl;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.ScrollListView;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.framework.view.KdsToast;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;

/**
 * <p>说明：我的足迹 </p>
 */
public class KdsMyfootprintSherlockFragment extends BaseHangQingFragment implements OnClickListener,
		OnCreateContextMenuListener, OnScrollListener, OnItemClickListener {

	private ScrollListView listView;
	private HQStockSLVAdapter adapter;
	protected int colCount = 19;
	protected int pageSize = 19;
	protected int currentIndex = 0;
	private boolean showIndex = true;
	protected boolean pendingScroll = false;
	protected int offset = 0;

	private FootprintReqCallback callback;
	private String[] titles = Res.getStringArray(R.array.hq_zx_titles); // 列表完整 列头列表标题名称
	private int[] titleFields = UserStockViewControl.getPXTitleFields();
	/**
	 * Holds the header id of the last tapped column, not a field code; onClick compares each new
	 * tap against it.
	 */
	protected int sortField;
	/**
	 * Field code of the sort column sent with each request; it is 0 until a sortable header is
	 * tapped.
	 */
	protected int sortType = 0;
	/**
	 * Sort direction sent with each request: 0 and 1 show an icon and -1 hides it. Starting at -1
	 * means the first tap on column 0 moves it to 1.
	 */
	protected int sortMode = -1;
	protected int clickedId;

	public KdsMyfootprintSherlockFragment() {
		mActivity = (SherlockFragmentActivity) (getActivity());
	}

	String[][] rows;
	int[][] rowCodes;

	/**
	 * 从数据库取出足迹，有数据则拼接股票代码并请求网络
	 */
	private void loadFootprints() {
		// Codes from column 0 and the values from column 2 are joined in row order; for example,
		// codes "600000" and "000001" give "600000,000001".
		String codes = "", pyCodes = "";
		// The result is held in a local that shadows the rows field, so the field is not changed
		// here.
		String[][] rows = KdsMyfootprintSQLMgr.queryAll(mActivity);
		// With no saved footprints the list is cleared and no request is sent.
		if (rows == null || rows.length == 0) {
			KdsToast.show(mActivity, "没有足迹");
			adapter.setRowData(null, null, 0);
			adapter.notifyDataSetChanged();
		} else {
			for (int i = 0; i < rows.length; i++) {
				if (StringUtils.isEmpty(codes)) {
					codes = rows[i][0];
					pyCodes = rows[i][2];
				} else {
					codes += "," + rows[i][0];
					pyCodes += "," + rows[i][2];
				}
			}
			showNetReqProgress();
			// All saved stocks go in one request whose count is the row total, with the current
			// sort type and mode and a start of 0.
			UserStockReq.req(codes, rows.length, (byte) sortType, sortMode, 0, pyCodes, callback);
		}
	}

	/**
	 * Called after each data update: it jumps to the first row if a sort change queued it, and
	 * clears the flag either way.
	 */
	protected void applyPendingScroll() {
		if (pendingScroll)
			listView.setFirstSelection();
		pendingScroll = false;
	}

	/**
	 * 更新列头的排序图标：0 向上，1 向下，其他隐藏
	 */
	protected void updateSortIcon(View view, int id, int sortState) {
		if (adapter.getHeaders() != null) {
			if (view == null)
				view = mActivity.findViewById(id);
			if (view != null) {
				SVGView simgSortType = (SVGView) view.findViewById(R.id.simg_sort_type);
				RelativeLayout rlHqListHead = (RelativeLayout) view.findViewById(R.id.rl_hq_list_head);
				// Any sort change resets offset and currentIndex and queues a scroll to the first
				// row for the next updateData.
				offset = 0;
				currentIndex = 0;
				pendingScroll = true;
				if (sortState == 0) {
					simgSortType.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(mActivity, R.drawable.kds_sort_type_top), null);
					simgSortType.setVisibility(View.VISIBLE);
				} else if (sortState == 1) {
					simgSortType.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(mActivity, R.drawable.kds_sort_type_bottom), null);
					simgSortType.setVisibility(View.VISIBLE);
				} else {
					simgSortType.setVisibility(View.GONE);
				}
			}
		}
	}

	protected void updateData(String[][] rows2, int[][] rowCodes2, int sortIndex2) {
		adapter.setRowData(rows2, rowCodes2, sortIndex2);
		adapter.notifyDataSetChanged();
		applyPendingScroll();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {
		clickedId = view.getId();
		int[] headIndex = UserStockViewControl.getPXTitleFields();
		// The header view id indexes the sort field table. A field of 0 marks a column that cannot
		// be sorted, and the tap is then ignored without changing any state.
		int sortIndex = headIndex[clickedId];
		if (sortIndex == 0) {
			return;
		}
		sortType = (byte) sortIndex;
		// Repeated taps on one column cycle the mode from 1 to 0 to -1 and back to 1, so the third
		// tap hides the icon.
		if (clickedId == sortField) {
			// 切换排序方式
			if (sortMode == 0) {
				sortMode = -1;
			} else if (sortMode == 1) {
				sortMode = 0;
			} else {
				sortMode = 1;
			}
			updateSortIcon(view, clickedId, sortMode);
		} else {
			// A new column starts at mode 1, and the previous column's icon is hidden.
			sortMode = 1;
			updateSortIcon(view, clickedId, sortMode);
			sortType = UserStockViewControl.getPXTitleFields()[clickedId];
			updateSortIcon(mActivity.findViewById(sortField), sortField, -1);
		}
		// pendingScroll is set again after refresh() so that the next updateData jumps to the top.
		if (sortType != 0) {
			refresh();
			pendingScroll = true;
		}
		// This header id is kept for the next tap's comparison.
		sortField = clickedId;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		mActivity.getSupportMenuInflater().inflate(R.menu.kds_myfootprint_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflaterObjs, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflaterObjs, container, savedInstanceState);
		View view = inflaterObjs.inflate(R.layout.kds_my_footprint_layout, null);
		return view;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The detail screen receives only the position, in a new bundle. Before it opens, the list
		// is cached with columns 0, 1, 15 and 16, and opening depends on ViewParams.bundle being
		// non-null.
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", position);
		if (ViewParams.bundle != null) {
			StockCacheInfo.clearCacheList();
			StockCacheInfo.saveListToCache(rows, new int[] { 0, 1, 15, 16 });
			KActivityMgr.switchWindow((ISubTabView) mActivity, HQStockDataInfoFragmentActivity.class, bundle, -1,
					false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Search first hides any network dialog, then asks the host for its add-stock dialog, so
		// the host must be a BaseSherlockFragmentActivity.
		if (itemId == R.id.search) {
			hideNetReqDialog();
			((BaseSherlockFragmentActivity) mActivity).showAddUserStockDialog();
		} else if (itemId == R.id.delete) {
			// Clearing the footprints needs confirmation: the left button cancels and the right
			// one confirms, each through a listener that holds this fragment.
			KdsDialog mDialog = new KdsDialog(mActivity, Res.getString(R.string.kds_hq_clear_my_footprint_confirm),
					null, null, null);
			mDialog.show();
			mDialog.setOnClickLeftButtonListener(Res.getString(R.string.kds_hq_clear_my_footpring_cancel),
					new CancelClickListener(this));
			mDialog.setOnClickRightButtonListener(Res.getString(R.string.kds_hq_clear_my_footprint_ok),
					new ConfirmClickListener(this));
		}
		// The superclass result is returned for every item, whether handled here or not.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Footprints are read from the database again on every resume, so visits recorded
		// elsewhere appear when the user returns.
		loadFootprints();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(Res.getString(R.string.kds_hq_my_footprint));
		mActionBar.hideBottomBar();
	}

	/**
	 * Scroll events are ignored because the whole footprint list is fetched in one request, with
	 * no paging.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ScrollListView) view.findViewById(R.id.slv_my_footprint);
		// rows and rowCodes are still null here; data arrives later through updateData.
		adapter = new HQStockSLVAdapter(mActivity, titles, titleFields, rows, rowCodes, pageSize, showIndex, this, this,
				this, this, false);
		listView.setAdapter(adapter);
		// The callback is created here, before onResume starts the first load that uses it.
		callback = new FootprintReqCallback(this, mActivity);
	}

	@Override
	public void refresh() {
		loadFootprints();
	}

}
