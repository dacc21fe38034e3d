package com.lanvavio.hejubao.common.hq;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvavio.hejubao.ui.hq.HQStockDataInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One detail page per cached stock. The pages are made once, so getItem(i) is the very fragment
 * the pager shows at i (the detail screen calls it on the page on screen).
 */
public class CirclePageFragmentAdapter extends FragmentPagerAdapter {

	private List fragments;

	/** @param stocks StockCacheInfo elements, one page each */
	public CirclePageFragmentAdapter(FragmentManager fm, List stocks) {
		super(fm);
		List<Fragment> pages = new ArrayList<Fragment>();
		if (stocks != null) {
			for (Object stock : stocks) {
				pages.add(new HQStockDataInfoFragment((StockCacheInfo) stock));
			}
		}
		fragments = pages;
	}

	@Override
	public int getCount() {
		// fragments must be set before paging; each element must be a Fragment, because getItem
		// casts it.
		return fragments.size();
	}

	@Override
	public Fragment getItem(int idx) {
		return (Fragment) fragments.get(idx);
	}

	protected CirclePageFragmentAdapter() {
		super(null);
	}
}
