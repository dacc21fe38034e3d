/*
 * A fragment with a four-title top tab bar that swaps one content container between four view
 * loaders. onAttach creates every loader, and the first tab uses HQGuZhiViewLoader2 or
 * HQGuZhiViewLoader depending on SupportedQS.isQS_HuaLong(). onClickItemSwitch builds each tab's
 * view the first time that tab is selected and then reuses it, and refresh and autoRefresh forward
 * to whichever loader is current. onDestroy destroys the same loaders and empties the container.
 */
package com.lanvavio.hejubao.ui.hq;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.HQGuZhiViewLoader;
import com.lanvavio.hejubao.common.hq.HQGuZhiViewLoader2;
import com.lanvavio.hejubao.common.hq.HqBanKuaiViewLoader;
import com.lanvavio.hejubao.common.hq.HqHuShenViewLoader;
import com.lanvavio.hejubao.common.hq.HqOtherViewLoader;
import com.lanvavio.hejubao.common.hq.KdsBaseViewLayout;
import com.lanvavio.hejubao.common.hq.KdsBaseViewLoader;
import com.lanvavio.hejubao.common.hq.SupportedQS;
import com.lanvavio.hejubao.common.hq.TopTabBar;

public class HangQingSherlockFragment extends BaseSherlockFragment implements TopTabBar.OnClickItemSwitchListener
{

	private View root;
	private KdsBaseViewLayout mContentRoot;
	LayoutInflater inflater;
	private View mCurrentStockView;
	private View mCurrentLiCaiView;
	private HQGuZhiViewLoader mGuZhiViewLoader;
	private HQGuZhiViewLoader2 mGuZhiViewLoader2;
	private HqHuShenViewLoader mHqHuShenViewLoader;
	private HqBanKuaiViewLoader mHqBanKuaiViewLoader;
	private HqOtherViewLoader mHqOtherViewLoader;

	/**
	 * The length of this array sizes both per-tab caches and is passed to TopTabBar as the item
	 * count, so a new title also needs a matching branch in onClickItemSwitch.
	 */
	private String[] titleStrArray = new String[] { "股指", "沪深", "板块", "其它" };

	/**
	 * Per-tab view cache indexed like titleStrArray; a null slot means that tab's view has not
	 * been built yet.
	 */
	private View[] mChildStockView = new View[titleStrArray.length];
	private KdsBaseViewLoader currentChildViewLoader;
	private KdsBaseViewLoader[] mChildViewLoader = new KdsBaseViewLoader[titleStrArray.length];

	/**
	 * Index of the selected tab, handed to the tab bar as its initial selection.
	 */
	private int mCurrentShowItem = 0;

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		return root = inflater.inflate( R.layout.abs__top_switch_bar_widget, container, false );
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );

		// This is the container that onClickItemSwitch clears and fills. It is assigned before the
		// tab bar gets this fragment as its switch listener.
		mContentRoot = (KdsBaseViewLayout) view.findViewById( R.id.conetnt );

		( (TopTabBar) view.findViewById( R.id.topTabBar ) ).setInitItems( this, titleStrArray.length, titleStrArray, mCurrentShowItem );
	}

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );

		// Only one of the two index-0 loaders is created. onClickItemSwitch and onDestroy repeat
		// the isQS_HuaLong() test to reach the same one, so the test has to answer the same way
		// for the fragment's whole life.
		SupportedQS.registerAppQsType( SupportedQS.QS_APP_TYPE__HUALONG );
		if( SupportedQS.isQS_HuaLong() )
		{
			mGuZhiViewLoader2 = new HQGuZhiViewLoader2( getActivity() );
		}
		else
		{
			mGuZhiViewLoader = new HQGuZhiViewLoader( getActivity() );
		}
		mHqHuShenViewLoader = new HqHuShenViewLoader( getActivity() );
		mHqBanKuaiViewLoader = new HqBanKuaiViewLoader( getActivity() );
		mHqOtherViewLoader = new HqOtherViewLoader( getActivity() );
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Uses the inflated root view. The autoRefresh override below passes this work on to the
		// current tab's loader.
		postAutoRefresh( root );
	}

	@Override
	public void refresh()
	{
		super.refresh();

		// Stays null until a tab has been selected, so an early refresh only does the base class
		// work.
		if( currentChildViewLoader != null )
		{
			currentChildViewLoader.refresh();
		}
	}

	@Override
	public void autoRefresh()
	{
		super.autoRefresh();

		if( currentChildViewLoader != null )
		{
			currentChildViewLoader.autoRefresh();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		currentChildViewLoader.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if( SupportedQS.isQS_HuaLong() )
		{
			mGuZhiViewLoader2.onDestroy();
		}
		else
		{
			mGuZhiViewLoader.onDestroy();
		}
		mHqHuShenViewLoader.onDestroy();
		mHqBanKuaiViewLoader.onDestroy();
		mHqOtherViewLoader.onDestroy();
		// Detaches the cached tab views from the container once their loaders are destroyed.
		mContentRoot.removeAllViews();
	}

	public void onClickItemSwitch( int selectedItem )
	{
		// The view is built lazily and at most once per tab. An index outside 0–3 throws
		// ArrayIndexOutOfBoundsException right here.
		if( mChildStockView[selectedItem] == null )
		{
			if( selectedItem == 0 )
			{
				if( SupportedQS.isQS_HuaLong() )
				{
					mChildStockView[0] = mGuZhiViewLoader2.getContentView();
					mChildViewLoader[0] = mGuZhiViewLoader2;
				}
				else
				{
					mChildStockView[0] = mGuZhiViewLoader.getContentView();
					mChildViewLoader[0] = mGuZhiViewLoader;
				}
			}
			else if( selectedItem == 1 )
			{
				mChildStockView[1] = mHqHuShenViewLoader.getContentView();
				mChildViewLoader[1] = mHqHuShenViewLoader;
			}
			else if( selectedItem == 2 )
			{
				mChildStockView[2] = mHqBanKuaiViewLoader.getContentView();
				mChildViewLoader[2] = mHqBanKuaiViewLoader;
			}
			else if( selectedItem == 3 )
			{
				mChildStockView[3] = mHqOtherViewLoader.getContentView();
				mChildViewLoader[3] = mHqOtherViewLoader;
			}
		}

		mCurrentShowItem = selectedItem;

		mCurrentStockView = mChildStockView[selectedItem];

		// The previous loader is kept so addView gets both the old and the new loader. For
		// example, switching from tab 1 to tab 2 passes mHqHuShenViewLoader, then
		// mHqBanKuaiViewLoader.
		KdsBaseViewLoader oldChildViewLoader = currentChildViewLoader;
		currentChildViewLoader = mChildViewLoader[selectedItem];

		mContentRoot.removeAllViews();
		// If the loader returned no view, the container stays empty, but the tab still becomes
		// current for refreshes.
		if( mCurrentStockView != null )
		{
			mContentRoot.addView( oldChildViewLoader, mChildViewLoader[selectedItem], mCurrentStockView );
		}

	}

}
