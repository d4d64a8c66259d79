/*
 * Drives page loading for the app's web views. It passes navto and goto links to the
 * NavigationController, lets the WebView load other resolvable URLs, and blocks URLs that do not
 * resolve. At each page start and finish, except for about:blank, it reads bridge scripts from the
 * app assets and runs them in the page. After the finish scripts it notifies the
 * DpsAbstractWebView. Both collaborators are injected from the application graph in the
 * constructor.
 */
package de.lanmevel.emag.android.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.utils.NetworkUtils;
import de.lanmevel.emag.android.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.inject.Inject;

public class DpsWebViewClient extends WebViewClient {

    @Inject
    NetworkUtils _networkUtils;
    @Inject
    NavigationController _navigationController;

    public DpsWebViewClient() {
        super();

        // Must happen before any callback, since shouldOverrideUrlLoading uses both injected
        // fields.
        MainApplication.getApplication().getApplicationGraph().inject(this);

    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean handled = true;
        final Uri uri = Uri.parse(url);
        // URIs that UriUtils reports as not resolvable keep handled true, so the WebView does not
        // load them.
        if (!UriUtils.isResolvableUri(uri, _networkUtils)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", url);
        } else {
            // Scheme checks ignore case, so NAVTO: and navto: both reach handleNavToUri.
            if ("navto".equalsIgnoreCase(uri.getScheme())) {
                _navigationController.handleNavToUri(uri);
            } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
                _navigationController.handleGoToUri(uri);
            } else {
                DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", url);
                // Let the WebView handle the URL.
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DpsLog.e(DpsLogCategory.WEBVIEW, "Received Error [\"%d: %s\"] for url: %s", errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Blank pages get no scripts. The early bridge script is injected as soon as a real page
        // starts, before onPageFinished adds the rest.
        if (!url.equals("about:blank")) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "onPageStarted for url: %s", url);
            injectJavascript(webView, readFile(webView, "webview/adobe_event_bridge_early.js"));
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "onPageFinished for url: %s", url);
        if (!url.equals("about:blank")) {
            // Drives the text substitution below: the placeholder becomes "true" when SDK_INT is
            // below 16 (for example 15) and "false" from 16 on.
            boolean runningApi15 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
            String adobeEventBridgeJS = readFile(webView, "webview/adobe_event_bridge.js");
            adobeEventBridgeJS = adobeEventBridgeJS.replace("VALUE_FROM_JAVA__IS_API_15", Boolean.toString(runningApi15));
            injectJavascript(webView, adobeEventBridgeJS);
            injectJavascript(webView, readFile(webView, "webview/adobedps_walk_dom_elements.js"));
            // The view is told the page finished only after all three scripts are queued. The cast
            // requires the WebView to be a DpsAbstractWebView.
            injectJavascript(webView, readFile(webView, "webview/adobedps_new_windows.js"));
            ((DpsAbstractWebView) webView).onPageFinished();
        }
    }

    /**
     * inject the given js script to the webview
     */
    @SuppressLint("NewApi")
    private void injectJavascript(WebView webView, String jsScript) {
        // Below KitKat there is no evaluateJavascript, so the script runs by being loaded as a
        // javascript: URL. From KitKat on it is evaluated directly, and the null callback discards
        // its result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            jsScript = "javascript:" + jsScript;
            webView.loadUrl(jsScript);
        } else {
            webView.evaluateJavascript(jsScript, null);
        }
    }

    /**
     * Returns the asset's text decoded as UTF-8, or null when it cannot be opened or read; the
     * error is logged, not thrown.
     */
    private String readFile(WebView webView, final String filename) {
        InputStream inputStream;
        Reader reader;
        // Closes the asset stream in finally whether reading succeeded or not; a failure while
        // closing is ignored.
        Closer closer = Closer.create();
        String content = null;
        try {
            inputStream = closer.register(webView.getContext().getAssets().open(filename));
            reader = new InputStreamReader(inputStream, Charsets.UTF_8);
            content = CharStreams.toString(reader);
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, e, "Cannot read %s", filename);
        } finally {
            try {
                closer.close();
            } catch (IOException e) {
            }
        }
        return content;
    }
}
