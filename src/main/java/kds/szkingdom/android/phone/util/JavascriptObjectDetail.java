package kds.szkingdom.android.phone.util;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * "KDS_Native" of a news detail page: the page state of JavascriptObject, starting with the
 * fragment's page as the current url (the page may report another, e.g. its share link).
 */
public class JavascriptObjectDetail extends JavascriptObject {

	public JavascriptObjectDetail(WebkitSherlockFragment fragment) {
		if (fragment.mActivity instanceof BaseSherlockFragmentActivity) {
			setBaseSherlockFragmentActivity((BaseSherlockFragmentActivity) fragment.mActivity);
		}
		setCurrentUrl(fragment.getUrl());
	}
}
