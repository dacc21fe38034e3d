/*
 * Shows two tabbed web pages in a ViewPager, one KdsWebView per entry of titleStrArray, with a
 * TopTabBar and a CirclePageIndicator kept in step with the pager. onViewCreated must build the
 * web views through initChildView before it wires up the tab bar, pager and MsgAdapter, because
 * the adapter and refresh read the arrays that method fills. mCurrentShowItem is the shared state:
 * tab clicks, page selection, refreshes, page-finished callbacks and the edit toggle all act on
 * the web view at that index. The right action-bar text switches an edit mode that drives the page
 * through JavaScript calls (startEditMsg, cancleEdit, selectAll).
 */
package kds.szkingdom.wo.android.phone;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.config.Configs;
import com.lanvavio.common.util.log.Logger;
import com.lanvavio.hejubao.common.hq.TopTabBar;
import com.lanvavio.hejubao.common.hq.TopTabBar.OnClickItemSwitchListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.fennovik.modemain.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView;
import kds.szkingdom.commons.android.webkit.KdsWebView;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

/**
 * 消息中心的Fragment
 */
public class MessageCenterFragment extends BaseSherlockFragment implements View.OnClickListener, OnClickItemSwitchListener {

	private static final String TAG = "MessageCenterFragment";
	/**
	 * The length of this array sets how many tabs, web views and pager pages are built, two here.
	 */
	private String[] titleStrArray = { "系统消息", "个人消息" };
	/**
	 * Indexed in parallel with titleStrArray by mCurrentShowItem; each relative path is prefixed
	 * with "/html/views/" and resolved through Configs.getJiaoYiUrl in refresh.
	 */
	private String[] urlArray = { "wd/xxzx/xxzx.html",
			"wd/xxzx/xxzx.html" };
	/**
	 * Filled by initChildView, one per tab; the web view inside each pull-to-refresh container.
	 */
	KdsWebView[] mKdsWebViews;
	private ViewPager mTopTabBarPager;
	/**
	 * The pull-to-refresh containers that MsgAdapter hands to the ViewPager as its pages.
	 */
	View[] mChildView;
	TopTabBar mTopTabBar;
	private MsgAdapter mAdapter;
	TextView txt_right;
	SVGView svg_right;

	/**
	 * Index of the tab on screen; every JavaScript call and reload targets mKdsWebViews at this
	 * index.
	 */
	int mCurrentShowItem = 0;
	/**
	 * True while edit mode is on; onClick toggles it and onOptionsItemSelected reads it to decide
	 * what the home item does.
	 */
	private boolean isShowMsgEdit = false;

	/**
	 * Builds every page up front, so the pager never creates views of its own, it only attaches
	 * and detaches these.
	 */
	private void initChildView() {
		mChildView = new View[titleStrArray.length];
		mKdsWebViews = new KdsWebView[titleStrArray.length];
		for (int i = 0; i < titleStrArray.length; i++) {
			KdsPullToRefreshWebView ptrWebView = (KdsPullToRefreshWebView) LayoutInflater.from(mActivity).inflate(
					R.layout.kds_licai_ptr_webview, null);
			// With the mode DISABLED the pull gesture is off; the listener below reloads a page
			// only if a refresh is triggered some other way.
			ptrWebView.setMode(PullToRefreshBase.Mode.DISABLED);
			KdsWebView webView = (KdsWebView) ptrWebView.getRefreshableView();
			initWebView(webView);

			ptrWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
				@Override
				public void onRefresh(PullToRefreshBase<WebView> refreshView) {
					// Reloads the web view of the tab currently shown, which may differ from the
					// container this listener was attached to.
					mKdsWebViews[mCurrentShowItem].reload();
				}
			});
			webView.setWebViewClient(new KdsWebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// After a page load finishes, calls refreshXXZX in the current tab's page with
					// the tab index as a string argument, e.g. refreshXXZX('1') for the second
					// tab.
					mKdsWebViews[mCurrentShowItem].loadUrl("javascript:refreshXXZX('" + mCurrentShowItem + "')");
				}
			});
			// Lets page script call MessageCenterJavascriptInterface under the global name
			// KDS_Native.
			webView.addJavascriptInterface(new MessageCenterJavascriptInterface(), "KDS_Native");
			mKdsWebViews[i] = webView;
			mChildView[i] = ptrWebView;
		}
	}

	/**
	 * JavaScript bridge object; switchWebView accepts its three arguments and performs no action.
	 */
	class MessageCenterJavascriptInterface {

		/**
		 * This annotation is what makes the method callable from page script on API 17 and later.
		 */
		@android.webkit.JavascriptInterface
		public void switchWebView(String currentTabIndex, int jsonArraySize, int clickIndex) {
		}
	}

	/**
	 * 初始化WebView属性
	 * 
	 * @param webView
	 */
	private void initWebView(KdsWebView webView) {
		// setLayerType exists only from API 11, so older devices keep their default layer.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Caps the app cache at 8 * 1024 * 1024 = 8,388,608 bytes.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String tmpCachePath = mActivity.getApplicationContext().getCacheDir().getAbsolutePath();
		String mCacheName = "/webcache";// 此处是你应用下面的文件夹名字
		// The database and app cache share one directory: the app's cache directory plus
		// "/webcache".
		String appCachePath = tmpCachePath + mCacheName;
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(appCachePath);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes page loads go to the network even though the app cache is enabled
		// above.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(true);
		/** 打印 */
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// When debug logging is off, returning true marks the console message handled so
				// it is not logged; otherwise the default handling applies.
				return Logger.isDebugEnabled() ? super.onConsoleMessage(consoleMessage) : true;
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
		});
		// 禁止长按事件
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the web view's default long-press
				// behaviour does not run.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only txt_right is handled; clicks on svg_right reach this method but match no branch.
		int id = v.getId();
		if (id == R.id.txt_right) {
			// Entering edit mode: the left icon is replaced by the text "全选" (select all), the
			// right text becomes "取消" (cancel) and the page is told to start editing.
			if (!isShowMsgEdit) {
				isShowMsgEdit = true;
				mActionBar.hideIcon();
				mActionBar.setLeftText("全选");
				txt_right.setText("取消");
				mActionBar.setLeftTextColor(Color.WHITE);
				mActionBar.setLeftTextSize(15);
				mKdsWebViews[mCurrentShowItem].loadUrl("javascript:startEditMsg()");
			} else {
				// Leaving edit mode restores the "编辑" label, the icon and the back arrow, then
				// tells the page to cancel editing.
				isShowMsgEdit = false;
				txt_right.setText("编辑");
				mActionBar.showIcon();
				mActionBar.setLeftText("");
				mActionBar.setLeftSvgIcon(new SVGParserRenderer(mActivity, R.drawable.abs__navigation_back));

				mKdsWebViews[mCurrentShowItem].loadUrl("javascript:cancleEdit()");
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		getSherlockActivity().getSupportActionBar().setMenuLayout(
				R.layout.kds_h5_content_right_actionbar,
				new ActionBarView.OnCompleteMenuLayoutListener() {
					@Override
					public void onCompleted(View rightMenu) {
						// txt_right and svg_right are assigned only in this callback; the two
						// lines after setMenuLayout need it to have run by then, or txt_right is
						// still null.
						txt_right = (TextView) rightMenu.findViewById(R.id.txt_right);
						svg_right = (SVGView) rightMenu.findViewById(R.id.svg_right);
						svg_right.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.kds_share), "");
						txt_right.setOnClickListener(MessageCenterFragment.this);
						svg_right.setOnClickListener(MessageCenterFragment.this);
					}
				});
		txt_right.setVisibility(View.VISIBLE);
		txt_right.setText("编辑");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_message_center_layout, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		// In edit mode the home item acts as "select all" on the current page and is not passed to
		// the base class.
		if (id == android.R.id.home && isShowMsgEdit) {
			mKdsWebViews[mCurrentShowItem].loadUrl("javascript:selectAll()");
			result = false;
		} else 
			result = super.onOptionsItemSelected(item);

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the tab colours, taking the line and indicator colour from the current skin,
		// and reselects the saved tab in both the tab bar and the pager.
		mTopTabBar.setTextColor(Color.parseColor("#353535"));
		mTopTabBar.setLineColor(SkinManager.getColor("topTabBarColor"));
		mTopTabBar.setIndicatorColor(SkinManager.getColor("topTabBarColor"));
		mTopTabBar.setTabTextSelectedColor(Color.parseColor("#353535"));// 已选中颜色
		mTopTabBar.selectTab(mCurrentShowItem);
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle("消息中心");
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);

		// Must come first: MsgAdapter.getCount reads mChildView and refresh reads mKdsWebViews.
		initChildView();

		mTopTabBar = (TopTabBar) contentView.findViewById(R.id.topTabBar);
		// Passes this fragment as the listener, so tab clicks arrive in onClickItemSwitch.
		mTopTabBar.initTabs(this, titleStrArray.length, titleStrArray, mCurrentShowItem);
		mTopTabBar.setVisibility(View.VISIBLE);
		mTopTabBarPager = (ViewPager) contentView.findViewById(R.id.wcv_pager);
		mAdapter = new MsgAdapter();// 初始化适配器
		mTopTabBarPager.setAdapter(mAdapter);
		CirclePageIndicator mCpiPagerIndicator = (CirclePageIndicator) contentView
				.findViewById(R.id.cpi_pager_indicator);
		// The indicator is bound to the pager, so the listener set on it below is what receives
		// the pager's page changes.
		mCpiPagerIndicator.setViewPager(mTopTabBarPager);
		// 页面选择监听
		mCpiPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentShowItem) {
				// A swipe updates the shared index first, so the tab bar highlight and the page
				// loaded by refresh match the new page.
				mCurrentShowItem = currentShowItem;
				mTopTabBar.selectTab(currentShowItem);
				refresh();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mTopTabBarPager.setCurrentItem(mCurrentShowItem);
		// Loads the starting tab's page explicitly.
		refresh();
	}

	@Override
	public void onClickItemSwitch(int index) {
		// The index is set before moving the pager; when the page actually changes, onPageSelected
		// then runs refresh.
		mCurrentShowItem = index;
		if (mTopTabBarPager != null) {
			mTopTabBarPager.setCurrentItem(index);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// For tab 0 this loads Configs.getJiaoYiUrl(mActivity, "/html/views/wd/xxzx/xxzx.html")
		// into the first web view.
		mKdsWebViews[mCurrentShowItem].loadUrl(Configs.getJiaoYiUrl(mActivity, "/html/views/" + urlArray[mCurrentShowItem]));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置ViewPager的数据来源
	 */
	class MsgAdapter extends PagerAdapter {

		/**
		 * 删除页卡
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mChildView[position]);
		}

		@Override
		public int getCount() {
			// One page per prebuilt child view, two here.
			return mChildView.length;
		}

		/**
		 * Adds the prebuilt view and returns that same view as the page key, which
		 * isViewFromObject then matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mChildView[position], 0);
			return mChildView[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself.
			return view == object;
		}
	}
}
