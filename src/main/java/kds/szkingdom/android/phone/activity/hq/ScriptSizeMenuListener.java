package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarView.OnCompleteMenuLayoutListener;
import com.fennovik.framework.view.KdsTextSizeSlipButton;

import custom.szkingdom2014.android.phone.R;

/**
 * The size button of a stock news page's action bar: it opens the size row; the chosen size is
 * kept and applied to the page.
 */
class ScriptSizeMenuListener implements OnCompleteMenuLayoutListener {

	private final HQZXDetailFragment fragment;

	ScriptSizeMenuListener(HQZXDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(View view) {
		view.findViewById(R.id.tv_script_size).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KdsTextSizeSlipButton.showUnder(v, fragment.slipBgColors,
						kds.szkingdom.zx.android.phone.WebSettingsManager.getInstance().getTextSizeLevel(),
						new KdsTextSizeSlipButton.OnSizeSelectedListener() {
							@Override
							public void onSizeSelected(int level) {
								kds.szkingdom.zx.android.phone.WebSettingsManager.getInstance().setTextSizeLevel(level);
							}
						});
			}
		});
	}
}
