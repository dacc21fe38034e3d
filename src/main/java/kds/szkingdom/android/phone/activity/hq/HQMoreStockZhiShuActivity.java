/*
 * Lists index quotes in a fixed-header list, either market indices or global indices, chosen by
 * the StockZhishu extra. Rows come in pages of pageSize starting at pageStart, using default sort
 * field 8 and order 1. Each resume starts an automatic refresh and a network load, and scroll
 * callbacks move pageStart to a page boundary and reload as the user scrolls across one. Responses
 * go to ZhiShuRequestCallback, and row events go to ZhiShuAdapterListener.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.framework.view.ViewReleaseHelper;
import com.fennovik.framework.view.pinnedheaderlistview.FixedHeaderListView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

public class HQMoreStockZhiShuActivity extends BaseSherlockFragmentActivity implements OnScrollListener {
	private FixedHeaderListView mListView;
	String stockZhishu;
	ZhiShuAdapter adapter;
	private Bundle mBundle;
	/**
	 * Index of the first requested row; every assignment below makes it a multiple of pageSize.
	 */
	private int pageStart = 0;
	protected int pageSize = 99; // 每次向服务器请求的数据
	private int firstVisible;
	/**
	 * Only ever set to true, so after the first idle state, paging stays enabled.
	 */
	private boolean canAutoLoad = false; // 停止滚动后才按页自动加载
    protected int previousFirstVisible = 0;
	protected int stringColumnCount = 16+0+2;
	protected int intColumnCount = 16+0+2;
	String[][] stringTable = new String[0][stringColumnCount];
	int[][] intTable = new int[0][intColumnCount];
	
	protected void loadData(boolean bUseCache) {
		showNetReqProgress();
		// An unrecognised StockZhishu sends no request, so the progress shown just above is hidden
		// again.
		if(stockZhishu.equals("hq_dapan")){
			HQReq.reqDaPan(16,sortField, (byte)sortOrder, pageStart, pageSize, new ZhiShuRequestCallback(this, this,"hq_dapan") , "hq_dapan", bUseCache);
		}else if(stockZhishu.equals("hq_quanqiuguzhi")){
			HQReq.reqQuanQiuGuZhi(sortField, sortOrder, pageStart, pageSize, new ZhiShuRequestCallback(this, this,"hq_quanqiuguzhi") , "hq_quanqiuguzhi", bUseCache);
		}else{
			hideNetReqProgress();
		}
	}
	@Override
	public void autoRefresh() {
		// Automatic refreshes may use cached data, while refresh forces a network load.
		loadData(true);
	}
	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_bankuai_list);

		mBundle = getIntent().getExtras();
		stockZhishu = mBundle.getString("StockZhishu");

		String title = mBundle.getString("Title");

		this.getSupportActionBar().setTitle(title);

		mListView = (FixedHeaderListView) findViewById(R.id.hq_bankuai_list);
		mListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		mListView.setOnScrollListener(this);
		adapter = new ZhiShuAdapter(this, this);
	    	        
        /**事件监听类*/
        adapter.setListener(new ZhiShuAdapterListener(this));
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewReleaseHelper.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Schedules the automatic refresh on the list, then loads fresh data at once.
		postAutoRefresh(mListView);
		refresh();
	}
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem // 当前能看到的第一个列表项ID（从0开始）
			, int visibleItemCount // 当前能看到的列表项个数（小半个也算）
			, int totalItemCount // 列表项共数
	) {
		firstVisible = firstVisibleItem;
		if (canAutoLoad) {
			// Example with pageSize 99: scrolling up to row 99 gives remainder 0 and 1 skipped
			// page, so newStart is 0 and page 0 reloads; at row 0, newStart is -99 and nothing
			// happens.
			if (firstVisibleItem < previousFirstVisible) {
				// Scroll Up
				int remindersDown = firstVisibleItem % pageSize;
				int skippedPagesDown = firstVisibleItem / pageSize;
				if (remindersDown == 0) {
					int newStart = (skippedPagesDown - 1) * pageSize;
					if (newStart >= 0) {
						pageStart = newStart;
						refresh();
					}
				}
			} else if (firstVisibleItem > previousFirstVisible) {
				// Scroll Down
				int remindersUp = (firstVisibleItem + visibleItemCount)% pageSize;
				int skippedPagesUp = (firstVisibleItem + visibleItemCount)/ pageSize;
				if (remindersUp == 0) {
					// pageStart is assigned inside the condition, so it changes before the test;
					// both operands are non-negative, so the refresh follows.
					if ((pageStart = pageSize * skippedPagesUp) >= 0) {
						refresh();
					}
				}
			}
		}
		// Updated after the comparison, so the next callback measures direction against this one.
		this.previousFirstVisible = firstVisibleItem;
	}
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {	//停止滚动
			if (flinging) {
				// Snaps to the page holding the first visible row: row 250 gives 198. A fling that
				// stops on page 0 sets pageStart to 0 but does not reload.
				pageStart = (firstVisible / pageSize) * pageSize;
				if (pageStart > 0) {
					refresh();
				}
				flinging = false;
			}
			canAutoLoad = true;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {	//快速滑动
			flinging = true;
		} 
	}
	/* 快速滑动停止时，按当前位置刷新 */
	private boolean flinging = false;
    int requestStart = 0;
    private final int fields[] = { 8 };// 默认排序字段
    /**
     * Starts from the first entry of fields, 8, and sortOrder starts from the first entry of
     * orders, 1; both go unchanged into every request.
     */
    private int sortField = fields[0];
    final int[] orders = new int[] { 1, 0 };
    int sortOrder = orders[0];// 默认排序方式
    private int loadCount = 0;
    @Override
	public void refresh() {
		// Runs the base refresh, then loads the current page without the cache.
		super.refresh();
		loadData(false);
	}

}
