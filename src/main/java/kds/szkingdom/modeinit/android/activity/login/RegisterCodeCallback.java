/*
 * Turns the server's reply to a code request into one toast, reading only the reply's error code
 * and message.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.framework.view.KdsToast;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.util.lang.StringUtils;

import kds.szkingdom.modeinit.android.phone.R;

/**
 * Answer to "get code": tells that the SMS is on its way, or the server's reason why not.
 */
class RegisterCodeCallback extends UINetReceiveListener {

	RegisterCodeCallback(KdsUserLoginAndRegFragment fragment, Activity activity) {
		super(activity);
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		super.onSuccess(msg, protocol);
		// A nonzero serverErrCode is a refusal inside a delivered reply; its message is shown, or
		// the invalid-phone text when the server sent none.
		if (protocol.serverErrCode != 0) {
			KdsToast.show(activity, StringUtils.isEmpty(protocol.serverMsg) ? Res.getString(R.string.invalid_tel)
					: protocol.serverMsg);
		} else {
			KdsToast.show(activity, Res.getString(R.string.kds_register_code_sent));
		}
	}
}
