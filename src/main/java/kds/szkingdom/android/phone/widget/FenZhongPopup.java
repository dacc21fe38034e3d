package kds.szkingdom.android.phone.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import custom.szkingdom2014.android.phone.R;

/**
 * The 分钟 drop-down of the stock detail: 60, 30, 15 and 5 minute K-lines. A choice shows that
 * period in the view (KdsStockDataInfoView.updateKlineType) and closes the drop-down.
 */
class FenZhongPopup implements View.OnClickListener {

	/** The items of kds_kline_shizhong_pop_layout and their periods. */
	static final int[] ITEM_IDS = { R.id.shizhong_60fen, R.id.shizhong_30fen, R.id.shizhong_15fen, R.id.shizhong_5fen };
	static final short[] ITEM_TYPES = { 268, 262, 259, 257 };

	private final KdsStockDataInfoView view;
	private final PopupWindow popup;

	FenZhongPopup(KdsStockDataInfoView view, Activity activity) {
		this.view = view;
		View content = LayoutInflater.from(activity).inflate(R.layout.kds_kline_shizhong_pop_layout, null);
		for (int id : ITEM_IDS) {
			content.findViewById(id).setOnClickListener(this);
		}
		popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
	}

	/** Opens the drop-down under anchor. */
	void showAt(View anchor) {
		popup.showAsDropDown(anchor);
	}

	void setDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ITEM_IDS.length; i++) {
			if (v.getId() == ITEM_IDS[i]) {
				popup.dismiss();
				view.updateKlineType(ITEM_TYPES[i]);
				return;
			}
		}
	}
}
