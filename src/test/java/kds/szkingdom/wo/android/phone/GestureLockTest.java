/*
 * Tests GestureLockSetPwdActivity by drawing patterns on its LockPatternView with synthetic touch
 * events. start builds the activity with a setStep extra, 2 when setting a pattern and 1 when
 * checking one, plus a jump address and a back-icon flag. setUp stores a username before every
 * test. draw turns grid cells into the centres of the view's thirds and ends each stroke with
 * ACTION_UP. It then gives the main looper 1.1 s, so work posted after the stroke runs before the
 * assertions.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.GestureLockDataMgr;
import com.fennovik.framework.view.LockPatternView;
import com.lanvavio.hejubao.R;

import java.time.Duration;
import java.util.Arrays;

import kds.szkingdom.modemain.android.phone.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gesture password: set it by drawing it twice, then check it (wrong tries are counted). */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	/** An L: down the left column, then right along the bottom row. */
	private static final int[][] L = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 2, 1 } };
	/**
	 * A Z: across the top row, back through the centre, to the bottom-left cell.
	 */
	private static final int[][] Z = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 1 }, { 2, 0 } };

	@Before
	public void setUp() {
		KdsUserAccount.setUsername("13800000000");
	}

	private static GestureLockSetPwdActivity start(int step) {
		Intent intent = new Intent().putExtra("jumpAddress", "sy/home/home.html").putExtra("setStep", step)
				.putExtra("showBackIcon", true);
		GestureLockSetPwdActivity activity = Robolectric.buildActivity(GestureLockSetPwdActivity.class,
				intent.setClassName("com.lanvavio.hejubao", GestureLockSetPwdActivity.class.getName())).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Drags a finger over the cells (row, column) of the 3×3 grid. */
	private static void draw(LockPatternView view, int[][] cells) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Cell centres: column c maps to x = width·(c + 0.5)/3 and row r to y = height·(r +
			// 0.5)/3; on a 300-pixel-wide view, column 1 lands at x = 150.
			float x = view.getWidth() * (cells[i][1] + 0.5f) / 3, y = view.getHeight() * (cells[i][0] + 0.5f) / 3;
			// Every event shares down time t, and event times step by 1 ms; the first event is
			// ACTION_DOWN and the rest are ACTION_MOVE.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	@Test
	public void drawnTwiceIsSavedAndOpensTheMainScreen() {
		GestureLockSetPwdActivity activity = start(2);
		LockPatternView view = (LockPatternView) activity.findViewById(R.id.kds_mLocusPassWordView);
		// The touch mapping needs a laid-out view; with a width of 0, every point would land at x
		// = 0.
		assertTrue("laid out", view.getWidth() > 0);
		draw(view, L);
		// After the first drawing nothing has started yet; only the second, matching drawing
		// completes the setting.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		draw(view, L);
		// The saved password must equal patternToString of the same four cells that L draws.
		assertEquals(LockPatternView.patternToString(Arrays.asList(new LockPatternView.Cell(0, 0),
				new LockPatternView.Cell(1, 0), new LockPatternView.Cell(2, 0), new LockPatternView.Cell(2, 1))),
				GestureLockDataMgr.getInstance().getGesturePassword());
		assertTrue(GestureLockDataMgr.getInstance().isGestureLogin());
		assertTrue(KdsUserAccount.getIsLogin());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongGestureIsCounted() {
		// A stored password is put in place first, so drawing Z is judged against it.
		GestureLockDataMgr.getInstance().setGesturePassword(new String(new byte[] { 0, 3, 6, 7 }));
		GestureLockSetPwdActivity activity = start(1);
		LockPatternView view = (LockPatternView) activity.findViewById(R.id.kds_mLocusPassWordView);
		draw(view, Z);
		// The tip text carries the count of wrong tries, here 1 after a single wrong attempt, and
		// no screen is started.
		assertEquals("密码错误1次(连续错误5次需要重新登录)",
				((TextView) activity.findViewById(R.id.kds_tip2)).getText().toString());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}
}
