/*
 * Holds the methods exposed to page JavaScript through the WebView bridge. One routes links that
 * scripts want opened in a new window, by scheme. Two forward touch events and scroll queries to
 * the JavascriptEventHandler given at construction.
 */
package de.lanmevel.emag.android.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.common.base.Strings;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.parser.OverlayType;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.utils.ExternalIntentHandler;
import de.lanmevel.emag.android.utils.UriUtils;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {

    @Inject
    NavigationController _navigationController;
    @Inject
    ExternalIntentHandler _externalIntentHandler;
    @Inject
    ThreadUtils _threadUtils;

    private JavascriptEventHandler _handler;
    private String                 _webOverlayId;

    public DpsWebViewJavascriptInterface(final JavascriptEventHandler handler, String webOverlayId) {
        // Injection runs before the handler check. webOverlayId is stored unchecked and used only
        // to attribute external URI handling.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        if (handler == null) {
            throw new IllegalArgumentException("Handler cannot be null.");
        }

        _handler = handler;
        _webOverlayId = webOverlayId;
    }

    @JavascriptInterface
    public void openInNewWindow(final String linkUrl) {
        // Null or empty URLs are ignored silently.
        if (!Strings.isNullOrEmpty(linkUrl)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", linkUrl);
            final Uri uri = Uri.parse(linkUrl);
            if ("navto".equalsIgnoreCase(uri.getScheme())) {
                // JavaScript interface calls arrive on a background thread, so navto and goto are
                // posted to the UI thread. File and HTTP URIs below go to handleUri on the calling
                // thread.
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleNavToUri(uri);
                    }
                });
            } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleGoToUri(uri);
                    }
                });
            } else if (UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)) {
                _navigationController.handleUri(uri, true);
            } else {
                // Try to handle other uri types (callto etc...)
                if (!_externalIntentHandler.handleUriWithAnalytics(uri, _webOverlayId, OverlayType.WEBVIEW)) {
                    DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", linkUrl);
                }
            }
        }
    }

    @JavascriptInterface
    public void jsEvent(final String event, final int top, final int left, final int offsetX, final int offsetY, final boolean consumed) {
        // Only top and left are logged; the offsets are passed on unchanged.
        DpsLog.d(DpsLogCategory.JS_BRIDGE, "received event! Type: [%s], Position: [%d, %d], consumed: %s", event, top, left, consumed);
        _handler.onJSEvent(event, top, left, offsetX, offsetY, consumed);
    }

    @JavascriptInterface
    public boolean api15CanScroll(final int x, final int y, final int x2, final int y2) {
        // Returns the handler's answer directly to the calling script, on the bridge thread.
        return _handler.canScroll(x, y, x2, y2);
    }

}
