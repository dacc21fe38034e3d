package com.lanvavio.hejubao.common.webview;

/**
 * What the pages' JavaScript bridge shares with the native screens.
 */
public class HostJsScope {

    /**
     * The callback of the page that last asked for a login; the login and register screens apply
     * it with the user id.
     */
    public static JsCallback jsCallback;

}
