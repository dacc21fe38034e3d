package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.KlineStateMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 均线设置: the stored periods are shown; periods typed into two lines one after the other and a
 * line switched off are what the K-line state (KlineStateMgr, read by the K-line chart) gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AvgLineCusTomActivityTest {

	@Test
	public void editedPeriodsAndSwitchesReachTheKlineState() {
		AvgLineCusTomActivity activity = Robolectric.buildActivity(AvgLineCusTomActivity.class).setup().get();
		View view = activity.getSupportFragmentManager().findFragmentById(R.id.kds_fragment_content).getView();
		EditText first = (EditText) view.findViewById(R.id.kds_edt_avg1);
		EditText second = (EditText) view.findViewById(R.id.kds_edt_avg2);
		assertEquals("5", first.getText().toString());
		assertEquals("10", second.getText().toString());

		first.requestFocus();
		first.setText("7");
		second.requestFocus();
		second.setText("12");
		((ToggleButton) view.findViewById(R.id.kds_avg_btn3)).performClick();

		KlineStateMgr state = KlineStateMgr.getInstance();
		assertEquals("7", state.get_et_1());
		assertEquals("12", state.get_et_2());
		assertFalse(state.getDayLineState_3());
		assertTrue(state.getDayLineState_1());
		assertFalse(view.findViewById(R.id.kds_edt_avg3).isEnabled());
	}
}
