/*
 * Shows one push message's title and content; setMessage stores them beforehand and onResume
 * copies them into the text views found in onViewCreated. While the view exists, a receiver
 * registered for "action.showMsg.onNew" opens a further detail fragment for each new message, and
 * onDestroy unregisters it.
 */
package kds.szkingdom.wo.android.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.modemain.android.phone.R;

/**
 * 消息详情的Fragment
 */
public class MessageDetailFragment extends BaseSherlockFragment {

	private static final String TAG = "MessageDetailFragment";
	private TextView txt_title;
	private TextView txt_content;
	private TextView txt_time;
	private String title;
	private String content;
	private String time;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this custom action is handled; other broadcasts fall through with no effect.
			if (intent.getAction().equals("action.showMsg.onNew")) {
				String msgTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				String msgContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
				int notifactionId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
				MessageDetailFragment fragment = new MessageDetailFragment();
				// The tag is the notification id as text when one is present, e.g. "42"; when the
				// extra is absent the default 0 makes the message content the tag instead.
				fragment.setKdsTag(notifactionId != 0 ? notifactionId + "" : msgContent);
				fragment.setMessage(msgTitle, msgContent);
				switchFragmentForStack(fragment);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_message_detail_layout, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guards unregistering with null checks on the activity and the receiver.
		if (mActivity != null && mBroadcastReceiver != null) {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// setMessage must be called before the fragment resumes, or both fields show null text.
		txt_title.setText(title);
		txt_content.setText(content);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setTitle("消息详情");
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();

	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);

		txt_title = (TextView) contentView.findViewById(R.id.txt_title);
		txt_content = (TextView) contentView.findViewById(R.id.txt_content);
		txt_time = (TextView) contentView.findViewById(R.id.txt_time);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.showMsg.onNew");
		// Registered against the host activity, so it must be unregistered there in onDestroy.
		mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	public void setMessage(String title, String content) {
		this.title = title;
		this.content = content;
	}
}
