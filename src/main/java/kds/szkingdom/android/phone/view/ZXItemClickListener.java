package kds.szkingdom.android.phone.view;

import android.content.Intent;
import android.view.View;

import kds.szkingdom.commons.android.webkit.KdsZXListBaseSherlockFragment;

/**
 * A news row: opens the news detail screen with the item's title and id (rows {time, title, id}).
 */
class ZXItemClickListener implements View.OnClickListener {

	/** The news detail screen (kds zx), named here so this view does not depend on it. */
	static final String DETAIL_ACTIVITY = "kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity";

	private final KdsFKlineZixunLayoutNew layout;
	private final String[][] list;
	private final int index;

	ZXItemClickListener(KdsFKlineZixunLayoutNew layout, String[][] list, int index) {
		this.layout = layout;
		this.list = list;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(v.getContext(), DETAIL_ACTIVITY);
		intent.putExtra("title", list[index][1]);
		intent.putExtra("KDS_ZX_TITLE_ID", list[index][2]);
		intent.putExtra("url", KdsZXListBaseSherlockFragment.newsPageUrl(list[index][2]));
		layout.activity.startActivity(intent);
	}
}
