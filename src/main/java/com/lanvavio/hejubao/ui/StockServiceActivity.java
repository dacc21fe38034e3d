/*
 * Hosts a tab-bar fragment and a container that shows one of two stock pages. Tab 0 instead sets
 * the loading-home flag and goes back. Each tab's fragment is created lazily, or recovered by its
 * tag after recreation, and tabs switch by hiding and showing rather than replacing. lastPosition,
 * saved in the instance state, records which fragment is visible, and the title array is indexed
 * by position − 1.
 */
package com.lanvavio.hejubao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.Constants;
import com.lanvavio.hejubao.R;

public class StockServiceActivity extends BaseActionBarActivity implements StockServiceTabFragment.TabCallbacks {

    private static final String LAST_POSITION = "last_position";

    /**
     * Index of the visible tab's fragment; it starts at 1 and is restored from the saved state.
     */
    private int lastPosition = 1;

    /**
     * Indexed by tab position minus one: position 1 gives "我的自选" and position 2 gives "市场".
     */
    private static final String[] titles = new String[]{
        "我的自选",
        "市场"
    };

    private BaseFragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Size 3 so that tab positions 1 and 2 index directly; slot 0 stays empty because tab 0
        // navigates away.
        fragments = new BaseFragment[3];

        if (savedInstanceState != null) {
            lastPosition = savedInstanceState.getInt(LAST_POSITION, 1);
        }

        // The cast requires the fragment at stock_service_tab to be a StockServiceTabFragment; tab
        // 1 is selected on every create, even when a different lastPosition was restored.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.stock_service_tab);
        ((StockServiceTabFragment) fragment).selectedPosition(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_service;
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }

    @Override
    public void onTabItemClick(int position) {
        if (position == 0) {//切换到首页
            Constants.setLoadingHome(true);
            onBackPressed();
        } else {
            // Recovers fragments that the fragment manager re-added after recreation, so they are
            // reused instead of being added a second time.
            findTabFragment(position);
            findTabFragment(lastPosition);
            if (fragments[position] == null) {
                switch (position) {
                    case 1:
                        fragments[position] = StockOptionalFragment.newInstance();
                        break;
                    case 2:
                        fragments[position] = StockServiceFragment.newInstance();
                        break;
                }
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // First display of the starting tab: the target is lastPosition and not yet added, so
            // it is simply added, with nothing to hide. At start, clicking tab 1 adds
            // StockOptionalFragment here.
            if (position == lastPosition && !fragments[position].isAdded()) {

                ft.add(R.id.stock_service_container, fragments[position], String.valueOf(position)).commit();
            } else {
                // Switching to a tab never added: hide the current one, then add the new one under
                // its position tag so findTabFragment can find it later.
                if (position != lastPosition && !fragments[position].isAdded()) {
                    ft.hide(fragments[lastPosition]).add(R.id.stock_service_container, fragments[position], String.valueOf(position)).commit();
                } else {
                    // Both fragments already exist, so hide the old and show the new; when the
                    // same tab is clicked again, it is hidden and then shown.
                    ft.hide(fragments[lastPosition]).show(fragments[position]).commit();
                }
            }
            lastPosition = position;

            showGlobalContextActionBar(titles[position - 1]);

        }

    }

    private void findTabFragment(int position) {
        if (fragments[position] == null) {
            // The tag is the position's string, matching the tag used when the fragment is added.
            fragments[position] = (BaseFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
        }
    }

    /**
     * set toolbar title
     *
     * @param title
     */
    private void showGlobalContextActionBar(CharSequence title) {
        setToolBarTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stock, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity restores the same visible tab index in onCreate.
        outState.putInt(LAST_POSITION, lastPosition);
    }
}
