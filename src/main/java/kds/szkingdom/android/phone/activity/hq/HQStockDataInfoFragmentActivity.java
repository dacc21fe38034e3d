/*
 * Shows one stock's quote details per page of a ViewPager, with a bottom tab bar and action-bar
 * buttons that act on the page being shown. showStockPage makes a page current, keeps the previous
 * page's chart type, sets the title and calls updateBottomBar. updateBottomBar picks one of two
 * tab lists from the layout's type, builds a KdsShortcutView for each entry and registers this
 * activity, so that a tap comes back through onShortcutSelected into handleBottomAction. The
 * add/delete own-stock actions update the local table, the tab or the icon, and send a server
 * request. configManager is created in onResume and must exist before updateBottomBar first parses
 * a tab list.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivityNew;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.framework.view.OnSwitchStockListener;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.zixun.F10DiagnoseActivity;
import kds.szkingdom.android.phone.view.StockGuideDialog;
import kds.szkingdom.android.phone.widget.SharePopup;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.LocalConfigManager;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 分时k线根界面，包含分时，K线，资讯，F10
 */
public class HQStockDataInfoFragmentActivity extends BaseSherlockFragmentActivity implements OnSwitchStockListener {
	/**
	 * Action-bar icon that switches between the add and delete drawables; every use checks it for
	 * null first.
	 */
	SVGView addStockIcon;
	SVGView shareIcon;
	ImageButton refreshIcon;
	private SVGView searchView;

	View rootView;

	/**
	 * Filled from the intent extra "HQ_POSITION" and used as the pager's first item.
	 */
	int initialPosition = -1; // 从哪一支股票起始

	Animation refreshAnimation;
	SVGView contentView;

	ActionBar actionBar;
	/**
	 * Sized in onCreate to the adapter's page count.
	 */
	public HQStockDataInfoLayout[] layouts = null;
	/**
	 * The page being shown; only showStockPage assigns it, and most handlers do nothing while it
	 * is null.
	 */
	HQStockDataInfoLayout currentLayout = null;

	/**
	 * Always the same page as currentLayout; showAddUserStockDialog reads its chart type and panel
	 * indexes.
	 */
	HQStockDataInfoLayout klineLayout = null;

	private SharePopup shareView;

	KdsBottomBarWorkspace bottomBarWorkspace;

	private LocalConfigManager configManager;
	StockCacheInfo stockInfo;

	/**
	 * Parsed tab lists, each built on first need and then reused while the activity lives.
	 */
	private List stockTabConfigs;
	private List indexTabConfigs;

	private static final String indexConfigType = "STOCK_INDEX";
	private static final String userConfigType = "STOCK_USER";
	/**
	 * Either null or one of the two constants above; null forces updateBottomBar to rebuild the
	 * bar.
	 */
	private String bottomConfigType = null;

	boolean isLoaded = false;

	/**
	 * Tabs shown on the bar, in config order up to and including the "KDS_More" entry;
	 * indexOfShortcut searches only this list.
	 */
	private List shortcutViews = new ArrayList();
	/**
	 * Tabs listed after "KDS_More", kept for the more menu.
	 */
	List moreShortcutViews = new ArrayList();
	private MoreMenuPopup moreMenu;

	/**
	 * Turns true once the "KDS_More" tab has been placed, which sends every later tab to
	 * moreShortcutViews.
	 */
	private boolean moreShown;

	public int pageIndex = 0;

	StockDataListener stockListener = new StockDataListener(this);

	int zixunIndex = 0;
	int f10Index = 0;

	boolean isNetReqShowing = false;

	/**
	 * Rebuilds the bottom bar for currentLayout. When isStockType is true the
	 * "KDS_ZhiShu_Bottom_Tabbar" list is used, otherwise the "KDS_GeGu_Bottom_Tabbar" list, and
	 * nothing is rebuilt if bottomConfigType already names that list.
	 */
	final void updateBottomBar() {
		if (currentLayout != null) {
			List tabConfigs = null;
			if (!currentLayout.isStockType() && !currentLayout.isSpecialType()) {
				// Reference comparison holds because bottomConfigType is only ever null or one of
				// the two constants. An unchanged type returns early, so the icon refresh and
				// footprint insert below also run only when the type changes or showStockPage
				// (another stock) has cleared the type.
				if (bottomConfigType == null || bottomConfigType != userConfigType) {
					bottomConfigType = userConfigType;
					if (stockTabConfigs == null) {
						// Each entry becomes a map holding the five named keys; the parse runs
						// once and the result is cached in the field.
						stockTabConfigs = JsonConfigsParser.getJsonConfigInfo(configManager.getConfig(), "KDS_GeGu_Bottom_Tabbar",
								new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel"
								});
					}
					tabConfigs = stockTabConfigs;
				} else {
					return;
				}
			} else {
				if (bottomConfigType == null || bottomConfigType != indexConfigType) {
					bottomConfigType = indexConfigType;
					if (indexTabConfigs == null) {
						indexTabConfigs = JsonConfigsParser.getJsonConfigInfo(configManager.getConfig(), "KDS_ZhiShu_Bottom_Tabbar",
								new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel"
								});
					}
					tabConfigs = indexTabConfigs;
				} else {
					return;
				}
			}
			//当底部菜单的类型发生变化，更新顶部添加自选按钮
			Logger.debug("更新底部菜单", "底部菜单类型 bottomConfigType = " + bottomConfigType);
			// A null or empty list hides the bar but leaves bottomConfigType set, so later calls
			// return early until showStockPage clears it.
			if (tabConfigs == null || tabConfigs.size() == 0) {
				actionBar.hideBottomBar();
				return;
			} else {
				actionBar.showBottomBar();
			}
			boolean isAddStock = false;
			// The add/delete icon reflects whether the local own-stock table already holds this
			// code and market. The stock is also written to the footprint table each time the bar
			// is rebuilt for it.
			if (stockInfo != null && stockInfo.stockCode != null) {
				String marketId = stockInfo.marketId + "";
				isAddStock = UserStockSQLMgr.isExistStock(this, stockInfo.stockCode, marketId);
				if (addStockIcon != null) {
					if (isAddStock) {
						addStockIcon.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(this, R.drawable.kds_action_bar_del_stock), "");
					} else {
						addStockIcon.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(this, R.drawable.kds_action_bar_add_stock), "");
					}
				}
				KdsMyfootprintSQLMgr.insertData(this, stockInfo.stockCode, stockInfo.stockName, marketId);
			} else {
				isAddStock = false;
			}

			// The old tab views are dropped, so a rebuild starts from empty lists.
			moreShown = false;
			shortcutViews.clear();
			moreShortcutViews.clear();
			// Example: for the config [A, KDS_More, B] the bar gets A and then [A, KDS_More], and
			// B goes to the more list with horizontal orientation. "KDS_More" lands on the bar
			// because moreShown is set only after the tab has been placed.
			for (Object obj : tabConfigs) {
				Map map = (Map) obj;
				KdsShortcutView tab = new KdsShortcutView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tab.setLayoutParams(params);
				tab.setTag(map.get("functionCode"));
				tab.setIcons(configManager.getSVGParserRenderer((String) map.get("iconUrlNor")), configManager.getSVGParserRenderer((String) map.get("iconUrlSel")));
				tab.setColors(SkinManager.getColor("bottomBarUnSelectedTextColor"), SkinManager.getColor("bottomBarSelectedTextColor"), SkinManager
						.getColor("bottomBarSelectedBgColor"), SkinManager.getColor("bottomBarBackgroundColor"));
				String title = "";
				// The title comes from "traditionalName" only for traditional Chinese; every other
				// language uses "simpleName".
				if (LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE) { // 繁体
					title = (String) map.get("traditionalName");
				} else { // 简体
					title = (String) map.get("simpleName");
				}
				tab.setTitle(title);

				if (!moreShown) {
					if (PlatformConfig.isAppointedPlatform(2)) {
						tab.setOrientation(LinearLayout.HORIZONTAL);
					}
					shortcutViews.add(tab);
					// The array is rebuilt and handed to the bar on every visible tab, so the last
					// call leaves the bar holding all of them.
					KdsShortcutView[] newTabs = new KdsShortcutView[shortcutViews.size()];
					for (int i = 0; i < newTabs.length; i++) {
						newTabs[i] = (KdsShortcutView) shortcutViews.get(i);
					}
					if (newTabs != null) {
						bottomBarWorkspace.setShortcutViews(newTabs);
						bottomBarWorkspace.setOnSwitchStockListener(this);
					}
				} else {
					moreShortcutViews.add(tab);
					tab.setOrientation(LinearLayout.HORIZONTAL);
				}

				// Each config entry needs a String "functionCode"; these casts and calls run for
				// every entry.
				if (((String) map.get("functionCode")).equals("KDS_More")) {
					moreShown = true;
				}

				// Hidden tabs still take their place in shortcutViews and still count for the more
				// split.
				if (((String) map.get("functionCode")).contains("kds_no_show")) {
					tab.setVisibility(View.GONE);
				}

				// The add-stock tab starts in the state read from the local table above.
				if (((String) map.get("functionCode")).equals("KDS_ADD_USERSTOCK")) {
					updateShortcutState(isAddStock, tab);
				}
			}
		}
	}

	/**
	 * 显示一页的股票：标题、底部菜单（按新股票重建）并请求数据。The page becomes the current one
	 * and the one the search screen reads its chart type from.
	 */
	final void showStockPage(HQStockDataInfoLayout layout) {
		// Selecting the page already shown does nothing, so no repeat data request is made.
		if (layout == null || layout == currentLayout) {
			return;
		}
		HQStockDataInfoLayout previous = currentLayout;
		currentLayout = layout;
		klineLayout = layout;
		stockInfo = layout.getCurrentStockInfo();
		// The next stock opens on the chart the previous one showed.
		if (previous != null) {
			// The new page takes the previous page's item and, if it differs, its chart type.
			pageIndex = previous.getOldItem();
			if (previous.getCurrentRefreshKlineType() != layout.getCurrentRefreshKlineType()) {
				layout.setKdsStockDataInfoViewKlineType(previous.getCurrentRefreshKlineType());
			}
		}
		setActionBarTitle(stockInfo.stockName, stockInfo.stockCode, "");
		// The window title (shared by the share menu) names the stock too.
		setTitle(stockInfo.stockName + "(" + stockInfo.stockCode + ")");
		// Clearing the type makes updateBottomBar rebuild even when the new stock uses the same
		// tab list. The add state and footprint then belong to the new stock.
		bottomConfigType = null;
		updateBottomBar();
		layout.refreshAllViews();
	}

	/**
	 * 处理底部快捷菜单的点击
	 * 
	 * @param functionCode
	 */
	private void handleBottomAction(String functionCode) {
		// Dispatches a bottom-tab tap by function code. The trade codes go to the page's info
		// view. "KDS_More" creates its popup once, anchored to the bottom action bar, and reuses
		// it. A share tap creates a new popup each time. Unknown codes are ignored.
		if ("KDS_Buy".equals(functionCode) || "KDS_Sell".equals(functionCode)
				|| "KDS_CheDan".equals(functionCode)) {
			currentLayout.setInfoText(functionCode);
		} else if ("KDS_More".equals(functionCode)) {
			if (moreMenu == null) {
				moreMenu = new MoreMenuPopup(this, this, findViewById(R.id.abs__bottom_action_bar));
			}
			moreMenu.show();
		} else if ("KDS_ADD_USERSTOCK".equals(functionCode)) {
			syncUserStockFromShortcut();
		} else if ("KDS_Share".equals(functionCode)) {
			shareView = new SharePopup(this);
			shareView.show(bottomBarWorkspace);
		} else if ("KDS_Diagnose".equals(functionCode)) {
			Bundle bundle = new Bundle();
			bundle.putString("TitleText", "个股诊断");
			bundle.putString("StockCode", stockInfo.stockCode);
			KActivityMgr.switchWindow(HQStockDataInfoFragmentActivity.this, F10DiagnoseActivity.class, bundle, false);
		}
	}

	final void setActionBarTitle(String stockName, String stockCode, String shortCut) {

		if (stockName != null && !stockName.equals("") && stockCode != null && !stockCode.equals("")) {
			actionBar.setTitle(stockName.replace("　", "") + "(" + stockCode + ")");
		} else {
			actionBar.setTitle("----");
		}
		actionBar.setSubtitle(shortCut);
	}

	private void updateAddStockIcon(boolean isAddStock) {
		if (addStockIcon != null) {
			if (isAddStock) {
				addStockIcon.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(this, R.drawable.kds_action_bar_del_stock), "");
			} else {
				addStockIcon.setSVGRenderer(new com.trevorpage.tpsvg.SVGParserRenderer(this, R.drawable.kds_action_bar_add_stock), "");
			}
		}
	}

	/**
	 * Not added shows the normal drawable with the add text; added shows the pressed drawable with
	 * the delete text.
	 */
	private void updateShortcutState(boolean isAddStock, KdsShortcutView shortcutView) {
		if (!isAddStock) {
			shortcutView.setImageDrawable(shortcutView.getNormalDrawable());
			shortcutView.setTitle(Res.getString(R.string.kds_hq_fenshi_add_stock));
		} else {
			shortcutView.setImageDrawable(shortcutView.getPressedDrawable());
			shortcutView.setTitle(Res.getString(R.string.kds_hq_fenshi_delete_stock));
		}
	}

	/**
	 * Returns the position of the first bar tab whose tag equals tag, or -1 when it is absent or
	 * only in the more list.
	 */
	private int indexOfShortcut(String tag) {
		for (int i = 0; i < shortcutViews.size(); i++) {
			if (((String) ((KdsShortcutView) shortcutViews.get(i)).getTag()).equals(tag)) {
				return i;
			}
		}
		return -1;
	}

	// 首次使用弹出指示
	final void showFirstUseGuide() {
		// The flag is saved before the dialog opens, so the guide appears only once even if it is
		// closed early.
		boolean isFirst = (Boolean) SharedPreferenceUtils.getPreference("PNAME_MY_STOCK", "KEY_FS_INDIC", false);
		if (!isFirst) {
			SharedPreferenceUtils.setPreference("PNAME_MY_STOCK", "KEY_FS_INDIC", true);
			int[] imgs = { R.drawable.hq_fs_image_guide, R.drawable.hq_fs_image_guide_2, };
			new StockGuideDialog(this, imgs).show();
		}
	}

	/**
	 * Runs only when the add-stock tab is on the bar. The guard calls isInfoTop, which runs the
	 * info view's toggleSelfStock, and getIsAddStockFlag is read after that call. The server key
	 * is "marketId:stockCode": marketId 1 and code 600000 give "1:600000" and the request tag
	 * "zxgtbAdd_1:600000". Guests change only the local view.
	 */
	private void syncUserStockFromShortcut() {
		if (currentLayout != null) {
			int index = indexOfShortcut("KDS_ADD_USERSTOCK");
			if (index < 0 || index < 0 || !currentLayout.isInfoTop()) {
				return;
			}
			updateShortcutState(currentLayout.getIsAddStockFlag(), ((KdsShortcutView) shortcutViews.get(indexOfShortcut("KDS_ADD_USERSTOCK"))));
			StockCacheInfo info = currentLayout.getCurrentStockInfo();
			String stockKey = info.marketId + ":" + info.stockCode;
			if (info != null && !KdsUserAccount.isGuest()) {
				if (currentLayout.getIsAddStockFlag()) {// 添加
					UserStockReq.reqZXGTBAdd(stockKey, "自选", new UserStockCallback(this, this), "zxgtbAdd_"
							+ stockKey, false);
				} else { // 删除
					UserStockReq.reqZXGTBDel(stockKey, "自选", new UserStockCallback(this, this), "zxgtbDel_"
							+ stockKey, false);
				}
			}
		}
	}

	/**
	 * Same flow as syncUserStockFromShortcut, but the action-bar icon is updated instead of the
	 * tab; the add-stock tab must still be on the bottom bar.
	 */
	private void syncUserStockFromMenu() {
		if (currentLayout != null) {
			int index = indexOfShortcut("KDS_ADD_USERSTOCK");
			if (index < 0 || index < 0 || !currentLayout.isInfoTop()) {
				return;
			}
			updateAddStockIcon(currentLayout.getIsAddStockFlag());

			StockCacheInfo info = currentLayout.getCurrentStockInfo();
			String stockKey = info.marketId + ":" + info.stockCode;
			if (info != null && !KdsUserAccount.isGuest()) {
				if (currentLayout.getIsAddStockFlag()) {// 添加
					UserStockReq.reqZXGTBAdd(stockKey, "自选", new UserStockCallback(this, this), "zxgtbAdd_"
							+ stockKey, false);
				} else { // 删除
					UserStockReq.reqZXGTBDel(stockKey, "自选", new UserStockCallback(this, this), "zxgtbDel_"
							+ stockKey, false);
				}
			}
		}
	}

	@Override
	public void onShortcutSelected(View v, int position) {
		// The tag is the functionCode that updateBottomBar set on the tab.
		handleBottomAction((String) v.getTag());
	}

	/**
	 * Deletes the local row, redraws the info view and sets the tab back to its add state when it
	 * is on the bar.
	 */
	public void removeUserStock(String stockCode, String marketId) {
		// 直接删除本地的数据，然后重绘视图
		UserStockSQLMgr.deleteByStockCode(this, stockCode, marketId);
		currentLayout.updateInfoStock();
		int index = indexOfShortcut("KDS_ADD_USERSTOCK");
		if (index >= 0) {
			updateShortcutState(false, (KdsShortcutView) shortcutViews.get(indexOfShortcut("KDS_ADD_USERSTOCK")));
		}
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		if (currentLayout != null) {
			currentLayout.refreshInfoView();
		}
	}

	/**
	 * Saves only the code and name locally, in the "自选" group; the tab then follows the page's add
	 * flag.
	 */
	public void addUserStock(String stockCode, String stockName) {
		UserStockSQLMgr.insertData(this, "", stockCode, stockName, "", "自选", "0", "");
		currentLayout.updateInfoStock();
		int index = indexOfShortcut("KDS_ADD_USERSTOCK");
		if (index >= 0) {
			updateShortcutState(currentLayout.getIsAddStockFlag(), (KdsShortcutView) shortcutViews.get(indexOfShortcut("KDS_ADD_USERSTOCK")));
		}
	}

	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		// Undoes showNetReqProgress: the spinner stops and hides and the content icon returns, but
		// only when both views exist.
		if (refreshIcon != null && contentView != null) {
			refreshIcon.clearAnimation();
			refreshIcon.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The bottom bar starts hidden; updateBottomBar shows it once a non-empty tab list is
		// found.
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.showBottomBar();
		actionBar.setSubtitleColor(SkinManager.getColor("SubtitleColor"));
		actionBar.hideBottomBar();

		setContentView(R.layout.hq_activity_ptr_scroll_in_vp);

		searchView = (SVGView) actionBar.findViewById(R.id.sb_search);

		// The screen is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		bottomBarWorkspace = (KdsBottomBarWorkspace) this.findViewById(R.id.kbbw_bottombarShortcut);

		Bundle bundle = null;
		if (getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
		}
		// Reads HQ_POSITION directly from the intent extras, so the extras must be present.
		initialPosition = getIntent().getExtras().getInt("HQ_POSITION");

		ViewPager pager = (ViewPager) findViewById(R.id.hq_vp_scrool);
		StockPagerAdapter adapter = new StockPagerAdapter(this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(initialPosition);
		// The page-change listener receives the extras bundle, which is null when the intent
		// carried none.
		pager.setOnPageChangeListener(new StockPageChangeListener(this, bundle));

		layouts = new HQStockDataInfoLayout[adapter.getCount()];

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// A resource flag decides whether the right-hand action-bar layout with the add button is
		// installed.
		boolean isShowAdd = Res.getBoolean(R.bool.hq_stockinfo_action_bar_is_show_add);
		if (isShowAdd) {
			actionBar.setMenuLayout(R.layout.kds_common_actionbar_right_layout, new AddStockMenuListener(this));
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops auto refresh once the activity is destroyed.
		setCanAutoRefresh(false);
	}

	@Override
	public void onMenuItemAction(View view) {
		// Only on the platform checked here does this handle refresh, add and search; all others
		// use the base handling.
		if (!PlatformConfig.isAppointedPlatform(2)) {
			super.onMenuItemAction(view);
			return;
		}

		if (view.getId() == R.id.sb_refresh) {
			refresh();
		} else if (view.getId() == R.id.sb_add) {
			syncUserStockFromMenu();
		} else if (view.getId() == R.id.sb_search) {
			showAddUserStockDialog();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Home releases the page's F10 web view before finishing, and the item still goes on to
		// the base class.
		if (itemId == android.R.id.home) {
			if (currentLayout != null) {
				currentLayout.releaseKline();
			}
			this.finish();
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setMenuPriority(1);
		postAutoRefresh(bottomBarWorkspace);
		// Creates configManager, which updateBottomBar needs when it first parses a tab list;
		// ResumeRunnable runs 300 ms later.
		if (configManager == null) {
			configManager = new LocalConfigManager(this);
		}
		bottomBarWorkspace.postDelayed(new ResumeRunnable(this), 300);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger.debug("tag", "onWindowFocusChanged onWindowFocusChanged:" + this);
		// Each focus change asks for a rebuild, which costs little because an unchanged type
		// returns early.
		updateBottomBar();
	}

	@Override
	public void refresh() {
		super.refresh();
		if (currentLayout != null) {
			currentLayout.refreshAllViews();
		}

	}

	@Override
	public void showAddUserStockDialog() {
		// Passes the chart type and the news and F10 child indexes to the search screen; for
		// example, indexes {2, 0} become ZX 2 and F10 0.
		if (klineLayout != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("HQ_STOCKINFO_FSKLINE_TYPE", klineLayout.getCurrentRefreshKlineType());
			short[] indexes = klineLayout.getCurrIndex();
			bundle.putInt("HQ_STOCKINFO_ZX_INDEX", indexes[0]);
			bundle.putInt("HQ_STOCKINFO_F10_INDEX", indexes[1]);
			KActivityMgr.switchWindow(currentSubTabView, KdsSearchActivityNew.class, bundle, false);
		}

	}

	@Override
	public void showNetReqProgress() {
		super.showNetReqProgress();
		// Content is swapped for the animated refresh icon only when both views exist.
		isNetReqShowing = true;
		if (refreshIcon != null && contentView != null) {
			contentView.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshIcon.setAnimation(refreshAnimation);
			refreshAnimation.start();
		}
	}
}
