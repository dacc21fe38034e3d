/*
 * Shows one swipeable detail page per entry in the StockCacheInfo cache and opens on the
 * HQ_POSITION stored in ViewParams.bundle. The list screen must fill both before starting this
 * activity, because initFragments indexes the cache with that position. The toolbar title and the
 * add/remove icon follow the selected page. The bottom bar returns home, toggles the current stock
 * in the user's list through the current fragment, or opens a web page. A guide popup appears on
 * the first visit only, tracked by a shared preference.
 */
package com.lanvavio.hejubao.ui.hq;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.Constants;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.BottomBarLayout;
import com.lanvavio.hejubao.common.hq.CirclePageFragmentAdapter;
import com.lanvavio.hejubao.common.hq.IndicatePopwindow;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.viewpagerindicator.CirclePageIndicator;
import com.lanvavio.hejubao.ui.MainActivity;
import com.lanvavio.hejubao.ui.OpenWebViewActivity;

public class HQStockDataInfoActivity extends BaseActionBarActivity implements View.OnClickListener {

    private CirclePageFragmentAdapter mAdapter;
    private ViewPager mPager;
    private BottomBarLayout mBottomBarLayout;

    private CirclePageIndicator mIndicator;
    private HQStockDataInfoFragment mCurrentFragment;
    /**
     * url_type value handed to OpenWebViewActivity by the third bottom item.
     */
    private static final int WEB_TYPE = 4;
    private final int DEFAULT_ITEM = 2;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_m);//设置导航栏图标
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBottomBarLayout = (BottomBarLayout) findViewById(R.id.bootomBarLayout);
        // Inflated against the bar so it gets layout params, but not attached, because it is added
        // explicitly on the next line.
        View view = getLayoutInflater().inflate(R.layout.kds_fenshi_bottom_bar_item, mBottomBarLayout,
                false);
        mBottomBarLayout.addView(view);

        RelativeLayout homeView = (RelativeLayout) view.findViewById(R.id.Item1Root);
        homeView.setOnClickListener(this);

        RelativeLayout stockSelectorView = (RelativeLayout) view.findViewById(R.id.Item2Root);
        stockSelectorView.setOnClickListener(this);


        RelativeLayout peiZiView = (RelativeLayout) view.findViewById(R.id.Item3Root);
        peiZiView.setOnClickListener(this);
        toShowFirstIndicateView(view);

        // Runs after the bar item is added, because initFragments finds Item2text through the
        // activity's view tree.
        initFragments();
    }

    private void initFragments() {
        mAdapter = new CirclePageFragmentAdapter(getSupportFragmentManager(),
                StockCacheInfo.getCacheList());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        // Bundle.getInt returns 0 when the key is absent. The value must lie within the cache
        // list, or the get below throws.
        int checkPosition = ViewParams.bundle.getInt("HQ_POSITION");
        mIndicator.setCurrentItem(checkPosition);
        // The fragment that the second bottom item acts on; onPageSelected replaces it.
        mCurrentFragment = (HQStockDataInfoFragment) mAdapter.getItem(checkPosition);
        StockCacheInfo stockCacheInfo = (StockCacheInfo) StockCacheInfo.getCacheList().get(checkPosition);

        // Two-line title: the name, then the code in a smaller font, rendered through
        // Html.fromHtml.
        String html = stockCacheInfo.stockName + "<br/><font size='10px'>"
                + stockCacheInfo.stockCode + "</font>";

        getToolbarTitle().setText(Html.fromHtml(html));

        // Market id is passed as a decimal string. The icon shows delete when the code is already
        // in the user's list and add otherwise.
        if (UserStockMgr.getInstance().isExistCode(stockCacheInfo.stockCode,
                (int) stockCacheInfo.marketId + "")) {
            ((ImageView) findViewById(R.id.Item2text))
                    .setImageResource(R.drawable.stock_selector_del_selector);
        } else {
            ((ImageView) findViewById(R.id.Item2text))
                    .setImageResource(R.drawable.stock_selector_add_selector);
        }
        // Each page change updates mCurrentFragment, routes the title through that fragment and
        // recomputes the add/remove icon the same way as at start.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentFragment = (HQStockDataInfoFragment) mAdapter.getItem(position);
                StockCacheInfo stockCacheInfo = (StockCacheInfo) StockCacheInfo.getCacheList().get(position);
                mCurrentFragment.setActionBarText(stockCacheInfo.stockName, stockCacheInfo.stockCode);


                if (UserStockMgr.getInstance().isExistCode(stockCacheInfo.stockCode,
                        (int) stockCacheInfo.marketId + "")) {
                    ((ImageView) findViewById(R.id.Item2text))
                            .setImageResource(R.drawable.stock_selector_del_selector);
                } else {
                    ((ImageView) findViewById(R.id.Item2text))
                            .setImageResource(R.drawable.stock_selector_add_selector);

                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void toShowFirstIndicateView(final View v) {
        String pName = "PNAME_MY_STOCK";
        String key_fs = "KEY_FS_INDIC";
        // Defaults to false. The flag is written as true right after the popup is scheduled, so
        // later visits skip it.
        boolean isShow = SharedPreferenceUtils.getPreference(pName, key_fs, Boolean.valueOf(false)).booleanValue();
        if (!isShow) {
            // Posting defers the popup until after onCreate, when the view has been attached.
            v.post(new Runnable() {
                @Override
                public void run() {
                    IndicatePopwindow popWindow = new IndicatePopwindow(HQStockDataInfoActivity.this,
                            R.drawable.hq_fs_image_guide);
                    popWindow.show();
                }
            });
            SharedPreferenceUtils.setPreference(pName, key_fs, true);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Item1Root) {
            // Sets the home-loading flag before starting MainActivity, then finishes this screen.
            Constants.setLoadingHome(true);
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.Item2Root) {

            // The icon is not changed here; it is refreshed only on a page change.
            mCurrentFragment.addToUserStock();

        } else if (view.getId() == R.id.Item3Root) {
            Intent intent = new Intent();
            intent.putExtra("url_type", WEB_TYPE);
            intent.setClass(this, OpenWebViewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stock, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kds_circles_page;
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }

}
