/*
 * Tests MessageCenterFragmentActivity against a StandInServer whose address setUp stores before
 * any activity is built. The test finds the WebView whose last load was the message page, among
 * all WebViews in the window. It fires that view's onPageFinished, then reads the JavaScript URLs
 * the activity loads into it after each click on the right-hand title text.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The message centre: its tab shows the message page of the H5 server and asks it for the tab's
 * messages once loaded; "编辑" puts the page into edit mode and "取消" takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	/**
	 * Started in setUp and stopped in tearDown for every test.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsMessagesAndEditsThem() {
		MessageCenterFragmentActivity activity = Robolectric.buildActivity(MessageCenterFragmentActivity.class).setup()
				.get();
		shadowOf(Looper.getMainLooper()).idle();
		List<WebView> pages = new ArrayList<WebView>();
		// The window can hold several WebViews, so they are gathered from the whole view tree and
		// the first one showing the message page is taken.
		collect(activity.getWindow().getDecorView(), pages);
		WebView page = null;
		for (WebView w : pages) {
			if (page == null && (server.getBaseUrl() + "/html/views/wd/xxzx/xxzx.html").equals(shadowOf(w).getLastLoadedUrl())) {
				page = w;
			}
		}
		ShadowWebView shadow = shadowOf(page);
		// onPageFinished is called directly; the activity must answer by asking the page for the
		// messages of tab '0'.
		shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
		assertEquals("javascript:refreshXXZX('0')", shadow.getLastLoadedUrl());

		TextView edit = (TextView) activity.findViewById(R.id.txt_right);
		assertEquals("编辑", edit.getText().toString());
		// The text toggles: the first click loads startEditMsg() and relabels the text, and the
		// second loads cancleEdit() and restores the label.
		edit.performClick();
		assertEquals("javascript:startEditMsg()", shadow.getLastLoadedUrl());
		assertEquals("取消", edit.getText().toString());
		edit.performClick();
		assertEquals("javascript:cancleEdit()", shadow.getLastLoadedUrl());
		assertEquals("编辑", edit.getText().toString());
	}

	/**
	 * Depth-first collection of WebViews; a WebView's own children are not searched.
	 */
	private static void collect(View view, List<WebView> out) {
		if (view instanceof WebView) {
			out.add((WebView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
