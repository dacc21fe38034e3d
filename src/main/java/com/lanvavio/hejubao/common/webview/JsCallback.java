package com.lanvavio.hejubao.common.webview;

import android.webkit.WebView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A JavaScript function of a page, called back from native code with apply(args). It travels
 * between screens as an Intent extra under TAG; the page's WebView stays in this process, looked
 * up by id, so a copy made by the extra still reaches it.
 */
public class JsCallback implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "JsCallback";

    private static final Map<Integer, WeakReference<WebView>> WEB_VIEWS = new HashMap<Integer, WeakReference<WebView>>();

    private final int webViewId;
    private final String function;

    /**
     * @param function name of the page's JavaScript function
     */
    public JsCallback(WebView webView, String function) {
        this.webViewId = System.identityHashCode(webView);
        this.function = function;
        synchronized (WEB_VIEWS) {
            WEB_VIEWS.put(webViewId, new WeakReference<WebView>(webView));
        }
    }

    /**
     * Calls the function with the arguments: strings quoted, other values as their text.
     *
     * @throws JsCallbackException when the page's WebView is gone
     */
    public void apply(Object... args) throws JsCallbackException {
        final WebView webView;
        synchronized (WEB_VIEWS) {
            WeakReference<WebView> ref = WEB_VIEWS.get(webViewId);
            webView = ref == null ? null : ref.get();
        }
        if (webView == null) {
            throw new JsCallbackException("the WebView of " + function + " is gone");
        }
        StringBuilder sb = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            Object arg = args[i];
            if (arg instanceof String) {
                sb.append('"').append(((String) arg).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            } else {
                sb.append(arg);
            }
        }
        final String script = sb.append(')').toString();
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    public static class JsCallbackException extends Exception {

        private static final long serialVersionUID = 1L;

        public JsCallbackException(String msg) {
            super(msg);
        }
    }
}
