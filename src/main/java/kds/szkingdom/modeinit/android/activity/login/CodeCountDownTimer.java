package kds.szkingdom.modeinit.android.activity.login;

import android.os.CountDownTimer;

import com.lanvavio.common.android.base.Res;

import kds.szkingdom.modeinit.android.phone.R;

/**
 * Counts down on the "get code" text after a code was asked for; at the end it can be asked again.
 */
class CodeCountDownTimer extends CountDownTimer {

	private final KdsUserLoginAndRegFragment fragment;

	CodeCountDownTimer(KdsUserLoginAndRegFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.getCodeView.setText((millisUntilFinished / 1000) + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		fragment.getCodeView.setText(Res.getString(R.string.kds_register_getcode));
		fragment.getCodeView.setEnabled(true);
	}
}
