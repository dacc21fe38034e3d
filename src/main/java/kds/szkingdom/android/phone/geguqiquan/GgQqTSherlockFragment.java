/*
 * Shows the T-style quote tab: a pull-to-refresh pinned-header list backed by GgQqTAdapter. Data
 * is requested through HQReq under a fixed request key, and the reply goes to a GgQqReqCallback
 * holding this fragment. Requests go out on the first resume, on each autoRefresh and on each
 * refresh. The list's refresh listener and the adapter's callback both wrap this fragment.
 * onResumeInit re-selects the KDS_TXing tab, or falls back to an action-bar title from the common
 * tab-bar config.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.lanvavio.common.util.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 期权T型报价列表
 */
public class GgQqTSherlockFragment extends BaseHangQingFragment {
	// 控件变量
	GgQqTAdapter adapter;
	private PullToRefreshPinnedHeaderListView listView;

	// 字段数据
	String[] titles;
	String[] codes;

	// 分页相关
	private int pageSize = 18;// 页大小
	private int currentPage = 0;// 当前页索引
	private int maxCount = 99;// 本地最大数量
	int pageIndex;// 分页页索引
	private final int[] periods = { 5, 8, 21 };
	/**
	 * Starts at the last period, 21.
	 */
	private int defaultPeriod = periods[2];


	// 排序所需字段
	int sortColumn = 2;
	final int[] sortOrders = { 1, 0, -1 };
	/**
	 * Starts at the last sort order, -1.
	 */
	int sortOrder = sortOrders[2];
	int sortType = 2;

	// 标识位
	private boolean firstLoad = true;
	private boolean needRefresh = true;

	// 请求变量
	String code = "";
	String name = "";
	String sortKey = "";
	String sortDesc = "";
	String market = "";
	String extra = "";

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		// Runs after the base auto-refresh and asks with isFirstPage = true; refresh passes false.
		requestData(true);
	}
	/**
	 * 进入页面刷新与下拉刷新
	 * 
	 * @param isFirstPage
	 */
	protected void requestData(boolean isFirstPage) {
		// The progress indicator is shown before the request is sent, so it is visible while the
		// reply is pending.
		showNetReqProgress();
		HQReq.reqGgQq("hq_Gqqq_T", new GgQqReqCallback(this, mActivity));
	}


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class's view is not used; the fragment returns its own inflated list layout.
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.hq__pullrefresh_ptr_list, container, false); 
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		listView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
		listView.setOnRefreshListener(new PullRefreshListener(this));
		
		adapter = new GgQqTAdapter(this,mActivity);
		// The callback is set before the adapter is attached to the list.
		adapter.setCallback(new AdapterCallback(this));
		listView.setAdapter(adapter);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Same lookup as the plain-quote tab, under this tab's key, KDS_TXing.
		ActionBarTabSwitchMangger actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity) mActivity).getActionBarTabSwitchMangger("KDS_TXing");
		if (actionBarTabSwitchMangger != null) {
			final String contentString = getIntent() != null ? getIntent().getStringExtra("InputContentKey") : null;
			if (getIntent() != null && !StringUtils.isEmpty(contentString)) {
				actionBarTabSwitchMangger.initTab(contentString);
			} else {
				actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().index);
			}
			com.stats.agent.StatsAgent.onEvent(mActivity, "mode_hangqing_KDS_TXing");
			onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().groupFunKey));
		} else {
			List list = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), "KDS_Common_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
			if (list != null && list.size() > 0) {
				for (Map item : (List<Map>) list) {
					// The first KDS_HangQing item wins; earlier non-matching items leave the
					// fallback title in place.
					if ("KDS_HangQing".equals(item.get("functionCode"))) {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle((LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE) ? (String) item.get("traditionalName") : (String) item.get("simpleName"));
						break;
					} else {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("个股期权");
					}
				}
			} else {
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("个股期权");
			}
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		requestData(false);
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		if (firstLoad) {
			// Cleared before the request is sent, so later resumes skip this branch.
			firstLoad = false;
			requestData(true);
		}
	}

}
