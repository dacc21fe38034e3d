package kds.szkingdom.android.phone.activity.hq;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

/**
 * Tab滑动界面管理适配器
 *
 */
class topTabBarPagerAdapter extends PagerAdapter {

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
		return fragment.loaderManager.count();
	}

	@Override
	public int getItemPosition(final Object object) {
		// After notifyDataSetChanged, the next getCount() position queries return POSITION_NONE,
		// so every live page is dropped and re-instantiated. This matters because loader 0 can be
		// swapped for another object.
		if (pendingNotifies > 0) {
			--pendingNotifies;
			return PagerAdapter.POSITION_NONE;
		} else
			return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(final View arg0, final int arg1) {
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
		// The key object for each page is its content view itself.
		return arg0 == arg1;
	}

	@Override
	public void notifyDataSetChanged() {
		pendingNotifies = getCount();
		super.notifyDataSetChanged();
	}

}
