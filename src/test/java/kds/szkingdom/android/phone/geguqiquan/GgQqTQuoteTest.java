package kds.szkingdom.android.phone.geguqiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import custom.szkingdom2014.android.phone.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The options screen shows the T quote from the quote server: per underlying a header and its
 * strikes with calls left and puts right (in the money worth more), losses in green; a header
 * opens the detail with the underlying's expiries, which shows the nearest expiry's chain; another
 * expiry's header shows that expiry's chain.
 */
@RunWith(RobolectricTestRunner.class)
public class GgQqTQuoteTest {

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
	public void tQuoteShowsTheChainsAndOpensTheDetail() throws Exception {
		GgQqActivity activity = Robolectric.buildActivity(GgQqActivity.class).setup().get();
		final ListView list = ((PullToRefreshPinnedHeaderListView) activity
				.findViewById(R.id.pinned_pull_refresh_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 0);
		// 3 underlyings, each a header and 5 strikes; the first is 浦发银行 at 7.12 (middle strike 7.10).
		assertEquals(18, list.getAdapter().getCount());
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		assertTrue(text(list, 0, R.id.txt_ggqq_underlying).startsWith("浦发银行 600000 7.12"));
		assertEquals("7.10", text(list, 3, R.id.txt_ggqq_strike));
		double lowCall = Double.parseDouble(text(list, 1, R.id.txt_ggqq_call_price));
		double lowPut = Double.parseDouble(text(list, 1, R.id.txt_ggqq_put_price));
		assertTrue(lowCall > lowPut);
		TextView zdf = (TextView) list.getChildAt(1).findViewById(R.id.txt_ggqq_call_zdf);
		assertEquals(GgQqTAdapter.FALL_COLOR, zdf.getCurrentTextColor());

		list.getChildAt(0).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdapterCallback.DETAIL_ACTIVITY, detail.getComponent().getClassName());
		assertEquals("600000", detail.getStringExtra("STOCKCODE"));
		assertEquals(4, detail.getStringArrayExtra("ExpireDate").length);

		// The detail asks for the nearest expiry and fills its table: strikes in the middle.
		KdsGgqqDetailsActivity details = Robolectric.buildActivity(KdsGgqqDetailsActivity.class, detail).setup().get();
		final LinearLayout tables = (LinearLayout) details.findViewById(R.id.details_content);
		waitFor(() -> texts(tables.getChildAt(1)).contains("7.10"));
		assertTrue(texts(tables.getChildAt(1)).contains("7.50"));
		// the chain replaces the empty placeholder row instead of showing under it
		assertEquals(1, ((ViewGroup) tables.getChildAt(1).findViewById(R.id.left_root)).getChildCount());

		// The next expiry starts collapsed; a tap on its header (on its title) shows its own chain.
		CategoryView2 header = (CategoryView2) tables.getChildAt(2);
		View table = tables.getChildAt(3);
		waitFor(() -> texts(table).contains("7.10"));
		assertEquals(View.GONE, table.getVisibility());
		assertEquals(0, header.getIndicatorDirection());
		header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		header.layout(0, 0, 480, header.getMeasuredHeight());
		header.draw(new Canvas(Bitmap.createBitmap(480, header.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
		float y = header.getMeasuredHeight() / 2f;
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, y, 0));
		assertEquals(View.VISIBLE, table.getVisibility());
		assertEquals(1, header.getIndicatorDirection());
		assertTrue("a later expiry, its own prices", !texts(table).equals(texts(tables.getChildAt(1))));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}
}
