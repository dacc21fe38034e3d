/*
 * Hosts the gesture-password fragment. On every resume it reads the launch extras (jump target,
 * requested step, title, back-icon flag) into that fragment and then puts it on screen.
 */
package kds.szkingdom.wo.android.phone;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.lanvavio.common.util.log.Logger;

/**
 * 手势密码设置
 *
 */
public class GestureLockSetPwdActivity extends BaseSherlockFragmentActivity {
	private GestureLockSetPwdFragment mGestureLockSetPwdFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGestureLockSetPwdFragment = new GestureLockSetPwdFragment();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These defaults apply when the intent has no extras: no jump target, step 0 (never change
		// mode), an empty title and a visible back icon.
		String url = "";
		int step = 0 ;
		String title = "";
		boolean showBackIcon = true;
		Intent intent = getIntent();
		Bundle argument = intent.getExtras();
		if (argument != null) {
			url = argument.getString("jumpAddress");
			step = argument.getInt("setStep");
			title = argument.getString("title");
			showBackIcon = argument.getBoolean("showBackIcon");
		}
		Logger.debug("GestureLockSetPwdActivity", "调用手势密码, url:"+url+" step:"+step+" title:"+title);
		// The values are pushed before the switch, so the fragment's starting step is set when its
		// views are built.
		mGestureLockSetPwdFragment.setJumpAndStep(url,step,title);
		mGestureLockSetPwdFragment.setBackIcon(showBackIcon);
		switchFragmentForStack(mGestureLockSetPwdFragment);
	}
}
