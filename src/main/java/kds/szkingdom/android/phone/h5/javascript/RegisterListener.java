/*
 * Continues the saveLoginAccount chain once registration succeeds. It sends a login request for
 * the stored username, using the security code from the register response, and hands the result to
 * a LoginListener tied to the same NextJavascriptInterface.
 */
package kds.szkingdom.android.phone.h5.javascript;

import android.app.Activity;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.LoginReq;
import com.lanvavio.common.protocol.AProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.lanvavio.common.android.service.NetMsg;

class RegisterListener extends UINetReceiveListener {

	final NextJavascriptInterface outer;

	public RegisterListener(NextJavascriptInterface out, Activity activity) {
		super(activity);
		this.outer = out;
	}

	@Override
	protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
		super.onSuccess(netMsg, protocol);
		// The cast requires the response protocol to be an SmsRegisterProtocol, whose resp_secCode
		// feeds the login request.
		SmsRegisterProtocol prot = (SmsRegisterProtocol) protocol;
		LoginReq.req_login(KdsUserAccount.getUsername(), prot.resp_secCode, "0", "login",
				activity, new LoginListener(outer, activity));
	}
}
