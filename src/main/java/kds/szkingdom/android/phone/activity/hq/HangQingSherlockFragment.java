/*
 * Builds the quotes home page as swipeable tabs whose list comes from the JSON function config.
 * initTabs fills tabTitles, tabCodes and loaderManager in one shared order, and both the tab bar
 * and topTabBarPagerAdapter read from them, so it must run before either is set up. Tab taps and
 * pager swipes both update currentIndex. On tab 0 the left action-bar text toggles edit mode,
 * which swaps loader slot 0 between editLoader and a new UserStockFragment. refresh() is debounced
 * through a Handler. A skin change only sets a flag, and the loaders are reskinned on the next
 * resume while this fragment is on top.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.StatsAgent;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsFragment;
import com.fennovik.framework.view.OnClickItemSwitchListener;
import com.fennovik.framework.view.TopTabBar;
import com.viewpagerindicator.CirclePageIndicator;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.util.LoaderManager;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.SkinManager.OnSkinChangeListener;

/**
 * 行情
 */
public class HangQingSherlockFragment extends BaseHangQingFragment implements OnClickItemSwitchListener, OnSkinChangeListener {

	/**
	 * Tab bar titles; in sliding mode the first and last entries are empty because those tabs are
	 * wrap-around copies.
	 */
	private String[] tabTitles;
	/** 注意：顺序与tabTitles一致 **/
	String[] tabCodes;

	/** 各滑动区域对象 **/
	LoaderManager loaderManager;
	TopTabBar topTabBar;

	ViewPager viewPager;
	private topTabBarPagerAdapter pagerAdapter;
	/**
	 * Loader count read once in onViewCreated; the sliding adapter maps a pager position to a
	 * loader as position % pageCount.
	 */
	int pageCount;

	/** 需要显示的滑动选项卡个数 **/
	private int tabCount;
	/**
	 * Loader put in slot 0 while editing the user's stocks; when editing ends, its edited stocks
	 * seed the new UserStockFragment.
	 */
	private StockEditLoader editLoader;

	/** 当前显示的tab下标 **/
	int currentIndex = 0;

	/**
	 * One fragment per function code, so a code that appears twice, as the sliding copies do,
	 * normally maps to the same instance.
	 */
	private Map<String, KdsFragment> fragmentMap = new HashMap<String, KdsFragment>();

	/**
	 * True while slot 0 holds editLoader.
	 */
	boolean editing = false;

	private Handler handler = new Handler();
	/**
	 * Runs 400 ms after the latest refresh() call; each call cancels the pending run, so a burst
	 * of calls produces one run.
	 */
	private Runnable refreshTask = new AutoRefreshTask2(this);

	/**
	 * Set by onSkinChanged and cleared in onResume once every loader has had applySkin.
	 */
	private boolean skinChanged = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.abs__top_switch_bar_widget, container, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Registered here and removed in onDestroy.
		SkinManager.getInstance(mActivity).setOnSkinChangeListener(this);

        // Must come before topTabBar.init and the adapter, since both read tabTitles and the
        // loader count it produces.
        initTabs();

		topTabBar = (TopTabBar) view.findViewById(R.id.topTabBar);
		topTabBar.init(this, tabTitles.length, tabTitles, currentIndex);
		topTabBar.setVisibility(View.VISIBLE);

		viewPager = (ViewPager) view.findViewById(R.id.wcv_pager);
		pagerAdapter = new topTabBarPagerAdapter(this);

		pageCount = pagerAdapter.getCount();
		viewPager.setAdapter(pagerAdapter);
		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.cpi_pager_indicator);
		circlePageIndicator.setViewPager(viewPager);
		circlePageIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
		if(Res.getBoolean(R.bool.hq_title_is_sliding)){
			viewPager.setCurrentItem(pageCount * 100);
			topTabBar.setIsScrollSliding(true);
		}else{
			viewPager.setCurrentItem(currentIndex);
		}
	}


	@Override
	public void onResumeInit() {
		super.onResumeInit();

		//当前Activity最上面的Frangment
		if(((KingDomFragmentActivity)getSherlockActivity()).getCurrentFragment() instanceof HangQingSherlockFragment){

			// Without a tab switch manager the title is taken from config below. With one, the tab
			// is chosen from the intent's InputContentKey extra if present, else from the
			// manager's current tab. The bottom-bar index of that tab's group is then pushed to
			// the activity.
			ActionBarTabSwitchMangger actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity)mActivity).getActionBarTabSwitchMangger("KDS_HangQing");
			if(actionBarTabSwitchMangger!=null){
				String inputContent = null;
				if(getIntent() != null)
					inputContent = getIntent().getStringExtra("InputContentKey");
				if(!StringUtils.isEmpty(inputContent))
					actionBarTabSwitchMangger.initTab(inputContent);
				else
					actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().index);
				StatsAgent.onEvent(mActivity, "mode_hangqing_KDS_HangQing");
				onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().groupFunKey));

			}else{//json还原默认的行情界面

				//读取配置文件设置标题
				List<Map<String, Object>> configInfo = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(),"KDS_Common_Tabbar",
						new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
				// The KDS_Common_Tabbar entry with functionCode KDS_HangQing supplies the title,
				// in traditional or simplified form by language. Non-matching entries before it
				// set the fallback 行情, and no match or an empty list leaves 行情.
				if (configInfo != null && configInfo.size() > 0) {

					for (Map<String, Object> map : configInfo) {
						if ("KDS_HangQing".equals(map.get("functionCode"))) {
							mActionBar.resetTitleToDefault();
							mActionBar.setTitle(LanguageUtils
									.getCurLanguage() == Locale.TRADITIONAL_CHINESE? (String) map.get("traditionalName"): (String) map.get("simpleName"));
							break;
						} else{
							mActionBar.resetTitleToDefault();
							mActionBar.setTitle("行情");
						}
					}
				}else{
					mActionBar.resetTitleToDefault();
					mActionBar.setTitle("行情");
				}
			}
			mActionBar.hideIcon();

			// The left text serves as the edit button only on tab 0, matching the check in
			// onOptionsItemSelected; on other tabs it is cleared.
			if(currentIndex==0){
				mActionBar.setLeftText("编辑");
				mActionBar.setLeftTextColor(Color.WHITE);
				mActionBar.setLeftTextSize(15);
			}else{
				mActionBar.setLeftText("");
			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean flag = false;
		int nItemID = item.getItemId();
		// The home item toggles edit mode only on tab 0 and then returns false; other tabs and
		// other items go to the base class and return its result.
		if (nItemID == android.R.id.home) {
			if (currentIndex == 0) {
				if (!editing) {
					editing = true;
					mActionBar.setLeftText("完成");
					// Slot 0 is replaced in place by remove then add at index 0.
					// notifyDataSetChanged then makes every page rebuild from the new loader's
					// content view.
					loaderManager.removeLoader(0);
					loaderManager.add(editLoader, 0);
					pagerAdapter.notifyDataSetChanged();
					loaderManager.updateLoader(currentIndex);
				} else {
					editing = false;
					mActionBar.setLeftText("编辑");
					loaderManager.removeLoader(0);
					// Leaving edit mode always builds a fresh UserStockFragment rather than
					// reusing the cached one, and seeds it with the edited list when there is one.
					UserStockFragment fragment = new UserStockFragment(mActivity, this);
					loaderManager.add(fragment, 0);
					pagerAdapter.notifyDataSetChanged();
					loaderManager.updateLoader(currentIndex);
					// 编辑修改的自选股
					if(editLoader.getEditedStocks() != null)
						fragment.setUserStocks(editLoader.getEditedStocks());
				}
				// Both branches end with the debounced refresh so the new slot-0 loader gets data.
				refresh();
			} else
				flag = super.onOptionsItemSelected(item);
		} else
			flag = super.onOptionsItemSelected(item);
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();

		//行情（当前Activity最上面的Frangment）
		if(((KingDomFragmentActivity)getSherlockActivity()).getCurrentFragment() instanceof HangQingSherlockFragment){

			// Paired with onPageEnd in onPause.
			StatsAgent.onPageStart("行情页面");

			// Paired with postAutoRefresh(null) in onPause.
			this.postAutoRefresh(getView());
			//恢复因皮肤需要修改的颜色设置
			topTabBar.setBackgroundColor(SkinManager.getColor("topTabBarColor"));
			topTabBar.setTextColor(SkinManager.getColor("topTabBarTextColor"));
			topTabBar.setLineColor(SkinManager.getColor("topBottomLineColor"));
			topTabBar.setIndicatorColor(SkinManager.getColor("topTabIndicatorColor"));
			topTabBar.setTabTextSelectedColor(SkinManager.getColor("topTabTextSelectedColor"));

			// With an intent present, every resume reselects the tab from the TopIndex extra, and
			// a missing extra means tab 0.
			Intent intent=getIntent();
			if(intent!=null)
				currentIndex=intent.getIntExtra("TopIndex", 0);

			topTabBar.setCurrentTab(currentIndex);
			// In sliding mode the item is offset by pageCount * 100, e.g. pageCount 5 and tab 2
			// request item 502.
			if(Res.getBoolean(R.bool.hq_title_is_sliding))
				viewPager.setCurrentItem(pageCount * 100 + currentIndex);
			else
				viewPager.setCurrentItem(currentIndex);
			pagerAdapter.notifyDataSetChanged();
			loaderManager.updateLoader(currentIndex);
			// The flag is cleared before reskinning so the loaders are reskinned once per change.
			if(skinChanged){
				skinChanged = false;
				for (int i = 0; i < loaderManager.count(); i++)
					loaderManager.getLoader(i).applySkin();
			}
			this.refresh();
		}

	}

	/**
	 * 初始化topTabBar的各tab相关信息
	 */
	private void initTabs() {
        //读取json配置信息
		loaderManager = new LoaderManager(mActivity);
		editLoader = new StockEditLoader(mActivity, this);
		String config = OtherPageConfigsManager.getInstance().getConfig();
		// With no config both arrays stay empty and no loaders are added, so the tab bar and pager
		// get zero tabs.
		if(config == null || config.equals("")){
			tabTitles = new String[0];
			tabCodes = new String[0];
			return;
		}
		String[] names = new String[] { "functionCode", "simpleName","traditionalName", "webUrl" };
		List<Map<String, Object>> configInfo = JsonConfigsParser.getJsonConfigInfo(config, "KDS_HangQingHome_FunctionList",names);

		//移除webUrl为空且未注册的功能项
		List<Map<String, Object>> isNullFunctionItem = new ArrayList<Map<String, Object>>();
		// An item is dropped when it has no webUrl and its code yields no fragment; this lookup
		// also creates and caches the fragments for known codes. A debug build toasts the dropped
		// item's name.
		for (Map<String, Object> item : configInfo) {
			KdsFragment fragment = getOrCreateFragment(mActivity,(String) item.get("functionCode"));
			if (StringUtils.isEmpty((String) item.get("webUrl"))&& fragment == null) {
				if(Logger.isDebugMode())
					Toast.makeText(mActivity, "[debug]:该版本不支持[ " + (String) item.get("simpleName") + " ]或中台配置错误！", Toast.LENGTH_LONG).show();
				isNullFunctionItem.add(item);
			}
		}

		// Removal happens in a second pass because removing from configInfo while iterating it
		// would throw ConcurrentModificationException.
		for (Map<String, Object> item : isNullFunctionItem) {
			if (item != null)
				configInfo.remove(item);
		}
		setTabCount(configInfo.size());

		// Sliding mode wraps the list: a copy of the last item goes in front and a copy of the
		// original first item goes at the end. For example, [A,B,C] becomes [C,A,B,C,A] and
		// tabCount goes from 3 to 5.
		if(Res.getBoolean(R.bool.hq_title_is_sliding) && getTabCount() > 0){//开启滑动的方式
			configInfo.add(0, configInfo.get(getTabCount() - 1));
			configInfo.add(configInfo.get(1));
			setTabCount(configInfo.size());
		}

		tabTitles = new String[getTabCount()];
		tabCodes = new String[getTabCount()];
		// Titles, codes and loaders are added at the same index i, so the three stay aligned; the
		// copies get empty titles but whatever fragment their code returns.
		for (int i = 0; i < getTabCount(); i++) {
			Map<String, Object> map = configInfo.get(i);
			KdsFragment fragment = getOrCreateFragment(mActivity,(String) map.get("functionCode"));
			if(Res.getBoolean(R.bool.hq_title_is_sliding)){//开启滑动的方式
				if(i==0){
					tabTitles[i] = "" ;//第一个为最后一个的副本
					tabCodes[i] = (String) map.get("functionCode");
					loaderManager.add(fragment);

				}else if(i==getTabCount()-1){
					tabTitles[i] ="" ;//最后一个为第一个的副本
					tabCodes[i] = (String) map.get("functionCode");
					loaderManager.add(fragment);
				}else{
					tabTitles[i] = LanguageUtils
							.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? (String) map
									.get("traditionalName") : (String) map.get("simpleName");
							tabCodes[i] = (String) map.get("functionCode");
							loaderManager.add(fragment);
				}

			}else{
				tabTitles[i] = LanguageUtils
						.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? (String) map
								.get("traditionalName") : (String) map.get("simpleName");
						tabCodes[i] = (String) map.get("functionCode");
						loaderManager.add(fragment);
			}

		}
	}

	/**
	 * 获取tab标签数目
	 */
	public int getTabCount() {
		return tabCount;
	}

	public void setTabCount(final int tabCount) {
		this.tabCount = tabCount;
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		// Forwards the tick only to the visible tab's loader, if there is one.
		if(loaderManager.getCurrentLoader() != null)
			loaderManager.getCurrentLoader().autoRefresh();
	}

	@Override
	public void onClickItemSwitch(final int index) {
		// A tab tap records the index before moving the pager, so later resumes and the edit
		// toggle see the new tab.
		currentIndex = index;
		if(viewPager != null)
			viewPager.setCurrentItem(index);
	}

	/**
	 * Fragment生命周期
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onViewCreated, so a destroyed fragment no longer receives
		// skin changes.
		SkinManager.getInstance(mActivity).removeOnSkinChangeListener(this);
		loaderManager.getCurrentLoader().onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();

		StatsAgent.onPageEnd("行情页面");

		this.postAutoRefresh(null);
		// Guarded because onPause can run when initTabs has not yet made a loader manager.
		if(loaderManager != null && loaderManager.getCurrentLoader() != null)
			loaderManager.getCurrentLoader().onPause();
	}

	@Override
	public void onSkinChanged(String newSkinName) {
		// Only flags the change; loaders reskin in the next onResume while this fragment is on
		// top.
		skinChanged = true;
	}

	@Override
	public void refresh() {
		super.refresh();
		// For example, three calls 100 ms apart run refreshTask once, 400 ms after the third call.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 400);
    }

	/**
	 * Returns the cached fragment for a known code, creating it on first use. The user-stock code
	 * creates and caches a new instance on every call. Any other code returns null, which initTabs
	 * treats as unsupported unless the item has a webUrl.
	 */
	private KdsFragment getOrCreateFragment(final Activity activity,final String functionCode){
		if(functionCode.equals("KDS_HangQingHome_HS")){//沪深页面
			if(fragmentMap.get(functionCode) == null){
				HangQingHsFragment hqHsFragment = new HangQingHsFragment(activity, this);
				fragmentMap.put(functionCode, hqHsFragment);
			}
		}else if(functionCode.equals("KDS_HangQingHome_GGT")){//港股通
			if(fragmentMap.get(functionCode) == null){
				HangQingGgtFragment gqtFragment = new HangQingGgtFragment(activity, this);
				fragmentMap.put(functionCode, gqtFragment);
			}
		}else if(functionCode.equals("KDS_HangQingHome_BK")){//板块
			if(fragmentMap.get(functionCode) == null){
				HangQingBkFragment bkFragment = new HangQingBkFragment(activity, this);
				fragmentMap.put(functionCode, bkFragment);
			}
		}else if(functionCode.equals("KDS_HangQingHome_Global")){//环球指数
			if(fragmentMap.get(functionCode) == null){
				HangQingGlobalFragment globalFragment = new HangQingGlobalFragment(activity, this);
				fragmentMap.put(functionCode, globalFragment);
			}
		}else if(functionCode.equals("KDS_HangQingHome_Other")){//其他
			if(fragmentMap.get(functionCode) == null){
				HangQingOtherFragment defaultFragment = new HangQingOtherFragment(activity);
				fragmentMap.put(functionCode, defaultFragment);
			}
		}else if(functionCode.equals("KDS_HangQingHome_GZ")){
			if(fragmentMap.get(functionCode) == null){
				HangQingGzFragment gzFragment = new HangQingGzFragment(activity, this);
				fragmentMap.put(functionCode, gzFragment);
			}
		}else if(functionCode.equals("KDS_HangQingHome_UserStock")){//自选股
			UserStockFragment userStockFragment = new UserStockFragment(activity, this);
			fragmentMap.put(functionCode, userStockFragment);
		}
		return fragmentMap.get(functionCode);
	}

	/**
	 * Tab滑动界面管理适配器
	 *
	 */
	static class topTabBarPagerAdapter extends PagerAdapter {

		/**
		 * Set to getCount() by notifyDataSetChanged; getItemPosition then answers POSITION_NONE
		 * that many times so ViewPager discards its current pages and instantiates them again from
		 * the loaders.
		 */
		private int pendingNotifies = 0;
		final HangQingSherlockFragment fragment;

		public topTabBarPagerAdapter(final HangQingSherlockFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void destroyItem(final View arg0, final int arg1, final Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public int getCount() {
			// Reads the live loader count, so the loaders must be in place before the adapter is
			// attached.
			return fragment.loaderManager.count();
		}

		@Override
		public int getItemPosition(final Object object) {
			if (pendingNotifies > 0) {
				--pendingNotifies;
				return PagerAdapter.POSITION_NONE;
			} else
				return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(final View arg0, final int arg1) {
			// In sliding mode a pager position picks loader position % pageCount, e.g. pageCount 5
			// and position 7 give loader 2.
			if(Res.getBoolean(R.bool.hq_title_is_sliding)){//开启头的滑动
				// A view can have only one parent, so the loader's content view is detached from
				// its current parent before it is added. Sliding copies reuse the same view.
				ViewGroup parent = (ViewGroup) fragment.loaderManager.getLoader(arg1 % fragment.pageCount).getContentView().getParent();
				if (parent != null)
					parent.removeView(fragment.loaderManager.getLoader(arg1 % fragment.pageCount).getContentView());
				((ViewPager) arg0).addView((fragment.loaderManager.getLoader(arg1 % fragment.pageCount).getContentView()), 0);
				return fragment.loaderManager.getLoader(arg1 % fragment.pageCount).getContentView();
			}else{
				ViewGroup parent = (ViewGroup) fragment.loaderManager.getLoader(arg1).getContentView().getParent();
				if (parent != null)
					parent.removeView(fragment.loaderManager.getLoader(arg1).getContentView());
				((ViewPager) arg0).addView(fragment.loaderManager.getLoader(arg1).getContentView(), 0);
				return fragment.loaderManager.getLoader(arg1).getContentView();
			}
		}

		@Override
		public boolean isViewFromObject(final View arg0, final Object arg1) {
			// instantiateItem returns the content view itself as the page key, so identity
			// comparison matches a page to its view.
			return arg0 == arg1;
		}

		@Override
		public void notifyDataSetChanged() {
			pendingNotifies = getCount();
			super.notifyDataSetChanged();
		}

	}
}
