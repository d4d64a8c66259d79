/*
 * Routes a WebView's JavaScript console output into the app log by severity, suppresses JavaScript
 * alert dialogs unless they are switched on, and answers database quota requests by doubling the
 * estimated size.
 */
package de.lanmevel.emag.android.web;

import android.webkit.ConsoleMessage;
import android.webkit.ConsoleMessage.MessageLevel;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;

public class DpsWebChromeClient extends WebChromeClient {

    /**
     * Off by default, so alerts are confirmed without a dialog until setJsAlertsEnabled(true) is
     * called.
     */
    private boolean _jsAlertsEnabled = false;

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        if (MessageLevel.ERROR.equals(message.messageLevel())) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "%s\n" +
                    "    at %s:%s",
                    message.message(), message.sourceId(), message.lineNumber());
        } else if (MessageLevel.LOG.equals(message.messageLevel())) {
            DpsLog.i(DpsLogCategory.WEBVIEW, "%s\n" +
                    "    at %s:%s",
                    message.message(), message.sourceId(), message.lineNumber());
        } else if (MessageLevel.WARNING.equals(message.messageLevel())) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "%s\n" +
                    "    at %s:%s",
                    message.message(), message.sourceId(), message.lineNumber());
        } else {
            // Any level not matched above, such as TIP or DEBUG, is logged at debug level.
            DpsLog.d(DpsLogCategory.WEBVIEW, "%s\n" +
                    "    at %s:%s",
                    message.message(), message.sourceId(), message.lineNumber());
        }
        // Returning true tells the WebView the message was handled, so it does not log it itself.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean interceptDialog = false;
        DpsLog.i(DpsLogCategory.JS_BRIDGE, "Message from JS: \"%s\"", message);
        if (!_jsAlertsEnabled) {
            // Confirming completes the pending alert() call, and returning true then keeps the
            // dialog from being shown; with alerts enabled, false lets the WebView show its
            // default dialog.
            result.confirm();
            interceptDialog = true;
        }
        return interceptDialog;
    }

    /**
     * For example, an estimated size of 4 MB yields a quota of 8 MB; the current and total quotas
     * are ignored.
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                        long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {

        // Request twice the estimated database size
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);

    }

    public void setJsAlertsEnabled(boolean jsAlertsEnabled) {
        _jsAlertsEnabled = jsAlertsEnabled;
    }
}
