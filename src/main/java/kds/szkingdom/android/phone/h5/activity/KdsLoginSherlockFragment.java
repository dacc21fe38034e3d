/*
 * Shows the fixed login page in a web fragment, exposing NextJavascriptInterface to the page and
 * installing LoginWebViewClient. Invitation codes returned for request code 1 are rebroadcast as
 * action.receive.invitation.code for other components to pick up.
 */
package kds.szkingdom.android.phone.h5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.config.Configs;
import com.lanvavio.common.util.lang.StringUtils;

import kds.szkingdom.android.phone.h5.javascript.NextJavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class KdsLoginSherlockFragment extends WebkitSherlockFragment {
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A RESULT_OK result carrying a non-empty INVITATION_CODE extra is broadcast. Other
		// request codes, failed results or empty codes do nothing. This fragment registers no
		// receiver of its own.
		case 1://邀请码
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				if(bundle!=null){
					String invitationCode = bundle.getString("INVITATION_CODE");
					if(!StringUtils.isEmpty(invitationCode)) {
						//广播邀请码
						Intent localIntent = new Intent("action.receive.invitation.code");
						localIntent.putExtra("INVITATION_CODE", invitationCode);
						mActivity.sendBroadcast(localIntent);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The URL is set here on every view creation, overriding anything set earlier, so this
		// fragment always shows the login page.
		setUrl(Configs.getJiaoYiUrl(mActivity, "/html/views/dl/home/login.html"));
		setIsResumeLoad(false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The interface is added before loadUrl so the page can use it from its first load.
		addJavascriptInterface(new NextJavascriptInterface(this));
		getKdsWebView().loadUrl(getUrl());
		getKdsWebView().setWebViewClient(new LoginWebViewClient(this));
	}
}
