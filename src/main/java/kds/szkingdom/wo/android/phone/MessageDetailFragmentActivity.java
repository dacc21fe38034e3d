/*
 * Activity that opens a MessageDetailFragment filled from the push notification's title and alert
 * text carried in the launching intent's extras.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class MessageDetailFragmentActivity extends BaseSherlockFragmentActivity {

	private static final String TAG = "MessageDetailFragmentActivity";
	private MessageDetailFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragment = new MessageDetailFragment();
		Bundle bundle = this.getIntent().getExtras();
		// With no extras the fragment is still shown, with its title and content left null.
		if (bundle != null) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			mFragment.setMessage(title, message);
		}
		switchFragmentForStack(mFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
