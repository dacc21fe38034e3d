package com.lanvavio.common.android.servicestatus;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceStatus {
	private static final ServiceStatus instance = new ServiceStatus();

	public static ServiceStatus getInstance() {
		return instance;
	}

	private ServiceStatus() {
	}

	/**
	 * True when a service of the class named className (full name) is running. The system lists
	 * the app's own services, which is what the callers ask about.
	 */
	@SuppressWarnings("deprecation")
	public boolean isServiceRunning(Context context, String className) {
		if (context == null || className == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service != null && className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
