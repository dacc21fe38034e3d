package com.lanvavio.hejubao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.AuthServerInfoUtils;
import com.lanvavio.hejubao.ui.InitActivity;
import com.lanvavio.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: under Robolectric (the app's host here) the manifest's Application and
 * launcher run against the stand-in server; prints each screen it reaches with its visible texts
 * (print and collect serve the second start command too).
 * Run with: mvn test -Dtest=StartTour
 */
@RunWith(RobolectricTestRunner.class)
public class StartTour {

	@Test
	public void tour() throws Exception {
		StandInServer server = new StandInServer().start();
		System.out.println("== stand-in server at " + server.getBaseUrl());
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, SysConfigs.KEY_LOGINSERVER_ADDRESS,
				server.getBaseUrl());
		AuthServerInfoUtils.getServerInfoFromConfig();
		follow(InitActivity.class, null);
		server.stop();
		System.out.println("== stand-in server stopped; the launcher again");
		follow(InitActivity.class, null);
	}

	/** Shows the screen, runs the main looper until it starts another screen or a dialog shows, and follows it. */
	private void follow(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
		for (int depth = 0; screen != null && depth < 4; depth++) {
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
			Intent next = null;
			Dialog shown = null;
			for (int i = 0; i < 100 && next == null && shown == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(activity).getNextStartedActivity();
				Dialog d = ShadowDialog.getLatestDialog();
				shown = d != null && d.isShowing() ? d : null;
				Thread.sleep(10);
			}
			if (shown != null) {
				print("dialog on " + activity.getClass().getSimpleName(), shown.getWindow().getDecorView());
				shown.dismiss();
				return;
			}
			if (next == null) {
				return;
			}
			// The latest start comes first: a screen started on top (the intro) is followed after the one it covers.
			Intent under = shadowOf(activity).getNextStartedActivity();
			if (under != null) {
				follow(classOf(under), under);
			}
			screen = classOf(next);
			intent = next;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void print(String title, View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("-- screen: " + title);
		System.out.println("   shows: " + texts);
	}

	public static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
