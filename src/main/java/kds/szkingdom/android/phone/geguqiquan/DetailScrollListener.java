package kds.szkingdom.android.phone.geguqiquan;

import android.view.View;

/**
 * The title row scrolled by hand: every table follows it.
 */
class DetailScrollListener implements ScrollOffsetListener {

	private final KdsGgqqDetailsActivity detail;

	DetailScrollListener(KdsGgqqDetailsActivity detail) {
		this.detail = detail;
	}

	@Override
	public void onScrollOffset(int offsetX, int offsetY) {
		follow(detail, detail.detailsTitleView, offsetX, offsetY);
	}

	/** Moves the title row and every table but source to the offsets of source's panes. */
	static void follow(KdsGgqqDetailsActivity detail, TwowayHorizontalScroolView source, int leftX, int rightX) {
		if (detail.detailsTitleView != source) {
			detail.detailsTitleView.scrollLeftTo(leftX, 0);
			detail.detailsTitleView.scrollRightTo(rightX, 0);
		}
		for (int i = 0; i < detail.detailsContainer.getChildCount(); i++) {
			View child = detail.detailsContainer.getChildAt(i);
			if (child instanceof KdsGgqqDetailsHorizontalScroolView && child != source) {
				((KdsGgqqDetailsHorizontalScroolView) child).scrollLeftTo(leftX, 0);
				((KdsGgqqDetailsHorizontalScroolView) child).scrollRightTo(rightX, 0);
			}
		}
	}
}
