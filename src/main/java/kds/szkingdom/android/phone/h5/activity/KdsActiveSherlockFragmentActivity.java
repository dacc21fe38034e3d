/*
 * Hosts one KdsActiveSherlockFragment and copies the "url" and "title" intent extras into it
 * before pushing it onto the fragment stack.
 */
package kds.szkingdom.android.phone.h5.activity;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 原生activity内嵌活动activity
 *
 */
public class KdsActiveSherlockFragmentActivity extends BaseSherlockFragmentActivity {

	private KdsActiveSherlockFragment activeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field starts null on each activity instance, so every onCreate builds a fresh
		// fragment.
		if(activeFragment==null){
			activeFragment = new KdsActiveSherlockFragment();
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			activeFragment.setUrl(bundle.getString("url"));
			activeFragment.setWebTitle(bundle.getString("title"));
		}
		switchFragmentForStack(activeFragment);
	}

}
