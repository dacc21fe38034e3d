package kds.szkingdom.android.phone.geguqiquan;

/**
 * A table scrolled by hand: the title row and the other tables follow it.
 */
class ScrollSyncListener implements ScrollOffsetListener {

	private final KdsGgqqDetailsActivity detail;
	private final KdsGgqqDetailsHorizontalScroolView source;

	ScrollSyncListener(KdsGgqqDetailsActivity detail, KdsGgqqDetailsHorizontalScroolView source) {
		this.detail = detail;
		this.source = source;
	}

	@Override
	public void onScrollOffset(int offsetX, int offsetY) {
		DetailScrollListener.follow(detail, source, offsetX, offsetY);
	}
}
