package com.lanvavio.hejubao.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message screens as far as their code goes: the list (nothing fills it) and one message. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Test
	public void listOpensEmptyAndTheDetailShowsTheMessageOfItsExtras() {
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		assertEquals(0, ((ListView) list.findViewById(R.id.message_list)).getAdapter().getCount());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageInfoActivity.class)
				.putExtra(MessageInfoActivity.IntentKey.TITLE, "系统公告")
				.putExtra(MessageInfoActivity.IntentKey.TIME, "2026-12-16 10:00")
				.putExtra(MessageInfoActivity.IntentKey.MESSAGE, "春节休市安排");
		MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
		assertEquals("系统公告", ((TextView) info.findViewById(R.id.message_title)).getText().toString());
		assertEquals("2026-12-16 10:00", ((TextView) info.findViewById(R.id.message_time)).getText().toString());
		assertEquals("春节休市安排", ((TextView) info.findViewById(R.id.message_content)).getText().toString());
	}
}
