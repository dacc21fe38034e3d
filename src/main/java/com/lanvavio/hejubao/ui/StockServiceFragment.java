/*
 * Hosts the three market sub-tabs (沪深, 板块, 其它) in one child container, and a popup on the toolbar
 * title for choosing the quote refresh interval. TopTabBar reports tab choices through
 * onClickItemSwitch. That method finds the child fragment by its title tag or creates it, then
 * hides the previous child and adds or shows the chosen one. The shown index lives in
 * mCurrentShowItem; it is saved under TAG and restored in onCreate, before the tab bar is built.
 * Tapping the title toggles SettingPopupWindow, and picking a row stores the row position in
 * shared preferences and passes the interval, in milliseconds, to SysConfigs.
 */
package com.lanvavio.hejubao.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.AddUserStockDialog;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.hq.TopTabBar;
import com.lanvavio.hejubao.ui.hq.BanKuaiFragment;
import com.lanvavio.hejubao.ui.hq.HuShenFragment;
import com.lanvavio.hejubao.ui.hq.QiTaFragment;

/**
 * 股票服务
 */
public class StockServiceFragment extends BaseFragment implements TopTabBar.OnClickItemSwitchListener {

    private static final String TAG = StockServiceFragment.class.getSimpleName();
    /**
     * Tab titles in index order (0 沪深, 1 板块, 2 其它); each title is also used as the tag of its
     * child fragment.
     */
    private String[] titleStrArray = {"沪深", "板块", "其它"};
    /**
     * Child fragments, indexed like titleStrArray; a slot stays null until its tab is first
     * switched to.
     */
    private BaseFragment[] fragments;   // 沪深、板块、其它
    private TopTabBar mTopTabBar;
    /**
     * onClickItemSwitch compares the requested index with this one to decide whether to hide, add
     * or show, and then overwrites it.
     */
    private int mCurrentShowItem = 0;   // 默认当前显示项

    /**
     * Preference key for the stored row position in the refresh list, not for the seconds value.
     */
    public static final String REFRESH_SETTING = "refresh_setting";

    public static StockServiceFragment newInstance() {  //静态工厂方法
        StockServiceFragment fragment = new StockServiceFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One slot per tab title; children restored after recreation are not put here now, they
        // are looked up by tag on their first switch.
        fragments = new BaseFragment[3];
        if(savedInstanceState != null) {
            // Restores the tab index written in onSaveInstanceState, so the tab bar built in
            // onViewCreated starts on it.
            mCurrentShowItem = savedInstanceState.getInt(TAG, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_stock_service, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopTabBar = (TopTabBar) view.findViewById(R.id.topTabBar);
        // The bar gets this fragment as its switch listener and the restored index as its
        // initially selected item.
        mTopTabBar.setInitItems(this, titleStrArray.length, titleStrArray, mCurrentShowItem);
        mTopTabBar.setVisibility(View.VISIBLE);
        setTitleClick();
        Drawable drawable = Res.getDrawable(R.drawable.title_down);
        // setCompoundDrawables draws using the drawable's own bounds, so they are first set to its
        // minimum size; the down arrow shows that the popup is closed.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getToolbarTitle().setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    // 按钮切换
    public void onClickItemSwitch(int currentShowItem) {

        // A child restored by the system is reused through its title tag, so no duplicate is
        // created.
        if(fragments[currentShowItem] == null) {
            fragments[currentShowItem] = (BaseFragment) getChildFragmentManager().findFragmentByTag(titleStrArray[currentShowItem]);
        }
        if(fragments[currentShowItem] == null) {

            switch(currentShowItem){
                case 0:
                    fragments[0] = HuShenFragment.newInstance();
                    break;
                case 1:
                    fragments[1] = BanKuaiFragment.newInstance();
                    break;
                case 2:
                    fragments[2] = QiTaFragment.newInstance();
                    break;
            }
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Example: with mCurrentShowItem 0 and index 0 not yet added, 沪深 is simply added. The
        // first switch from 0 to 1 hides 沪深 and adds 板块. Switches between tabs that are already
        // added only toggle visibility, and reselecting the current tab hides and shows the same
        // fragment in one transaction.
        if(currentShowItem == mCurrentShowItem && !fragments[currentShowItem].isAdded()) {
            ft.add(R.id.stock_service_layout, fragments[currentShowItem], titleStrArray[currentShowItem]).commit();
        } else if (currentShowItem != mCurrentShowItem && !fragments[currentShowItem].isAdded()) {
            ft.hide(fragments[mCurrentShowItem]).add(R.id.stock_service_layout, fragments[currentShowItem], titleStrArray[currentShowItem]).commit();
        } else {
            ft.hide(fragments[mCurrentShowItem]).show(fragments[currentShowItem]).commit();
        }
        // Updated only after the transaction, because the branches above need the old index to
        // know which fragment to hide.
        mCurrentShowItem = currentShowItem;
        // 改变标题文字
        setToolbarTitle(titleStrArray[currentShowItem]);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same TAG key in onCreate.
        outState.putInt(TAG, mCurrentShowItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action opens the add-stock dialog, but the method still returns super's
        // result rather than reporting the item as handled.
        if(item.getItemId() == R.id.action_search) {
            AddUserStockDialog addUserStockDialog = new AddUserStockDialog(getActivity());
            addUserStockDialog.show();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Created on the first title tap and reused on every later tap.
     */
    private SettingPopupWindow settingPopupWindow;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this fragment is shown again, setTitleClick binds a new handler;
        // setOnClickListener replaces whatever listener the toolbar title had.
        if(!hidden) {
            setTitleClick();
        }
    }

    private void setTitleClick() {
        getToolbarTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingPopupWindow == null) {
                    settingPopupWindow = new SettingPopupWindow(getActivity());
                }
                BaseLogger.getLogger().i("isShowing", String.valueOf(settingPopupWindow.isShowing()));

                // A tap while the popup is open closes it and resets the arrow to down; otherwise
                // the popup opens below the toolbar and the arrow turns up.
                if(settingPopupWindow.isShowing()) {
                    Drawable drawable = Res.getDrawable(R.drawable.title_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    getToolbarTitle().setCompoundDrawables(null, null, drawable, null);
                    settingPopupWindow.dismiss();

                } else {
                    settingPopupWindow.showAsDropDown(getToolbar());
                    Drawable drawable = Res.getDrawable(R.drawable.title_up);

                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    getToolbarTitle().setCompoundDrawables(null, null, drawable, null);
                    // Resets the arrow on every dismissal, including the one that follows a row
                    // pick, not only on a title tap.
                    settingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Drawable drawable = Res.getDrawable(R.drawable.title_down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            getToolbarTitle().setCompoundDrawables(null, null, drawable, null);
                        }
                    });

                }
            }
        });
    }

    /**
     * Wraps a PopupWindow listing the refresh intervals from R.array.refresh_setting, with a check
     * mark on the stored choice.
     */
    private class SettingPopupWindow {
        private PopupWindow popupWindow;
        private SettingAdapter settingAdapter;

        public SettingPopupWindow(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_setting, null);
            ListView settingListView = (ListView) contentView.findViewById(R.id.popup_window_setting_list);
            settingAdapter = new SettingAdapter(Res.getIngegerArray(R.array.refresh_setting));
            settingListView.setAdapter(settingAdapter);
            settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SharedPreferenceUtils.setPreference(TAG, REFRESH_SETTING, position);   //将所选position写入SharedPreference
                    // The seconds value is read from the same array at the same position, so the
                    // stored index and the applied interval always match.
                    int refreshSettingTime = Res.getIngegerArray(R.array.refresh_setting)[position];
                    BaseLogger.getLogger().i("setting refresh time", String.valueOf(refreshSettingTime));
                    // Multiplying by 1000L does the product in long arithmetic; for example, a row
                    // value of 10 seconds gives 10000.
                    SysConfigs.setRefreshTime(refreshSettingTime * 1000L);   // the polling reads ms
                    // Closing here also fires the dismiss listener, which turns the title arrow
                    // back down.
                    dismiss();

                }
            });

            // The popup is sized with MATCH_PARENT in both directions, the largest size its anchor
            // position allows.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        }

        public void showAsDropDown(View v) {
            popupWindow.showAsDropDown(v, 0, 0);
            // Outside touch is enabled after the window is already showing, so update() is needed
            // to apply the changed flag.
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            // Redraws the rows so the check mark follows the preference written by the last pick.
            settingAdapter.notifyDataSetInvalidated();

        }

        public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            popupWindow.setOnDismissListener(onDismissListener);
        }

        public void dismiss() {
            popupWindow.dismiss();
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }
    }



    // 行情刷新时间设置列表适配器
    private class SettingAdapter extends BaseAdapter {
        private int[] mContents;

        public SettingAdapter(int[] contents) {
            mContents = contents;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_popup_window_setting_layout, parent, false);
            }
            TextView contentText = (TextView) convertView.findViewById(R.id.item_popup_window_setting_content);
            // Each entry is a number of seconds, shown with the 秒 suffix; for example, 10 becomes
            // 10秒.
            contentText.setText(mContents[position] + "秒");
            ImageView checkImageView = (ImageView) convertView.findViewById(R.id.item_popup_window_setting_check);
            // Read again for every row; if nothing was ever saved the default is 2, so the third
            // row is checked.
            int selectedPosition = SharedPreferenceUtils.getPreference(TAG, REFRESH_SETTING, 2);
            if(selectedPosition == position) {
                checkImageView.setImageResource(R.drawable.checked);
            } else {
                checkImageView.setImageResource(R.drawable.pw_setting_selector);
            }

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return mContents[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mContents.length;
        }
    }



}
