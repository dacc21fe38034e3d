/*
 * Shows a web page in the shared web fragment, using the URL and title its host activity set
 * beforehand, with no refresh button and with its own page and chrome clients.
 */
package kds.szkingdom.android.phone.h5.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.common.util.lang.StringUtils;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class KdsActiveSherlockFragment extends WebkitSherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resume-time loading is switched off because onViewCreated loads the page itself once the
		// clients are in place.
		setUrl(getUrl());
		setIsResumeLoad(false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.hideRefreshButton();
		if(!StringUtils.isEmpty(getWebTitle())) mActionBar.setTitle(getWebTitle());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The clients are installed before loadUrl so that the first load already goes through
		// them.
		getKdsWebView().setWebChromeClient(new ActiveWebChromeClient(this));
		getKdsWebView().setWebViewClient(new ActiveWebViewClient(this));
		getKdsWebView().loadUrl(getUrl());
	}
}
