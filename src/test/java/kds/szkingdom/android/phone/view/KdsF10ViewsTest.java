/*
 * Loads three F10 views for 600000 one after another, finance, company overview and shareholders,
 * polling each until its lists fill. Each figure's format is checked by regex. Only after all
 * three loads is the server stopped, and a fresh finance view must then show the same revenue text
 * with no wait at all.
 */
package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * The F10 views of the stock detail load their figures from the news server: amounts carry 万元,
 * share counts 万股, per-share figures and ratios stay bare; the chained requests fill the lists;
 * a later view shows the cached figures before any answer.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsF10ViewsTest {

	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		SharedPreferenceUtils.setPreference(SysConfigs.DB_CONFIG_NAME, KdsServerInfoUtils.KEY_KDS_SERVER_ADDRESS,
				server.getBaseUrl());
		KdsServerInfoUtils.getServerInfoFromConfig();
		// A bare Activity is enough context for the views, which are built directly rather than
		// inflated into it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void figuresCarryTheirUnitsAndComeBackFromTheCache() throws Exception {
		final KdsF10CaiWuView caiwu = new KdsF10CaiWuView(activity);
		caiwu.loadStock(activity, "600000");
		// The wait ends once revenue has any text, so every finance field read below belongs to
		// the same answer.
		waitFor(() -> text(caiwu, R.id.txt_lirun_yysr).length() > 0);
		String yysr = text(caiwu, R.id.txt_lirun_yysr);
		// Revenue is two decimals plus 万元 and may be negative, for example -123.45万元. Investing
		// cash flow must be negative. EPS and the return ratio are two-decimal numbers with no
		// unit.
		assertTrue(yysr, yysr.matches("-?\\d+\\.\\d{2}万元"));
		assertTrue(text(caiwu, R.id.txt_xjll_tzxjlje).matches("-\\d+\\.\\d{2}万元"));
		assertTrue(text(caiwu, R.id.txt_lirun_mgsy).matches("\\d+\\.\\d{2}"));
		assertTrue(text(caiwu, R.id.txt_zcfz_jzcsyl).matches("\\d+\\.\\d{2}"));

		final KdsF10GaiKuangView gaikuang = new KdsF10GaiKuangView(activity);
		gaikuang.load(activity, "600000");
		final LinearLayout fhsp = (LinearLayout) gaikuang.findViewById(R.id.ll_fhsp_parent);
		// The wait is on the dividend list; the company name and share count are read only after
		// it fills.
		waitFor(() -> fhsp.getChildCount() > 0);
		assertEquals("浦发银行股份有限公司", text(gaikuang, R.id.txt_gsjj_gsmc));
		assertTrue(text(gaikuang, R.id.txt_gsjj_fxsl).matches("\\d+万股"));
		// Exactly two main-business rows are expected, so a change in the server's answer shows up
		// here.
		assertEquals(2, ((LinearLayout) gaikuang.findViewById(R.id.ll_zygc_parent)).getChildCount());

		final KdsF10GuDongView gudong = new KdsF10GuDongView(activity);
		gudong.load(activity, "600000");
		final LinearLayout jjcg = (LinearLayout) gudong.findViewById(R.id.ll_jjcg_list);
		waitFor(() -> jjcg.getChildCount() > 0);
		assertTrue(text(gudong, R.id.txt_gd_zgb).matches("\\d+万股"));
		assertEquals(3, ((LinearLayout) gudong.findViewById(R.id.ll_ltgd_list)).getChildCount());

		// With the server stopped, no fresh request can answer. The assertion runs straight after
		// loadStock returns, so the text must already be on screen.
		server.stop();
		KdsF10CaiWuView again = new KdsF10CaiWuView(activity);
		again.loadStock(activity, "600000");
		assertEquals(yysr, text(again, R.id.txt_lirun_yysr));
	}

	private static String text(android.view.View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Same polling as elsewhere: up to 500 rounds of a main-looper idle and a 10 ms sleep,
		// then a final check that fails with "timed out".
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}
}
