/*
 * Builds a WebView in code, applies the shared viewer settings from the application graph, and
 * loads the intent's data string into it.
 */
package de.lanmevel.emag.android;

import android.os.Bundle;
import android.webkit.WebView;

import de.lanmevel.emag.android.utils.DpsActivity;
import de.lanmevel.emag.android.web.WebViewUtils;
import de.lanmevel.emag.android.webview.InAppBrowserClient;

/**
 * The in-app browser: shows the page of its intent's data, following links in place.
 */
public class WebViewActivity extends DpsActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      WebView webView = new WebView(this);
      MainApplication.getApplication().getApplicationGraph().get(WebViewUtils.class).applyViewerConfig(webView);
      // Lets the page load file URLs from the device.
      webView.getSettings().setAllowFileAccess(true);
      // Link navigation goes through InAppBrowserClient rather than the WebView's default
      // handling.
      webView.setWebViewClient(new InAppBrowserClient());
      setContentView(webView);
      webView.loadUrl(getIntent().getDataString());
   }
}
