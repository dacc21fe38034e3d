package com.fennovik.common.android.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * The screen at the top of the app's task.
 */
public class ActivityUtils {

	/** True when the top screen of the front task belongs to this app. */
	public static boolean isTopActivity(Context context) {
		ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(state);
		if (state.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return false;
		}
		ComponentName top = topActivity(context);
		return top != null && context.getPackageName().equals(top.getPackageName());
	}

	/** Class name of the top screen of the front task, or "" when there is none. */
	public static String getRunningActivityName(Context context) {
		ComponentName top = topActivity(context);
		return top == null ? "" : top.getClassName();
	}

	@SuppressWarnings("deprecation")
	private static ComponentName topActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
		return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
	}
}
