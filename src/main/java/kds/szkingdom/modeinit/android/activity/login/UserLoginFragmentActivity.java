/*
 * Hosts a single KdsUserLoginAndRegFragment created in onCreate and sends the back key to its
 * backHomeCallBack, so the back key and the action-bar home item share one behaviour.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class UserLoginFragmentActivity extends BaseSherlockFragmentActivity {
	private KdsUserLoginAndRegFragment loginFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginFragment = new KdsUserLoginAndRegFragment();
		initFragmentForStackNull(loginFragment);
	}

	@Override
	public void backKeyCallBack() {
		loginFragment.backHomeCallBack();
	}

}
