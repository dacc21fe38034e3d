/*
 * Turns in-app broadcasts into calls on the LocalSherlockFragment it was built for. An invitation
 * code is stored on that fragment's NextJavascriptInterface and passed to the page's
 * setInvitationCode function. A URL reset replaces the fragment's URL and, when flagged, reloads
 * it. A checkbox action calls the page's changeCheckBox function.
 */
package kds.szkingdom.android.phone.h5.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

class LocalActionReceiver extends BroadcastReceiver {

	final LocalSherlockFragment localFragment;

	LocalActionReceiver(LocalSherlockFragment fragment) {
		super();
		this.localFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("action.receive.invitation.code")) {

			/**
			 * @Description: 获取邀请码
			 */
			localFragment.outer.invitationCode = intent.getStringExtra("INVITATION_CODE");
			if (!StringUtils.isEmpty(localFragment.outer.invitationCode)) {
				// 转义后作为 JS 字符串字面量传入
				String code = localFragment.outer.invitationCode.replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
				localFragment.getKdsWebView().loadUrl("javascript:setInvitationCode('" + code + "')");
			}

		} else if (intent.getAction().equals("action.resetUrl")) {
			String url = intent.getStringExtra("resultUrl");
			Logger.info("LocalSherlockFragment", "--receive broadcast to resetUrl:" + url);

			// Without the resetLoadFlag extra, the new URL is only stored and no reload happens
			// here.
			boolean resetLoadFlag = intent.getBooleanExtra("resetLoadFlag", false);
			localFragment.setUrl(url);
			if (resetLoadFlag) {
				// Reads getUrl() after setUrl, so it reloads exactly the value just stored.
				localFragment.resetLoadUrl(localFragment.getUrl());
			}
		} else if (intent.getAction().equals("action.changeCheckBox")) {
			localFragment.getKdsWebView().loadUrl("javascript:changeCheckBox()");
		}
	}
}
