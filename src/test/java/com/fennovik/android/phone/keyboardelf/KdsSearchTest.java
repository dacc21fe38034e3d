/*
 * Robolectric test of the search screen. It fills the history past its limit, types a code, clicks
 * the only match and checks the extras of the detail intent that was started. It then checks the
 * history order, and checks that clearing the box lists the full history.
 */
package com.fennovik.android.phone.keyboardelf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovik.android.phone.R;
import com.lanvavio.hejubao.common.hq.KeyboardElfDBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The kds search screen finds a stock by code, records the chosen one in the history (newest
 * first, the oldest dropped past the limit) and opens the detail with the chosen stock.
 */
@RunWith(RobolectricTestRunner.class)
public class KdsSearchTest {

	@Test
	public void searchOpensStockAndKeepsNewestHistory() {
		KdsSearchActivityNew activity = Robolectric.buildActivity(KdsSearchActivityNew.class).setup().get();
		// The stock database file is copied in before any typing, so the code lookup has rows to
		// match.
		KeyboardElfDBUtil.copyDbFile(activity, KeyboardElfDBUtil.DB_NAME, activity.getPackageName());
		// MAX_HISTORY + 1 records, with codes counting up from 900000, leave one entry more than
		// the limit.
		for (int i = 0; i < KdsSearchFragmentNew.MAX_HISTORY + 1; i++) {
			KdsSearchFragmentNew.recordHistory(activity, new String[] { String.valueOf(900000 + i), "S" + i, "", "1", "1" });
		}
		EditText edit = (EditText) activity.findViewById(R.id.kds_search_edit);
		ListView list = (ListView) activity.findViewById(R.id.kds_search_list);
		edit.setText("600000");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(KdsSearchFragmentNew.DETAIL_ACTIVITY, started.getComponent().getClassName());
		assertEquals("600000", started.getStringExtra("HQ_STOCKCODE"));
		assertEquals(1, started.getShortExtra("HQ_MARKETID", (short) 0));

		// The click puts 600000 in front, so the two oldest entries, 900000 and 900001, are
		// dropped. That is why 900010 comes second and 900002 last.
		String[][] history = KdsSearchFragmentNew.readHistory(activity);
		assertEquals(KdsSearchFragmentNew.MAX_HISTORY, history.length);
		assertEquals("600000", history[0][0]);
		assertEquals("900010", history[1][0]);
		assertEquals("900002", history[history.length - 1][0]);
		// The box cleared shows the history.
		edit.setText("");
		assertEquals(KdsSearchFragmentNew.MAX_HISTORY, list.getAdapter().getCount());
	}
}
