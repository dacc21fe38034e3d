/*
 * Activity that only hosts a SystemSettingSherlockFragment, pushing a new instance through
 * switchFragmentForStack each time onCreate runs.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class SystemSettingSherlockFragmentActivity extends BaseSherlockFragmentActivity {
	
	private static final String TAG = "SystemSettingSherlockFragmentActivity";
	private SystemSettingSherlockFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		mFragment =  new SystemSettingSherlockFragment();
		switchFragmentForStack(mFragment);	
	}
}
