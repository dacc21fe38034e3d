package kds.szkingdom.android.phone.h5.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

/**
 * The broadcasts the H5 bridge sends to an open content page: close after a login that returns
 * home, load the page the login returns to, a new title, an invitation code for the page, the
 * pull mode, and the end of a refresh.
 */
class ContentReceiver extends BroadcastReceiver {

	private final KdsH5ContentSherlockFragment fragment;

	ContentReceiver(KdsH5ContentSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action.login.success.finish".equals(action)) {
			fragment.finishActivity();
		} else if ("action.login.success.resetUrl".equals(action)) {
			String url = intent.getStringExtra("resultUrl");
			Logger.info("KdsH5ContentSherlockFragment", "--receive broadcast to resetUrl:" + url);
			fragment.setUrl(url);
			if (intent.getBooleanExtra("resetLoadFlag", false)) {
				fragment.resetLoadUrl(fragment.getUrl());
			}
		} else if ("action.setTitle".equals(action)) {
			String title = intent.getStringExtra("title");
			if (!StringUtils.isEmpty(title)) {
				fragment.title = title;
				if (fragment.mActionBar != null) {
					fragment.mActionBar.setTitle(title);
				}
			}
		} else if ("action.receive.invitation.code".equals(action)) {
			String code = intent.getStringExtra("INVITATION_CODE");
			fragment.setInvitationCode(code);
			if (!StringUtils.isEmpty(code)) {
				// 转义后作为 JS 字符串字面量传入
				code = code.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
				fragment.getKdsWebView().loadUrl("javascript:setInvitationCode('" + code + "')");
			}
		} else if ("action.change.pullrefresh".equals(action)) {
			fragment.getPullToRefreshWebView().setMode(intent.getBooleanExtra("isPull", false)
					? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
		} else if ("action.refresh.finish".equals(action)) {
			fragment.getPullToRefreshWebView().onRefreshComplete();
		}
	}
}
