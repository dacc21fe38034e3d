package kds.szkingdom.android.phone.geguqiquan;

import android.view.View;

import com.lanvavio.hejubao.common.hq.MyOnClick;

/**
 * An expiry's header: opens or closes its table, whose chain was asked for when the screen opened
 * (the arrow follows). A tap anywhere on the header calls onClickMore.
 */
class ClickMoreListener implements MyOnClick.OnClickCategoryListener {

	private final KdsGgqqDetailsHorizontalScroolView table;

	ClickMoreListener(KdsGgqqDetailsHorizontalScroolView table) {
		this.table = table;
	}

	@Override
	public void onClickLeft(View view) {
	}

	@Override
	public void onClickMore(View view) {
		CategoryView2 header = (CategoryView2) view;
		if (table.getVisibility() == View.VISIBLE) {
			table.setVisibility(View.GONE);
			header.setIndicatorDirectionRight();
		} else {
			table.setVisibility(View.VISIBLE);
			header.setIndicatorDirectionLeft();
		}
		header.invalidate();
	}
}
