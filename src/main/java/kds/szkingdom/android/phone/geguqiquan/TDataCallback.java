package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.hq.HQGgQqTDataProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of one expiry's T quote: the strikes become the table's middle column, the calls its
 * left pane (volume outermost, price next to the strike), the puts its right pane (price next to
 * the strike); then the table at index is rebuilt. Any answer ends the progress.
 */
class TDataCallback extends UINetReceiveListener {

	private final KdsGgqqDetailsActivity detail;
	private final int index;

	TDataCallback(KdsGgqqDetailsActivity detail, Activity activity, int index) {
		super(activity);
		this.detail = detail;
		this.index = index;
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg) {
		super.onShowStatus(status, msg);
		detail.hideNetReqProgress();
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		HQGgQqTDataProtocol p = (HQGgQqTDataProtocol) protocol;
		int n = p.resp_count;
		detail.requestCount = n;
		detail.headerLabels = p.resp_strike;
		String[][] upper = new String[8][n];
		String[][] lower = new String[8][n];
		for (int r = 0; r < n; r++) {
			for (int f = 0; f < 8; f++) {
				upper[f][r] = p.resp_put[r][f];
				lower[7 - f][r] = p.resp_call[r][f];
			}
		}
		detail.upperFirstValues = upper[0];
		detail.upperSecondValues = upper[1];
		detail.upperThirdValues = upper[2];
		detail.upperFourthValues = upper[3];
		detail.upperFifthValues = upper[4];
		detail.upperSixthValues = upper[5];
		detail.upperSeventhValues = upper[6];
		detail.upperEighthValues = upper[7];
		detail.lowerFirstValues = lower[0];
		detail.lowerSecondValues = lower[1];
		detail.lowerThirdValues = lower[2];
		detail.lowerFourthValues = lower[3];
		detail.lowerFifthValues = lower[4];
		detail.lowerSixthValues = lower[5];
		detail.lowerSeventhValues = lower[6];
		detail.lowerEighthValues = lower[7];
		// The table's own header is the current one, whose arrow updateDetailPage sets.
		detail.currentCategoryView = (CategoryView2) detail.detailsContainer.getChildAt(2 * index);
		detail.updateDetailPage(index);
	}
}
