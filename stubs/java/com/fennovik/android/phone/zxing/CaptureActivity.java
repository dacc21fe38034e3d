// Stand-in for the QR-code scanner screen (camera preview and decoding); not the real scanner.
// There is no camera here: the code a scan would read is typed in.
package com.fennovik.android.phone.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 扫描二维码: returns RESULT_OK with the extra INVITATION_CODE (the text of the scanned code), or
 * RESULT_CANCELED when left without one.
 */
public class CaptureActivity extends Activity {

	public static final String EXTRA_INVITATION_CODE = "INVITATION_CODE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tip = new TextView(this);
		tip.setText("扫描二维码");
		layout.addView(tip);
		final EditText code = new EditText(this);
		code.setHint("二维码内容");
		layout.addView(code);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = code.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					setResult(RESULT_CANCELED);
				} else {
					setResult(RESULT_OK, new Intent().putExtra(EXTRA_INVITATION_CODE, text));
				}
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
