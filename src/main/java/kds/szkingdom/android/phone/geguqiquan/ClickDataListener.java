package kds.szkingdom.android.phone.geguqiquan;

import android.view.View;

import com.lanvavio.hejubao.common.hq.MyOnClick;

/**
 * The underlying's header: asks for the open table's quote again. A tap anywhere on the header
 * calls onClickMore.
 */
class ClickDataListener implements MyOnClick.OnClickCategoryListener {

	private final KdsGgqqDetailsActivity detail;

	ClickDataListener(KdsGgqqDetailsActivity detail) {
		this.detail = detail;
	}

	@Override
	public void onClickLeft(View view) {
	}

	@Override
	public void onClickMore(View view) {
		detail.refresh();
	}
}
