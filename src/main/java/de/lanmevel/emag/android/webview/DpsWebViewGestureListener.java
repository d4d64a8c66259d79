/*
 * Handles gestures on one DpsAbstractWebView. A press starts overlay tracking, and a confirmed
 * single tap on a hidden view loads its content and may record a URL click. Every scroll vector is
 * passed back unchanged. The TrackerService comes from the application graph in the constructor.
 */
package de.lanmevel.emag.android.webview;

import android.view.MotionEvent;
import android.view.View;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.analytics.TrackerService;
import de.lanmevel.emag.android.analytics.UrlDestination;
import de.lanmevel.emag.android.content.overlays.web.WebOverlayView;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.WebviewOverlay;
import de.lanmevel.emag.android.foliomodel.parser.OverlayType;
import de.lanmevel.emag.android.folioview.gesture.OnGestureListener;
import de.lanmevel.emag.android.utils.UriUtils;

import javax.inject.Inject;

/**
 * Gesture listener for web views. A tap on a web view that is not yet visible loads its content and, for web
 * overlays with an http uri, tracks the URL click.
 */
public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {
    private final DpsAbstractWebView _dpsWebView;
    @Inject
    TrackerService _trackerService;

    DpsWebViewGestureListener(DpsAbstractWebView dpsWebView) {
        _dpsWebView = dpsWebView;

        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Tracking starts on every press, whether the view is visible or not, before the return
        // value is decided.
        if (_dpsWebView instanceof WebOverlayView) {
            ((WebOverlayView) _dpsWebView).getTracker().trackStart(false);
        }
        // A hidden view always claims the press; a visible one claims it only while user
        // interaction is enabled.
        return _dpsWebView.getVisibility() != View.VISIBLE ? true : _dpsWebView.isUserInteractionEnabled();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        boolean consumed = false;
        // Taps on a visible view return false; only hidden views react.
        if (_dpsWebView.getVisibility() != View.VISIBLE) {
            consumed = true;
            // A click is tracked only when loadContent returns true, the view is a WebOverlayView,
            // and its overlay URI is HTTP according to UriUtils. It is recorded as opened in the
            // web viewer.
            if (_dpsWebView.loadContent()) {
                if (_dpsWebView instanceof WebOverlayView) {
                    final WebviewOverlay folioOverlay = ((WebOverlayView) _dpsWebView).getFolioOverlay();
                    if (UriUtils.isHttpUri(folioOverlay.uri)) {
                        _trackerService.trackURLClicks(folioOverlay.uri.toString(),
                                UrlDestination.IN_WEB_VIEWER,
                                folioOverlay.id, OverlayType.WEBVIEW);
                    }
                }
            }
        }
        return consumed;
    }

    @Override
    public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D vector2d) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "WebOverlayView allowScroll [%d, %d]", vector2d.x, vector2d.y);
        // allow scrolling every time
        return vector2d;
    }


}
