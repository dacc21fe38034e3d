/*
 * Base for one tab page's loader: subclasses build the content view and fetch data in the
 * lifecycle hooks, while this class gives them three shared helpers. One opens the stock detail
 * screen for a row of a table, one sends requests through ConnServer, and one shows a busy
 * indicator. That indicator is either the host's title-bar progress bar or a single ProgressDialog
 * kept across calls. The fields below record which of the two is showing, so that hideNetReqDialog
 * and onDestroy can remove it.
 */
package com.lanvavio.hejubao.common.hq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.ui.hq.HQStockDataInfoActivity;
import com.lanvavio.hejubao.server.ConnServer;

/**
 * 页面加载器：一个Tab页的内容View及其数据请求。
 * KdsBaseViewLayout显示它的View时调用onResume，切走时调用onPause；宿主页面在下拉、轮询时调用
 * refresh、autoRefresh，销毁时调用onDestroy。
 */
public abstract class KdsBaseViewLoader {

	/**
	 * Starts the detail screen; showNetReqDialog is given its own activity, which may be a
	 * different one.
	 */
	protected Activity activity;
	/**
	 * Reused for as long as dialogOwner stays the same activity, and kept after hiding so the next
	 * show does not build a new one.
	 */
	private ProgressDialog netReqDialog;
	private Activity dialogOwner;
	/**
	 * Non-null only while that activity's title-bar progress bar is shown, so hiding knows to turn
	 * it off.
	 */
	private BaseActionBarActivity progressHost;

	public KdsBaseViewLoader(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 打开rows第position行的个股详情（同HuShenFragment、GuZhiFragment）：详情页在rows各行间切换。
	 * cols依次为名称、代码、市场、类型所在的列，from为HQ_FROM。
	 */
	protected void openStockDetail(String[][] rows, int position, int[] cols, int from) {
		// cols gives, in order, the columns of name, code, market and type in rows[position];
		// market and type are parsed and cast to short.
		KActivityMgr.setIndex(position);
		ViewParams.bundle.putString("HQ_STOCKNAME", rows[position][cols[0]]);
		ViewParams.bundle.putString("HQ_STOCKCODE", rows[position][cols[1]]);
		ViewParams.bundle.putShort("HQ_MARKETID", (short) NumberUtils.toInt(rows[position][cols[2]]));
		ViewParams.bundle.putShort("HQ_STOCKTYPE", (short) NumberUtils.toInt(rows[position][cols[3]]));
		ViewParams.bundle.putInt("HQ_FROM", from);
		ViewParams.bundle.putInt("HQ_POSITION", position);
		// The cache is cleared before it is filled, so the detail screen steps only through these
		// rows.
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(rows, cols);
		activity.startActivity(new Intent(activity, HQStockDataInfoActivity.class).putExtras(ViewParams.bundle));
	}

	/** 发送请求，应答交给listener（宿主可以是任一Activity） */
	public void sendServer(AProtocol protocol, EMsgLevel msgLevel, INetReceiveListener listener, int serverType) {
		ConnServer.sendServer(protocol, msgLevel, listener, serverType, false);
	}

	/** 创建本页的内容View */
	public abstract View getContentView();

	/** 页面显示：子类在此请求数据 */
	public void onResume() {
	}

	/** 页面切走或宿主暂停 */
	public void onPause() {
	}

	/** 手动刷新（下拉、刷新按钮） */
	public void refresh() {
	}

	/** 定时轮询刷新 */
	public void autoRefresh() {
	}

	public void onDestroy() {
		// The base's own hiding: a subclass's hideNetReqDialog may touch a view never created.
		hideOwnDialog();
		netReqDialog = null;
		dialogOwner = null;
	}

	/**
	 * 请求中提示：宿主为BaseActionBarActivity时显示其标题栏进度条，否则显示进度对话框。
	 */
	public void showNetReqDialog(Activity activity) {
		// A finishing activity can no longer take a dialog window, so nothing is shown.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// The title-bar path is taken only when the layout has R.id.progress; no dialog is made
		// then.
		if (activity instanceof BaseActionBarActivity && activity.findViewById(R.id.progress) != null) {
			progressHost = (BaseActionBarActivity) activity;
			progressHost.showProgressBar();
			return;
		}
		// Example: a dialog made for A is showing and B calls; A's dialog is dismissed and a new
		// one is made for B.
		if (netReqDialog == null || dialogOwner != activity) {
			if (netReqDialog != null && netReqDialog.isShowing()) {
				netReqDialog.dismiss();
			}
			dialogOwner = activity;
			netReqDialog = new ProgressDialog(activity);
			netReqDialog.setMessage("正在加载数据…");
			netReqDialog.setCancelable(true);
		}
		// Repeated calls while the dialog is up do not show it twice.
		if (!netReqDialog.isShowing()) {
			netReqDialog.show();
		}
	}

	public void hideNetReqDialog() {
		hideOwnDialog();
	}

	/**
	 * Both indicators are checked, because earlier calls may have used either one.
	 */
	private void hideOwnDialog() {
		if (progressHost != null) {
			progressHost.hideProgressBar();
			progressHost = null;
		}
		if (netReqDialog != null && netReqDialog.isShowing()) {
			netReqDialog.dismiss();
		}
	}
}
