package com.lanvavio.hejubao.common.hq;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Leaving the 行情 tab before the 沪深 list was built (its reply still out) ends the request
 * progress without the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HqHuShenViewLoaderTest {

	@Test
	public void pauseBeforeTheListIsBuiltDoesNotFail() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new HqHuShenViewLoader(activity).onPause();
	}
}
