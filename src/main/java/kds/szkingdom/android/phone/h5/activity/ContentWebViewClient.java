package kds.szkingdom.android.phone.h5.activity;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

/**
 * Keeps the links of the content page inside its WebView.
 */
class ContentWebViewClient extends KdsWebViewClient {

	ContentWebViewClient(KdsH5ContentSherlockFragment fragment) {
	}
}
