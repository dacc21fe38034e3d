/*
 * Reply listener for the index quote request. It hides the spinner, turns the HQZX reply into text
 * rows and colour codes, and passes them to the fragment's market bar.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/** 上证指数、深证成指的行情应答：更新指数栏（列同自选股列表）。 */
class IndexQuoteCallback extends UINetReceiveListener {
    private final KdsUserStockSherlockFragment fragment;

    IndexQuoteCallback(KdsUserStockSherlockFragment fragment, Activity activity) {
	super(activity);
	this.fragment = fragment;
    }

    @Override
    protected void onSuccess(NetMsg msg, AProtocol protocol) {
	fragment.hideNetReqDialog();
	// A wrong protocol, a destroyed view or a missing market bar ends the call after the spinner
	// is hidden.
	if (!(protocol instanceof HQZXProtocol) || fragment.getView() == null || fragment.marketBarView == null)
	    return;
	String[][][] table = UserStockCallback2.rows((HQZXProtocol) protocol, fragment.columnCount, false);
	if (table[0].length == 0)
	    return;
	// 指数栏按两行读颜色：只回一行时补一行
	int[][] colors = UserStockCallback2.toColors(table[1]);
	// With one row returned, colors is [c0]. It becomes [c0, an array of zeros of the same
	// length], so the second row has all-zero colour codes.
	if (colors.length < 2) {
	    int[][] two = new int[2][];
	    two[0] = colors[0];
	    two[1] = new int[colors[0].length];
	    colors = two;
	}
	fragment.marketBarView.setData(table[0], colors);
    }
}
