package kds.szkingdom.android.phone.geguqiquan;

import android.content.Intent;

import com.fennovik.common.protocol.hq.HQGgQqProtocol;

/**
 * A tapped underlying of the T quote opens its options detail (all expiries), starting at the
 * nearest one.
 */
class AdapterCallback implements GgQqTAdapter.Callback {

	/** The options detail screen, named so the list does not depend on it. */
	static final String DETAIL_ACTIVITY = "kds.szkingdom.android.phone.geguqiquan.KdsGgqqDetailsActivity";

	private final GgQqTSherlockFragment fragment;

	AdapterCallback(GgQqTSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClickUnderlying(HQGgQqProtocol data, int underlying) {
		Intent intent = new Intent();
		intent.setClassName(fragment.getActivity(), DETAIL_ACTIVITY);
		intent.putExtra("marketID", data.resp_market[underlying]);
		intent.putExtra("STOCKCODE", data.resp_code[underlying]);
		intent.putExtra("STOCKNAME", data.resp_name[underlying]);
		intent.putExtra("ExpireDate", data.resp_expireDates[underlying]);
		intent.putExtra("SurplusDays", data.resp_surplusDays[underlying]);
		intent.putExtra("index", data.resp_expireDates[underlying].length);
		fragment.startActivity(intent);
	}
}
