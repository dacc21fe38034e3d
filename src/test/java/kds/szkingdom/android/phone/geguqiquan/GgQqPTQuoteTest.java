/*
 * Opens the options activity with its server address pointed at a StandInServer. It switches to
 * the 普通报价 tab by finding and clicking the view with that text, then checks the quote table's
 * header and its empty adapter. setUp starts the server and writes it into the preferences before
 * each test, and tearDown stops it after.
 */
package kds.szkingdom.android.phone.geguqiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.widget.ScrollListView;
import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;
import com.lanvavio.standin.StandInServer;

import custom.szkingdom2014.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The options screen's 普通报价 tab shows the plain quote table: the quote columns as its header;
 * the tab asks the server for nothing, so it holds no rows.
 */
@RunWith(RobolectricTestRunner.class)
public class GgQqPTQuoteTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The address goes into the preferences before getServerInfoFromConfig reads them. setUp
		// does both before the test builds the activity.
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
	public void plainTabShowsTheQuoteTable() {
		GgQqActivity activity = Robolectric.buildActivity(GgQqActivity.class).setup().get();
		// Idling the main looper runs the work posted during setup, so the tab views exist before
		// the text search.
		shadowOf(Looper.getMainLooper()).idle();
		find(activity.getWindow().getDecorView(), "普通报价").performClick();
		// A second idle lets the tab click's posted work finish before the table is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		ScrollListView table = (ScrollListView) activity.findViewById(R.id.GgQq_slv_user_stock);
		assertNotNull(table);
		// Only the last title of hq_zx_titles is searched for inside the table, as the sign that
		// the header carries the quote columns.
		String[] titles = Res.getStringArray(R.array.hq_zx_titles);
		assertNotNull(find(table, titles[titles.length - 1]));
		assertEquals(0, table.getAdapter().getCount());
	}

	/** The view showing exactly that text, or null. */
	private static View find(View view, String text) {
		// contentEquals compares the CharSequence by content. The search is depth first with
		// children in index order, and the first match wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
