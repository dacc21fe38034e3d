package kds.szkingdom.modeinit.android.activity.login;

import android.app.Activity;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.framework.view.KdsToast;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.util.lang.StringUtils;

import kds.szkingdom.modeinit.android.phone.R;

/**
 * Signs in with the phone and its SMS code. On success the phone becomes the user name and the user
 * is signed in; coming from the start (from "init") the main screen opens, otherwise the screen
 * closes back to where it was opened.
 */
class RegisterSubmitTask {

	private final KdsUserLoginAndRegFragment fragment;
	private String fromPage;

	RegisterSubmitTask(KdsUserLoginAndRegFragment fragment) {
		this.fragment = fragment;
	}

	void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	void submit(final String phone, String code) {
		final Activity activity = fragment.mActivity;
		LoginReq.req_login(phone, code, "", "login", activity, new UINetReceiveListener(activity) {
			@Override
			protected void onShowStatus(int status, NetMsg msg) {
				super.onShowStatus(status, msg);
				if (status != SUCCESS) {
					KdsToast.show(activity, Res.getString(R.string.kds_register_login_failed));
				}
			}

			@Override
			protected void onSuccess(NetMsg msg, AProtocol protocol) {
				super.onSuccess(msg, protocol);
				if (protocol.serverErrCode != 0) {
					KdsToast.show(activity, StringUtils.isEmpty(protocol.serverMsg)
							? Res.getString(R.string.kds_register_login_failed) : protocol.serverMsg);
					return;
				}
				KdsUserAccount.setUsername(phone);
				KdsUserAccount.setIsLogin(true);
				if ("init".equals(fromPage)) {
					KActivityMgr.switchWindow((ISubTabView) activity,
							"kds.szkingdom.modemain.android.phone.UserMainActivity", null, true);
				} else {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}
		});
	}
}
