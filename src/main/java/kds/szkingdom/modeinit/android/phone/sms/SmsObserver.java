package kds.szkingdom.modeinit.android.phone.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.lanvavio.common.util.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox: when a message arrives, the first run of codeLength digits in the newest
 * message is sent to the handler (what MSG_CODE, obj the code), which fills the code field.
 * Without the READ_SMS permission nothing is read.
 */
public class SmsObserver extends ContentObserver {

	public static final int MSG_CODE = 1;
	private static final Uri INBOX = Uri.parse("content://sms/inbox");

	private final Context context;
	private final Handler handler;
	private final EditText codeEdit;
	private final Pattern code;

	public SmsObserver(Context context, Handler handler, EditText codeEdit, int codeLength) {
		super(handler);
		this.context = context;
		this.handler = handler;
		this.codeEdit = codeEdit;
		this.code = Pattern.compile("(?<!\\d)\\d{" + codeLength + "}(?!\\d)");
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(INBOX, new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				Matcher m = code.matcher(cursor.getString(0));
				if (m.find()) {
					handler.obtainMessage(MSG_CODE, m.group()).sendToTarget();
				}
			}
		} catch (RuntimeException e) {
			// No permission to read the inbox: the code is typed in.
			Logger.debug("SmsObserver", "sms not read for " + codeEdit.getId() + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
