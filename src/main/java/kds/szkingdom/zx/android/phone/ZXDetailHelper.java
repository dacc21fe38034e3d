package kds.szkingdom.zx.android.phone;

import kds.szkingdom.android.phone.util.JavascriptObjectDetail;

/**
 * "KDS_Native" of the H5 news detail: the link shared is the page's current url.
 */
public class ZXDetailHelper extends JavascriptObjectDetail {

	public ZXDetailHelper(ZXDetailSherlockFragment fragment) {
		super(fragment);
	}

	public String getShareUrl() {
		return getCurrentUrl();
	}
}
