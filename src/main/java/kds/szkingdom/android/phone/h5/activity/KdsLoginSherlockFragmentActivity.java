/*
 * Hosts the login fragment and forwards activity results to it, so invitation codes returned to
 * this activity reach the fragment's rebroadcast handling.
 */
package kds.szkingdom.android.phone.h5.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 登录注册activity
 *
 */
public class KdsLoginSherlockFragmentActivity extends BaseSherlockFragmentActivity {

	private KdsLoginSherlockFragment loginFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(loginFragment!=null){
			loginFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field starts null on each activity instance, so every onCreate creates a new login
		// fragment.
		if(loginFragment==null){
			loginFragment = new KdsLoginSherlockFragment();
		}
		switchFragmentForStack(loginFragment);
	}
}
