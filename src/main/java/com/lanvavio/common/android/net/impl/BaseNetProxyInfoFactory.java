package com.lanvavio.common.android.net.impl;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

/**
 * 代理设置: the proxy the system sets for a url (http.proxyHost and the like, which Android fills
 * from the network's proxy), else a direct connection.
 */
public class BaseNetProxyInfoFactory {

	public Proxy getProxy(URL url) {
		ProxySelector selector = ProxySelector.getDefault();
		if (selector != null) {
			try {
				List<Proxy> proxies = selector.select(url.toURI());
				if (proxies != null && !proxies.isEmpty()) {
					return proxies.get(0);
				}
			} catch (URISyntaxException | IllegalArgumentException e) {
				// A url the selector can't read goes direct.
			}
		}
		return Proxy.NO_PROXY;
	}
}
