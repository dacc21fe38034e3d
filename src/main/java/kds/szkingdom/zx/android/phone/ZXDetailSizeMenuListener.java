package kds.szkingdom.zx.android.phone;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarView.OnCompleteMenuLayoutListener;
import com.fennovik.framework.view.KdsTextSizeSlipButton;
import com.fennovik.modemain.android.phone.R;

/**
 * The size button of the H5 news detail's action bar: it opens the size row; the chosen size is
 * kept and applied to the page.
 */
class ZXDetailSizeMenuListener implements OnCompleteMenuLayoutListener {

	private final ZXDetailSherlockFragment fragment;

	ZXDetailSizeMenuListener(ZXDetailSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(View view) {
		view.findViewById(R.id.tv_script_size).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final WebSettingsManager manager = WebSettingsManager.getInstance();
				fragment.textSizeSlip = KdsTextSizeSlipButton.showUnder(v, fragment.slipBgColors,
						manager.getTextSizeLevel(), new KdsTextSizeSlipButton.OnSizeSelectedListener() {
							@Override
							public void onSizeSelected(int level) {
								manager.setTextSizeLevel(level);
							}
						});
			}
		});
	}
}
