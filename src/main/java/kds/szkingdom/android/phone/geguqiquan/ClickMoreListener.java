package kds.szkingdom.android.phone.geguqiquan;

import android.view.View;

import com.lanvavio.hejubao.common.hq.MyOnClick;

/**
 * An expiry's header: opens or closes its table (the arrow follows); an opened table becomes the
 * current one and asks for its quote.
 */
class ClickMoreListener implements MyOnClick.OnClickCategoryListener {

	private final KdsGgqqDetailsActivity detail;
	private final KdsGgqqDetailsHorizontalScroolView table;

	ClickMoreListener(KdsGgqqDetailsActivity detail, KdsGgqqDetailsHorizontalScroolView table) {
		this.detail = detail;
		this.table = table;
	}

	@Override
	public void onClickLeft(View view) {
		onClickMore(view);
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
			int position = 0;
			for (int i = 0; i < detail.detailsContainer.getChildCount(); i++) {
				View child = detail.detailsContainer.getChildAt(i);
				if (child == table) {
					break;
				}
				if (child instanceof KdsGgqqDetailsHorizontalScroolView) {
					position++;
				}
			}
			detail.currentIndex = position;
			detail.requestPage(false, position);
		}
		header.invalidate();
	}
}
