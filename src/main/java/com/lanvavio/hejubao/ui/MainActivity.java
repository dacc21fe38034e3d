/*
 * Hosts the four bottom tabs and swaps their fragments in R.id.main_container when TabMenuFragment
 * reports a click. Fragments are created lazily into a four-slot array and added with their index
 * as tag, so after recreation findTabFragment recovers them from the FragmentManager.
 * lastPosition, the visible tab, is kept through the saved state. onResume returns to the home tab
 * when the loading flag in Constants is set.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.BaseFragment;
import com.lanvavio.hejubao.Constants;
import com.lanvavio.hejubao.R;

public class MainActivity extends BaseActionBarActivity implements TabMenuFragment.TabCallbacks {

    private static final String LAST_POSITION = "last_position";

    private CharSequence[] titles;
    /**
     * Index of the tab currently shown; 0 on first start, restored in onCreate after recreation.
     */
    private int lastPosition = 0;
    private BaseFragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getResources().getStringArray(R.array.main_pager_title);
        fragments = new BaseFragment[4];

        if (savedInstanceState != null) {
            lastPosition = savedInstanceState.getInt(LAST_POSITION, 0);
        }
    }

    @Override
    public void onTabItemClick(int position) {
        // Both slots are looked up by tag first, because after recreation the array is empty while
        // the FragmentManager still holds the old fragments, and the hide below needs
        // fragments[lastPosition].
        findTabFragment(position);
        findTabFragment(lastPosition);
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = HomeFragment.newInstance();
                    break;
                case 1:
                    fragments[position] = StockServiceFragment.newInstance();
                    break;
                case 2:
                    fragments[position] = AccountFragment.newInstance();
                    break;
                case 3:
                    fragments[position] = MoreFragment.newInstance();
                    break;
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Three cases, e.g. from a fresh start: clicking 0 adds Home with tag "0"; clicking 2 then
        // hides 0 and adds Account as "2"; clicking 0 again hides 2 and shows 0. Clicking a tab
        // that is already added and shown reaches the else branch, which hides and shows the same
        // fragment, so it stays visible.
        if (position == lastPosition && !fragments[position].isAdded()) {
            ft.add(R.id.main_container, fragments[position], String.valueOf(position)).commit();
        } else if (position != lastPosition && !fragments[position].isAdded()) {
            ft.hide(fragments[lastPosition]).add(R.id.main_container, fragments[position], String.valueOf(position)).commit();
        } else {
            ft.hide(fragments[lastPosition]).show(fragments[position]).commit();
        }
        lastPosition = position;
        showGlobalContextActionBar(titles[position]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_login:
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showGlobalContextActionBar(CharSequence title) {
        setToolBarTitle(title);
    }

    private void findTabFragment(int position) {
        if (fragments[position] == null) {
            fragments[position] = (BaseFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before acting so the jump to home happens once; the tab menu is
        // updated too, so its highlight matches tab 0.
        if (Constants.getIsLoadingHome()) {
            Constants.setLoadingHome(false);
            if (lastPosition != 0) {
                onTabItemClick(0);
                ((TabMenuFragment) getSupportFragmentManager().findFragmentById(R.id.tab_menu))
                        .tabUpdateStatus(0);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAST_POSITION, lastPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return true;
    }
}
