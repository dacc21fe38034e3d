/*
 * Edit screen for the user's watchlist, showing a drag-sortable list backed by
 * UserStockEditAdapter and a bottom bar of shortcut buttons. onViewCreated builds the list, the
 * bar and the skinned header, and for a non-guest account it starts a sync download. onResume
 * reapplies skin colours and reloads the stocks, so changes made while the screen was paused show
 * up. The home item passes the adapter's current stock data to the optional EditListener before
 * closing.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.framework.view.KdsToast;
import com.fennovik.framework.view.OnSwitchStockListener;

import custom.szkingdom2014.android.phone.R;

import com.mobeta.android.dslv.DragSortListView;
import kds.szkingdom.android.phone.adapter.UserStockEditAdapter;
import kds.szkingdom.android.phone.util.DensityUtil;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 自选股[编辑]
 * 
 */
public class UserStockEditFragment extends BaseHangQingFragment implements OnSwitchStockListener {

	/**
	 * Created in onViewCreated; refreshStockList and onShortcutSelected dereference it, so neither
	 * may run before the view exists.
	 */
	UserStockEditAdapter adapter = null;

	public UserStockEditFragment() {
	}
	
	/**
	 * Optional: when it is null, the home button only closes the screen and no edit result is
	 * delivered.
	 */
	private EditListener listener;

	private LinearLayout parentLayout;
	private TextView stockNameCodeView, warningView, setTopView, dragView;
	
	/**
	 * All five views are assigned in onViewCreated, so calling this any earlier throws a
	 * NullPointerException.
	 */
	private void applySkinColors() {
		parentLayout.setBackgroundColor(SkinManager.getColor("EditTitleBgColor"));
		stockNameCodeView.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		warningView.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		setTopView.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		dragView.setTextColor(SkinManager.getColor("EditTitleTextColor"));
	}

	/**
	 * 刷新/重新查询自选股
	 */
	public void refreshStockList() {
		/** 重新查询内存自选股 */
		if (mActivity != null) {
			int count_zixuan = UserStockSQLMgr.getUserStockCount(mActivity);
			// The count only decides whether to show the "no stocks" toast; with zero stocks the
			// adapter is still reloaded, so it shows an empty list.
			if (count_zixuan <= 0) {
				KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_zixuan_null));
				Logger.debug("UserStockEditFragment", "自选股[编辑]:当前没有自选股");
			}
		} else {
			// With no attached activity, nothing is reloaded.
			return;
		}
		adapter.reloadUserStocks();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置编辑页面的监听器
	 */
	public void setListener(EditListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu actionbarmenu) {
		//获取actionbar
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, new EditMenuCallback(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.kds_userstock_edit, container, false);
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				if (null != listener) {
					// The adapter's data is handed over before finish(), so the caller gets the
					// reordered or trimmed list.
					listener.onEditFinish(adapter.getStockData());
				}
				mActivity.finish();
				// Returning false skips the super handler for home.
				return false;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		applySkinColors();
		refreshStockList();
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		
		// The icon is hidden and left text is set in its place, so the left side of the action bar
		// reads as a "finish" button.
		mActionBar.hideIcon();
		mActionBar.setLeftText(Res.getString(R.string.kds_hq_zixuan_finish));
		mActionBar.setLeftTextColor(Color.WHITE);
		mActionBar.setLeftTextSize(15);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if(!KdsUserAccount.isGuest()){
			// Guest accounts skip the sync download; the callback holds this fragment so the
			// download can update this screen.
			new UserStockTBServer(mActivity).startTBDownload(true, new TbDownloadCallback(UserStockEditFragment.this));
		}
		
		int count_zixuan = UserStockSQLMgr.getUserStockCount(mActivity);

		adapter = new UserStockEditAdapter(mActivity);

		DragSortListView listView = (DragSortListView) view.findViewById(android.R.id.list);
		
		// 变白后需要重新设置分隔线
		if (SkinManager.getCurSkinType().equals("WHITE_SKIN")) {
			Drawable dividerDrawable = getResources().getDrawable(R.color.abs__divider_color3);
			listView.setDivider(dividerDrawable);
		}
		
		listView.setAdapter(adapter);
		// The drag listener wraps this fragment, so drops go back through this class.
		listView.setDragSortListener(new EditDragListener(this));

		KdsBottomBarWorkspace bar = (KdsBottomBarWorkspace) view.findViewById(R.id.kbbw_bottombarShortcut);
		
		// The configuration flag only hides the bar; the shortcut views below are still built
		// either way.
		if (Res.getBoolean(R.bool.kconfigs_isShowUserStockEdit)) {
			bar.setVisibility(View.VISIBLE);
		} else {
			bar.setVisibility(View.GONE);
		}
		
		String[] buttons = Res.getStringArray(R.array.kds_hq_user_stock_edit_buttons);
		KdsShortcutView[] views = new KdsShortcutView[buttons.length];
		// One shortcut is made per string in the array; its position is the index that
		// onShortcutSelected receives.
		for (int i = 0; i < buttons.length; i++) {
			views[i]= new KdsShortcutView(mActivity);
			views[i].setTitle(buttons[i]);
			// 皮肤修改
			views[i].setTextAndBackgroundColors(SkinManager.getColor("stockEditBottomBtTextColor"), SkinManager.getColor("stockEditBottomBtTextColor"), SkinManager.getColor("stockEditBottomBtBackgroundColor"), SkinManager.getColor("stockEditBottomBtBackgroundColor"));
			// The text size is a density-converted pixel value (5 dip), so it scales with screen
			// density.
			views[i].setTextSize(DensityUtil.dip2px(mActivity, 5.0F));
		}
		bar.setShortcutViews(views);
		bar.setOnSwitchStockListener(this);

		// 动态改皮肤的View
		parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
		stockNameCodeView = (TextView) view.findViewById(R.id.tv_edit_stock_name_code);
		warningView = (TextView) view.findViewById(R.id.tv_edit_warning);
		setTopView = (TextView) view.findViewById(R.id.tv_edit_set_top);
		dragView = (TextView) view.findViewById(R.id.tv_edit_drag);
		applySkinColors();
		
		// 标题
		this.mActionBar.resetTitleToDefault();
		this.mActionBar.setTitle("自选管理");
	}

	@Override
	public void onShortcutSelected(View view,int index) {
		// Index 0 selects every stock and index 1 deletes the selected ones, following the button
		// array order; any other index does nothing. Each case calls notifyDataSetChanged so the
		// list redraws.
		switch (index) {
			case 0:
				adapter.selectAll();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				adapter.deleteSelected();
				adapter.notifyDataSetChanged();
				break;
		}
	}

}
