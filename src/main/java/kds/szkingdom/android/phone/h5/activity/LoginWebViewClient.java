package kds.szkingdom.android.phone.h5.activity;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

/**
 * Keeps the links of the login page inside its WebView.
 */
class LoginWebViewClient extends KdsWebViewClient {

	LoginWebViewClient(KdsLoginSherlockFragment fragment) {
	}
}
