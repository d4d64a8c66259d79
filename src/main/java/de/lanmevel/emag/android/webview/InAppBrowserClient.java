/*
 * Keeps navigation in the same WebView: it loads each requested URL there and reports it as
 * handled.
 */
package de.lanmevel.emag.android.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InAppBrowserClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
