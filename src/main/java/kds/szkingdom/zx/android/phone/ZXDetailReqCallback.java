/*
 * Handles the reply to a news detail request. A status change hides the hosting activity's
 * progress indicator. A successful reply with a nonzero server code only toasts the server's
 * message. Otherwise the reply's title, source, time and content are stored as a JSON object in
 * the fragment's cache under the news id, then written into the fragment's views.
 */
package kds.szkingdom.zx.android.phone;

import android.app.Activity;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXDetailProtocol;
import com.fennovik.framework.view.KdsToast;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.util.lang.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to the news detail request: the item is shown and kept in the cache under its id (the
 * key the fragment reads first; the request is named "zx_detatil_" + id), so the next visit
 * needs no request.
 */
class ZXDetailReqCallback extends UINetReceiveListener {

	/**
	 * The news id is recovered by stripping this prefix from the reply's flag: a flag of
	 * "zx_detatil_123" gives the key "123".
	 */
	private static final String NAME_PREFIX = "zx_detatil_";

	private final KdsZXDetailSherlockFragment fragment;

	ZXDetailReqCallback(KdsZXDetailSherlockFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg) {
		super.onShowStatus(status, msg);
		if (activity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) activity).hideNetReqProgress();
		}
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		super.onSuccess(msg, protocol);
		ZXDetailProtocol detail = (ZXDetailProtocol) protocol;
		// Returning here leaves the cache and the views untouched. An empty server message falls
		// back to the fixed failure text.
		if (detail.serverErrCode != 0) {
			KdsToast.show(activity, StringUtils.isEmpty(detail.serverMsg) ? "资讯加载失败" : detail.serverMsg);
			return;
		}
		String name = detail.getFlag();
		// A null flag, or one without the prefix, is used unchanged as the cache key.
		String newsId = name != null && name.startsWith(NAME_PREFIX) ? name.substring(NAME_PREFIX.length()) : name;
		try {
			fragment.cache.put(newsId, new JSONObject().put("title", detail.resp_title)
					.put("source", detail.resp_source).put("time", detail.resp_time)
					.put("content", detail.resp_content));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The views are written only when the title view exists, so a reply that arrives without
		// views still fills the cache.
		if (fragment.titleView != null) {
			fragment.titleView.setText(detail.resp_title);
			fragment.sourceTimeView.setText(detail.resp_source + "　" + detail.resp_time);
			fragment.contentView.setText(detail.resp_content);
		}
	}
}
