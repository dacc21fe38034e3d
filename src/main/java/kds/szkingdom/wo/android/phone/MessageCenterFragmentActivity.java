/*
 * Activity that only hosts a MessageCenterFragment, pushing a new instance through
 * switchFragmentForStack each time onCreate runs.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class MessageCenterFragmentActivity extends BaseSherlockFragmentActivity {

	private static final String TAG = "MessageCenterFragmentActivity";
	private MessageCenterFragment mFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mFragment = new MessageCenterFragment();
		switchFragmentForStack(mFragment);
	}
}
