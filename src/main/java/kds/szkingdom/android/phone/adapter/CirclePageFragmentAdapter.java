package kds.szkingdom.android.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CirclePageFragmentAdapter extends FragmentPagerAdapter {

	private List fragments;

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
