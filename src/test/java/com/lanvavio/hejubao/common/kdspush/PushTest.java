/*
 * Runs the push path under Robolectric against a PushStandIn server, and also feeds
 * LongConnection.getData hand-made frames from byte streams. setUp registers one receiver for the
 * three push actions and collects each intent it gets. Tests idle the main looper before reading
 * them. The service tests point the XT_SERVER preferences at the server's port and start
 * PushService. They poll with waitFor for a registration, a heartbeat or acknowledgements. At the
 * end they destroy the service and wait for the connection to drop before stopping the server.
 */
package com.lanvavio.hejubao.common.kdspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.protocol.coder.KCodeEngine;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.ui.MessageInfoActivity;
import com.lanvavio.hejubao.ui.MessageListActivity;
import com.lanvavio.standin.PushStandIn;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The push long connection: register, heartbeat, a push in, its broadcast and acknowledgement;
 * the pushes' notifications and the open message list.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the receiver from setUp, in the order the broadcasts arrive.
	 */
	private final List<Intent> received = new ArrayList<Intent>();

	@Before
	public void setUp() {
		IntentFilter filter = new IntentFilter();
		// The alert, news and notice actions, which the tests pair with push types 1, 2 and 3.
		for (int action : new int[] { R.string.push_action_gpyj, R.string.push_action_zx, R.string.push_action_gg }) {
			filter.addAction(app.getString(action));
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, filter);
	}

	@Test
	public void serviceRegistersKeepsBeatingAndAPushArrivesAsTheBroadcast() throws Exception {
		final PushStandIn push = new PushStandIn(1).start();
		SharedPreferenceUtils.setPreference("XT_SERVER", "XT_URL", "127.0.0.1");
		SharedPreferenceUtils.setPreference("XT_SERVER", "XT_PORT", push.getPort());
		// The service registers under this device id, and the server is queried by the same id.
		final String kdsid = SysConfigs.ANDROID_ID;
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);

		// At least one heartbeat must reach the server before a push is sent.
		waitFor(() -> push.isConnected(kdsid) && push.getHeartbeats() >= 1);
		push.push(kdsid, "12", 1, "浦发银行 涨幅超过5%");
		waitFor(() -> push.getAcks().size() == 1);
		// Broadcasts are posted to the main looper, and idling it delivers them to the receiver.
		shadowOf(Looper.getMainLooper()).idle();

		// The acknowledgement carries the jump value and the type, joined by "@#".
		assertEquals("12@#1", push.getAcks().get(0));
		assertEquals(1, received.size());
		assertEquals("浦发银行 涨幅超过5%", received.get(0).getStringExtra("NEWS_GPYJ"));
		AlarmManager alarm = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The service schedules an alarm whose intent carries PushAlarmUtil.ACTION.
		assertEquals(PushAlarmUtil.ACTION, shadowOf(shadowOf(alarm).getNextScheduledAlarm().operation)
				.getSavedIntent().getAction());

		service.destroy();
		// Waiting for the disconnect keeps the connection from outliving the test.
		waitFor(() -> !push.isConnected(kdsid));
		push.stop();
	}

	/** Frames with a Content-Length; "<jump>@#<type>" picks the broadcast; each push is acknowledged. */
	@Test
	public void framedPacketsAreSortedByTheirTypeAndAcknowledged() throws Exception {
		// The id, the "3" field and the key come back in each acknowledgement body in that order,
		// and the host and port come back in its Host header.
		LongConnection.setData("k1", "10001", "3", "127.0.0.1", 9, app);
		// With alerts switched off, the type 1 frame is still acknowledged but not broadcast, and
		// the state stays off afterwards.
		PushStateMgr.getInstance().setGPYJState(false);
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		// This frame's fourth string is a time text and its message is empty; it produces neither
		// a broadcast nor an acknowledgement.
		in.write(frame("2026-12-16 10:00:00", "")); // a heartbeat's answer
		in.write(frame("7@#2", "新闻"));
		in.write(frame("0@#3", "公告"));
		in.write(frame("3@#1", "预警")); // switched off
		ByteArrayInputStream stream = new ByteArrayInputStream(in.toByteArray());
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(sent);
		// Each call reads one frame, sized by its Content-Length.
		for (int i = 0; i < 4; i++) {
			LongConnection.getData(stream, KCodeEngine.create(), bos);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, received.size());
		assertEquals(app.getString(R.string.push_action_zx), received.get(0).getAction());
		assertEquals("新闻", received.get(0).getStringExtra("NEWS_TSZX"));
		assertEquals(app.getString(R.string.push_action_gg), received.get(1).getAction());
		assertEquals("公告", received.get(1).getStringExtra("NEWS_GG"));
		// ISO-8859-1 maps each byte to one char and back, so the encoded bodies survive the round
		// trip through String.
		String[] acks = new String(sent.toByteArray(), StandardCharsets.ISO_8859_1).split("POST / HTTP/1.1\r\n");
		assertEquals(4, acks.length); // "" and three acknowledgements
		for (int i = 1; i < 4; i++) {
			assertTrue(acks[i].startsWith("Host:127.0.0.1:9\r\nConnection: Keep-Alive\r\nContent-Length:"));
			// The body starts after the blank line that ends the headers. Frames arrive as command
			// 2012/2 and each acknowledgement goes out as 2012/3.
			byte[][] ack = KCodeEngine.create().decode(acks[i].substring(acks[i].indexOf("\r\n\r\n") + 4)
					.getBytes(StandardCharsets.ISO_8859_1));
			assertEquals(2012, KCodeEngine.getMainCmd(ack[0]));
			assertEquals(3, KCodeEngine.getSubCmd(ack[0]));
			ResponseDecoder r = new ResponseDecoder(ack[1]);
			assertEquals("10001/3/k1", r.getString() + "/" + r.getString() + "/" + r.getString());
			// The fourth string echoes the frame's jump@#type, in the order the frames were read.
			assertEquals(new String[] { "7@#2", "0@#3", "3@#1" }[i - 1], r.getString());
		}
		assertFalse(PushStateMgr.getInstance().getGPYJState());
	}

	@Test
	public void aFrameCutShortByTheServerIsNotDecoded() throws Exception {
		LongConnection.setData("k1", "10001", "3", "127.0.0.1", 9, app);
		byte[] whole = frame("7@#2", "新闻");
		// The frame is two bytes short of its Content-Length, so reading the body reaches the end
		// of the stream.
		ByteArrayInputStream cut = new ByteArrayInputStream(Arrays.copyOf(whole, whole.length - 2));
		try {
			LongConnection.getData(cut, KCodeEngine.create(), new BufferedOutputStream(new ByteArrayOutputStream()));
			fail("a cut frame was read");
		} catch (EOFException expected) {
			// the connection is gone; PushAlarmUtil connects again
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, received.size());
	}

	@Test
	public void twoPushesShowTwoNotificationsAndJoinTheOpenListWhoseRowOpensItsMessage() throws Exception {
		// The list is open before the pushes arrive, so its adapter must pick them up while it is
		// shown.
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		final PushStandIn push = new PushStandIn(60).start();
		SharedPreferenceUtils.setPreference("XT_SERVER", "XT_URL", "127.0.0.1");
		SharedPreferenceUtils.setPreference("XT_SERVER", "XT_PORT", push.getPort());
		final String kdsid = SysConfigs.ANDROID_ID;
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		waitFor(() -> push.isConnected(kdsid));
		push.push(kdsid, "12", 1, "浦发银行 涨幅超过5%");
		// Type 3 is the notice push; together with the type 1 push that makes two notifications,
		// two list rows and two acknowledgements.
		push.push(kdsid, "0", 3, "春节休市安排");
		waitFor(() -> push.getAcks().size() == 2);
		shadowOf(Looper.getMainLooper()).idle();

		Map<String, String> expected = new HashMap<String, String>();
		expected.put("股票预警", "浦发银行 涨幅超过5%");
		expected.put("系统公告", "春节休市安排");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(2, notifications.size());
		for (Notification notification : notifications) {
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, open).setup().get();
			String title = ((TextView) info.findViewById(R.id.message_title)).getText().toString();
			// expected.remove hands out each title's text only once, so two notifications with the
			// same title fail here.
			assertEquals(expected.remove(title), ((TextView) info.findViewById(R.id.message_content)).getText().toString());
			assertTrue(((TextView) info.findViewById(R.id.message_time)).getText().length() > 0);
		}

		ListView rows = (ListView) list.findViewById(R.id.message_list);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("股票预警", text(rows.getAdapter().getView(0, null, rows), R.id.message_title));
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("系统公告", text(row, R.id.message_title));
		assertEquals("春节休市安排", text(row, R.id.message_content));
		// An unread row shows its marker in red (238, 81, 64); once the row has been clicked, a
		// newly built row shows it white.
		assertEquals(Color.rgb(238, 81, 64), ((ColorDrawable) row.findViewById(R.id.message_is_new).getBackground()).getColor());
		row.performClick();
		// The click starts MessageInfoActivity with the row's message and time as extras.
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MessageInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("春节休市安排", next.getStringExtra(MessageInfoActivity.IntentKey.MESSAGE));
		assertEquals(text(row, R.id.message_time), next.getStringExtra(MessageInfoActivity.IntentKey.TIME));
		row = rows.getAdapter().getView(1, null, rows);
		assertEquals(Color.WHITE, ((ColorDrawable) row.findViewById(R.id.message_is_new).getBackground()).getColor());

		service.destroy();
		waitFor(() -> !push.isConnected(kdsid));
		push.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds one server frame: six strings, the fourth being a4, then the message. They are
	 * encoded with KCodeEngine as command 2012/2 and prefixed by an HTTP 200 head whose
	 * Content-Length is the packet's length.
	 */
	private static byte[] frame(String a4, String text) {
		RequestCoder body = new RequestCoder();
		for (String s : new String[] { "10001", "3", "k1", a4, "", "" }) {
			body.addString(s, false);
		}
		body.addString(text, true);
		byte[] packet = KCodeEngine.create().encodeReply(2012, 2, 1, 0, (byte) 0, (byte) 0, 0, null, body.getData());
		byte[] head = ("HTTP/1.1 200 OK\r\nContent-Length:" + packet.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
		byte[] all = new byte[head.length + packet.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(packet, 0, all, head.length, packet.length);
		return all;
	}

	/**
	 * Polls every 50 ms for up to 100 tries, about five seconds, then checks once more so a
	 * condition met during the last sleep still passes.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}
}
