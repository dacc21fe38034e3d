package kds.szkingdom.zx.android.phone;

import android.util.TypedValue;
import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarView.OnCompleteMenuLayoutListener;
import com.fennovik.framework.view.KdsTextSizeSlipButton;
import com.fennovik.modemain.android.phone.R;

/**
 * The size button of the native news detail's action bar: the news text takes the size chosen
 * for news pages (kept for all of them).
 */
class ZXDetailMenuListener implements OnCompleteMenuLayoutListener {

	/** Size of the news text at 中 (sp). */
	private static final float CONTENT_SP = 16;

	private final KdsZXDetailSherlockFragment fragment;

	ZXDetailMenuListener(KdsZXDetailSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(View view) {
		final WebSettingsManager manager = WebSettingsManager.getInstance();
		applySize(manager);
		view.findViewById(R.id.tv_script_size).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KdsTextSizeSlipButton.showUnder(v, fragment.slipBgColors, manager.getTextSizeLevel(),
						new KdsTextSizeSlipButton.OnSizeSelectedListener() {
							@Override
							public void onSizeSelected(int level) {
								manager.setTextSizeLevel(level);
								applySize(manager);
							}
						});
			}
		});
	}

	private void applySize(WebSettingsManager manager) {
		if (fragment.contentView != null) {
			fragment.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_SP * manager.getTextScale());
		}
	}
}
