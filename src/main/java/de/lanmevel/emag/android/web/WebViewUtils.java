package de.lanmevel.emag.android.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance; it keeps no state.
 */
@Singleton
public class WebViewUtils {

    @Inject
    public WebViewUtils() {
    }

    /**
     * Applies the viewer settings to the given WebView.
     *
     * @param webView the WebView to modify
     */
    @SuppressLint( { "SetJavaScriptEnabled", "NewApi" })
    public void applyViewerConfig(final WebView webView) {
        // Enable DOMStorage
        webView.getSettings().setDomStorageEnabled(true);

        // prep the web views database
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat the database location has to be given explicitly. Here it is the
            // private app directory "webdb".
            File databaseDirectory = webView.getContext().getDir("webdb", Context.MODE_PRIVATE);
            webView.getSettings().setDatabasePath(databaseDirectory.getPath());
        }

        webView.getSettings().setDatabaseEnabled(true);


        // enable javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // from KitKat on we can set that the webview content can be debugged in debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents follows the app's debuggable flag, so it is on in
            // debuggable builds and off otherwise.
            boolean debuggable = (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
    }
}
