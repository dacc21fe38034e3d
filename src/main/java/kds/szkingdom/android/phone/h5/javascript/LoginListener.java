/*
 * Once a login request succeeds and the inherited success handling has run, asks the
 * NextJavascriptInterface that started the register/login chain to download the user's stocks.
 */
package kds.szkingdom.android.phone.h5.javascript;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.android.service.NetMsg;

class LoginListener extends UINetReceiveListener {

	final NextJavascriptInterface outer;

	public LoginListener(NextJavascriptInterface out, Activity activity) {
		super(activity);
		this.outer = out;
	}

	@Override
	protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
		super.onSuccess(netMsg, protocol);
		outer.downLoadUserStock();
	}
}
