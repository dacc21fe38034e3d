/*
 * Sets the view's arrow back to the downward kds_fenzhong_svg_down icon when the 分钟 drop-down
 * closes.
 */
package kds.szkingdom.android.phone.widget;

import android.widget.PopupWindow;

import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * The 分钟 drop-down closed: its arrow points down again.
 */
class FenZhongDismissListener implements PopupWindow.OnDismissListener {

	private final KdsStockDataInfoView view;

	FenZhongDismissListener(KdsStockDataInfoView view) {
		this.view = view;
	}

	@Override
	public void onDismiss() {
		// SVGManager returns null when no drawable has that name, so the arrow then gets a null
		// renderer.
		view.arrowView.setSVGRenderer(SVGManager.getSVGParserRenderer(view.activity, "kds_fenzhong_svg_down"), null);
	}
}
