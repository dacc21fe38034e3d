package kds.szkingdom.android.phone.h5.activity;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

/**
 * Keeps the links of the activity page inside its WebView.
 */
class ActiveWebViewClient extends KdsWebViewClient {

	ActiveWebViewClient(KdsActiveSherlockFragment fragment) {
	}
}
