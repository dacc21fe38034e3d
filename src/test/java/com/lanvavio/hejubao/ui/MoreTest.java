package com.lanvavio.hejubao.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.AuthConstant;
import com.lanvavio.hejubao.common.util.AuthServerInfoUtils;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab and the More screen: each row opens its screen or page, or offers the update. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private static final String BASE = "http://127.0.0.1:8686";

	@Before
	public void setUp() {
		AuthEntity entity = new AuthEntity();
		entity.setNewVersionCode("9.9.9");
		entity.setUpdateExplain("行情刷新更快");
		entity.setServicePhone("4008887777");
		entity.setWebType(new String[] { "2", "3", "4" });
		entity.setWebUrl(new String[] { BASE + "/web/about.html", BASE + "/web/feedback.html",
				BASE + "/web/stock.html" });
		AuthConstant.setEntity(entity);
	}

	@Test
	public void moreTabRowsOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onTabItemClick(3);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(AboutActivity.class.getName(), clicked(main, R.id.more_about).getComponent().getClassName());
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
				clicked(main, R.id.more_feedback)).setup().get();
		assertEquals(AuthServerInfoUtils.getServerAddress() + "/JP2P/managerBoss/feedBack.html",
				shadowOf((WebView) feedback.findViewById(R.id.feed_web)).getLastLoadedUrl());
		assertEquals("tel:4000000000", clicked(main, R.id.more_service).getDataString());
		assertEquals(FirstOpenActivity.class.getName(), clicked(main, R.id.more_introduce).getComponent().getClassName());
	}

	@Test
	public void moreScreenOpensTheAuthPagesAndOffersTheUpdate() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

		Intent about = clicked(more, R.id.more_about);
		assertEquals(BASE + "/web/about.html", loadedUrl(about));
		assertEquals(BASE + "/web/feedback.html", loadedUrl(clicked(more, R.id.more_feedback)));
		assertEquals("tel:4008887777", clicked(more, R.id.more_service).getDataString());

		shadowOf(more).clearStartedServices(); // the push service, started with the app
		more.findViewById(R.id.more_update).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("行情刷新更快", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UpdateService.class.getName(),
				shadowOf(more).getNextStartedService().getComponent().getClassName());
	}

	private static Intent clicked(android.app.Activity activity, int row) {
		activity.findViewById(row).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the web screen of the intent and returns the address its page view loads. */
	private static String loadedUrl(Intent intent) {
		assertEquals(OpenWebViewActivity.class.getName(), intent.getComponent().getClassName());
		OpenWebViewActivity web = Robolectric.buildActivity(OpenWebViewActivity.class, intent).setup().get();
		return shadowOf((WebView) web.findViewById(R.id.open_web)).getLastLoadedUrl();
	}
}
