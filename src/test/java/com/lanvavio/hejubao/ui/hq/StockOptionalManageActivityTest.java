/*
 * Checks that edits made on the watch-list edit screen are saved and reappear when the watch list
 * opens again. The test first opens the watch list, then builds the edit screen and changes its
 * order with a drag, a set-on-top and a delete, and commits the result from the finish menu item.
 * The drag helper sends raw touch events to the window's decor view. The codes helper reads the
 * current order through row, which asks the adapter for a new view at each position. The main
 * looper is idled after each step so that work the list posts has run before the order is read.
 */
package com.lanvavio.hejubao.ui.hq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.UserStockMgr;
import com.lanvavio.hejubao.ui.WatchListScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing the watch list: drag, set on top, delete, finish; the order holds when it reopens. */
@RunWith(RobolectricTestRunner.class)
public class StockOptionalManageActivityTest extends WatchListScreens {

	@Test
	public void dragTopAndDeleteAreKeptInTheWatchList() throws Exception {
		waitForRows(open(), DEFAULT.length); // 600000, 600036, 000001, 000002
		StockOptionalManageActivity edit = Robolectric.buildActivity(StockOptionalManageActivity.class).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.ti_userstock);
		// Lets the edit screen's posted layout and adapter work finish, so the rows have a height
		// before the drag measures them.
		shadowOf(Looper.getMainLooper()).idle();

		// the gap moves on each time the dragged row's top passes the middle of a row: dragging
		// row 0 down 1¼ rows drops it at position 2
		drag(edit, list, 0, 1.25f);
		assertArrayEquals(new String[] { "600036", "000001", "600000", "000002" }, codes(list));
		// Row 3 holds 000002, so setting it on top moves it first and pushes the other three down
		// one place.
		row(list, 3).findViewById(R.id.icon_set_top).performClick();
		assertArrayEquals(new String[] { "000002", "600036", "000001", "600000" }, codes(list));
		// The same row view is kept for both clicks, because deleting needs btn_del and then
		// btn_del_sure on that row. Row 1 is 600036 at this point.
		View second = row(list, 1);
		second.findViewById(R.id.btn_del).performClick();
		second.findViewById(R.id.btn_del_sure).performClick();
		assertArrayEquals(new String[] { "000002", "000001", "600000" }, codes(list));
		shadowOf(edit).clickMenuItem(R.id.action_finish);

		// The saved codes in selCodes()[0] are joined by commas in the order they were left on the
		// edit screen.
		assertEquals("000002,000001,600000", UserStockMgr.getInstance().selCodes()[0]);
		assertArrayEquals(new String[] { "000002", "000001", "600000" }, column(waitForRows(open(), 3), 1));
	}

	/** Presses the drag handle of row from, moves the finger down by rows row heights and lifts it. */
	static void drag(StockOptionalManageActivity edit, ListView list, int from, float rows) {
		View decor = edit.getWindow().getDecorView();
		// getChildAt counts only the children on screen, so the adapter position is shifted by the
		// first visible position.
		View shown = list.getChildAt(from - list.getFirstVisiblePosition());
		View handle = shown.findViewById(R.id.icon);
		int[] at = new int[2];
		// Window coordinates are used because the events go to the decor view, which takes
		// coordinates in the window's frame.
		handle.getLocationInWindow(at);
		float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
		int height = shown.getHeight();
		// A zero height would make the quarter-row step below zero, and the move loop would never
		// end.
		assertTrue("rows laid out", height > 0);
		// Every event of the gesture shares this down time, so the framework treats them as one
		// touch.
		long down = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		float end = y + rows * height;
		// The finger moves in quarter-row steps, so each row midpoint is crossed by its own event.
		// For 1.25 rows that is up to six moves: 0, ¼, ½, ¾, 1 and 1¼ rows.
		for (float yy = y; yy <= end; yy += height / 4f) {
			decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, yy, 0));
			// Idling after each move lets the list lay out again before the next move is judged.
			shadowOf(Looper.getMainLooper()).idle();
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a new row from the adapter instead of reading a list child, so the position is an
	 * adapter position and rows off screen can be read too.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String[] codes(ListView list) {
		// Runs pending main-thread work first, so the order read here includes the latest change.
		shadowOf(Looper.getMainLooper()).idle();
		String[] codes = new String[list.getAdapter().getCount()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = ((TextView) row(list, i).findViewById(R.id.SummaryText)).getText().toString();
		}
		return codes;
	}
}
