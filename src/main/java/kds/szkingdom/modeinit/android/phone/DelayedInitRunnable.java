package kds.szkingdom.modeinit.android.phone;

import android.os.Bundle;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.GestureLockDataMgr;

/**
 * Leaves the splash once init is complete: to the gesture check when a gesture password is set
 * and gesture login is on (it goes on to the home page), otherwise straight to the main screen.
 */
class DelayedInitRunnable implements Runnable {

	private final KdsInitActivity activity;

	DelayedInitRunnable(KdsInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		GestureLockDataMgr gesture = GestureLockDataMgr.getInstance();
		if (gesture.hasGestureLock() && gesture.isGestureLogin()) {
			Bundle bundle = new Bundle();
			bundle.putString("jumpAddress", "sy/home/home.html");
			bundle.putInt("setStep", 1);
			bundle.putBoolean("showBackIcon", false);
			KActivityMgr.switchWindow(activity, "kds.szkingdom.wo.android.phone.GestureLockSetPwdActivity", bundle, true);
		} else {
			KActivityMgr.switchWindow(activity, "kds.szkingdom.modemain.android.phone.UserMainActivity", null, true);
		}
	}
}
