/*
 * Robolectric tests of the stock news activity, opened with a fixed page URL, title and stock
 * code. open builds the activity from an explicit intent and runs the looper, detail returns the
 * shown detail fragment or fails, and click taps every TextView in a tree whose text equals a
 * label. One test feeds a link through the page bridge and follows it into the share chooser. The
 * other picks a text size and checks that a second activity starts with that size.
 */
package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A stock news page (HQGeGuZiXunActivity): it loads the page it is given, shares the link the
 * page reports through "KDS_Native", and its size button changes the text size of news pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	/**
	 * The shadow WebView only records this URL and fetches nothing, so no server is needed.
	 */
	private static final String PAGE = "http://127.0.0.1:1/html/views/zx/detail.html?id=42";

	private static HQGeGuZiXunActivity open() {
		Intent intent = new Intent().putExtra("url", PAGE).putExtra("title", "个股新闻").putExtra("stockCode", "600000");
		HQGeGuZiXunActivity activity = Robolectric.buildActivity(HQGeGuZiXunActivity.class,
				intent.setClassName("com.lanvavio.hejubao", HQGeGuZiXunActivity.class.getName())).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static HQZXDetailFragment detail(HQGeGuZiXunActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof HQZXDetailFragment) {
				return (HQZXDetailFragment) f;
			}
		}
		throw new AssertionError("no detail shown");
	}

	@Test
	public void sharesTheLinkThePageReports() throws Exception {
		HQGeGuZiXunActivity activity = open();
		WebView web = detail(activity).getKdsWebView();
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		// The bridge object is the one registered under the name "KDS_Native".
		Object bridge = shadowOf(web).getJavascriptInterface("KDS_Native");
		Method set = bridge.getClass().getMethod("setCurrentUrl", String.class);
		// The method must carry @JavascriptInterface, since on API 17 and above page scripts can
		// call only annotated methods.
		assertTrue(set.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		// The reported link differs from the loaded URL, so the share text below shows that the
		// reported link is what gets shared.
		set.invoke(bridge, "http://127.0.0.1:1/api/news/html/?id=42");

		activity.findViewById(R.id.ll_share).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(menu);
		click(menu.getContentView(), "分享到…");
		// The share item starts a chooser, and the actual send intent travels inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://127.0.0.1:1/api/news/html/?id=42", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sizeButtonEnlargesNewsText() {
		HQGeGuZiXunActivity activity = open();
		WebView web = detail(activity).getKdsWebView();
		// The zoom starts at 100, and choosing the large size sets it to 125.
		assertEquals(100, web.getSettings().getTextZoom());
		activity.findViewById(R.id.tv_script_size).performClick();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "大");
		assertEquals(125, web.getSettings().getTextZoom());
		// A second activity starts with 125 as well, so the chosen size is stored and not only
		// applied to this WebView.
		HQGeGuZiXunActivity again = open();
		assertEquals("kept for the next page", 125, detail(again).getKdsWebView().getSettings().getTextZoom());
	}

	/**
	 * The walk goes on through the siblings after a match found in a child, so every TextView with
	 * the label is clicked, not just the first.
	 */
	private static void click(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
