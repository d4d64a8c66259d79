package de.lanmevel.emag.android.webview;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.folioview.gesture.OnGestureListener;
import de.lanmevel.emag.android.web.DpsWebChromeClient;
import de.lanmevel.emag.android.web.WebViewUtils;

import javax.inject.Inject;

/**
 * Base of the web views in a folio: the viewer's settings and clients, the JavaScript bridge the
 * injected scripts call, and the gesture listener the folio's gesture routing uses.
 */
public abstract class DpsAbstractWebView extends WebView {
    /**
     * The name the scripts in assets/webview call the bridge by.
     */
    public static final String JAVASCRIPT_BRIDGE_NAME = "dpsBridge";

    @Inject
    WebViewUtils _webViewUtils;

    private final DpsWebViewGestureListener _gestureListener;

    /**
     * @param javascriptBridgeEnabled only trusted pages get the bridge.
     * @param overlayId the overlay shown, for analytics; null for a tile.
     */
    public DpsAbstractWebView(Context context, boolean javascriptBridgeEnabled, String overlayId) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webViewUtils.applyViewerConfig(this);
        // the folio's pages are files
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new DpsWebViewClient());
        setWebChromeClient(new DpsWebChromeClient());
        if (javascriptBridgeEnabled) {
            addJavascriptInterface(new DpsWebViewJavascriptInterface(new JavascriptEventToViewerGesture(this), overlayId),
                    JAVASCRIPT_BRIDGE_NAME);
        }
        // the page shows over the article
        setBackgroundColor(Color.TRANSPARENT);
        _gestureListener = new DpsWebViewGestureListener(this);
    }

    public OnGestureListener getGestureListener() {
        return _gestureListener;
    }

    /**
     * Shows the view and loads its page.
     * @return true when loading started.
     */
    public abstract boolean loadContent();

    public boolean isUserInteractionEnabled() {
        return true;
    }

    /**
     * Called by DpsWebViewClient once the page and the scripts are loaded.
     */
    public void onPageFinished() {
    }
}
