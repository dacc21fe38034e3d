/*
 * Passes a successful new code-list reply, cast to HQNewCodeListProtocol, to
 * KeyboardElfContorl.parseProtocol together with the activity.
 */
package kds.szkingdom.modemain.android.phone;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.hejubao.common.hq.KeyboardElfContorl;
import com.lanvavio.hejubao.protocol.hq.HQNewCodeListProtocol;

/**
 * 键盘精灵更新回调: applies the new code list to the KeyBoardElf database.
 */
class KeyboardElfRespListener extends UINetReceiveListener {

	KeyboardElfRespListener(UserMainActivity mainActivity, Activity activity) {
		super(activity);
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		// Only success is handled here; onShowStatus is not overridden, so a failed request leaves
		// the keyboard data unchanged by this class.
		KeyboardElfContorl.parseProtocol(activity, (HQNewCodeListProtocol) protocol);
	}
}
