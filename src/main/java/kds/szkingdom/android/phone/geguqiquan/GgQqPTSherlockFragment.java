/*
 * Shows the plain-quote tab of the stock-option screen: a scrolling list bound to an adapter built
 * from a titles string array, with null column data. The fragment itself serves as the adapter's
 * click, context-menu, scroll and item listeners. On each resume init it re-selects its own
 * action-bar tab. When the activity has no tab manager for its key, it instead sets the action-bar
 * title from the common tab-bar config. Its listener callbacks have empty bodies, and its
 * lifecycle overrides only call the base class.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.ScrollListView;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 个股期权-普通
 * 
 */
public class GgQqPTSherlockFragment extends BaseHangQingFragment 	implements View.OnClickListener,
																		View.OnCreateContextMenuListener,
																		AbsListView.OnScrollListener,
																		AdapterView.OnItemClickListener {
	private ScrollListView listView;
	private HQStockSLVAdapter stockAdapter;
	private String[] titles = Res.getStringArray(R.array.hq_zx_titles);
	/**
	 * All three column arrays stay null and are passed to the adapter as they are.
	 */
	private int[] columnIndexes =null;
	private String[][] columnValues =null;
	private int[][] columnColors =null;

	protected int pageSize = 19;
	protected int sortField = 19;
	private boolean sortAscending = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.kds_hq_geguqiquan_pt_layout, container, /* attachToRoot */false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		listView = (ScrollListView) view.findViewById(R.id.GgQq_slv_user_stock);
		// Passes this fragment four times; it implements the click, context-menu, scroll and
		// item-click interfaces.
		stockAdapter = new HQStockSLVAdapter(mActivity, titles, columnIndexes, columnValues, columnColors, sortField, sortAscending, this, this, this, this, true);
		listView.setAdapter(stockAdapter);
		listView.setOnClickListener(this);
		listView.setDividerColor(SkinManager.getColor("linePaintColor"));
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Non-null only when the host activity registered a manager under this key. The cast
		// requires mActivity to be a BaseSherlockFragmentActivity.
		ActionBarTabSwitchMangger actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity) mActivity).getActionBarTabSwitchMangger("KDS_PT");
		if (actionBarTabSwitchMangger != null) {
			final String contentString = getIntent() != null ? getIntent().getStringExtra("InputContentKey") : null;
			// A non-empty "InputContentKey" extra selects the tab by that content. Otherwise the
			// current tab is re-selected by its index.
			if (getIntent() != null && !StringUtils.isEmpty(contentString)) {
				actionBarTabSwitchMangger.initTab(contentString);
			} else {
				actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().index);
			}
			com.stats.agent.StatsAgent.onEvent(mActivity, "mode_hangqing_KDS_PT");
			// Maps the current tab's group key to a bottom-bar index for the activity UI.
			onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().groupFunKey));
		} else {
			List list = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), "KDS_Common_Tabbar", new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
			if (list != null && list.size() > 0) {
				// Stops at the first item whose functionCode is KDS_HangQing. Each earlier item
				// sets the fallback title, so if no item matches, the fallback stays. Example:
				// [other, KDS_HangQing] sets the fallback and then the configured name.
				for (Map item : (List<Map>) list) {
					if ("KDS_HangQing".equals(item.get("functionCode"))) {
						mActionBar.resetTitleToDefault();
						// Uses the traditional name only for the traditional-Chinese locale; any
						// other language gets the simplified name.
						mActionBar.setTitle((LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE) ? (String) item.get("traditionalName") : (String) item.get("simpleName"));
						break;
					} else {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("个股期权");
					}
				}
			} else {
				// A null or empty config list also leaves the fallback title.
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("个股期权");
			}
		}
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
	}


}
