/*
 * Builds the H5 content fragment from the launching intent. The relative page path in "url" is
 * prefixed with /html/views/ and resolved by Configs.getJiaoYiUrl. The intent, refresh flag and
 * invitation code are then handed over before the fragment is shown. Activity results are
 * forwarded to the fragment so it can rebroadcast returned invitation codes.
 */
package kds.szkingdom.android.phone.h5.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.Configs;
import com.lanvavio.common.util.log.Logger;

/**
 * 原生activity内嵌h5的activity
 *
 */
public class KdsH5ContentSherlockFragmentActivity extends BaseSherlockFragmentActivity {

	private KdsH5ContentSherlockFragment contentFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		contentFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");//子网页名称(相对路径)
		// Bundle.getInt yields 0 when the hasRefresh extra is absent.
		int loadFlag = bundle.getInt("hasRefresh");
		String invitationCode = bundle.getString("INVITATION_CODE");//可能邀请码
		Logger.debug("KdsH5ContentSherlockFragmentActivity", "switchWebView onResume url:" + url);
		String tmUrl = Configs.getJiaoYiUrl(this, "/html/views/" + url);
		contentFragment = new KdsH5ContentSherlockFragment();
		contentFragment.setUrl(tmUrl);
		contentFragment.setIntent(getIntent());
		contentFragment.setHasRefresh(loadFlag);
		// The resolved URL doubles as the fragment's tag.
		contentFragment.setKdsTag(tmUrl);
		contentFragment.setInvitationCode(invitationCode);
		switchWebViewForStack(contentFragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
