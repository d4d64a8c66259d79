/*
 * Feeds a web page's bridge events into the folio viewer's gesture listener. Events are handed
 * over through runOnUiThread, so a call from another thread reaches the listener on the main
 * thread. The web view is used only for screen position, density and scroll checks.
 */
package de.lanmevel.emag.android.webview;

import android.os.SystemClock;
import android.view.MotionEvent;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.folioview.gesture.FolioViewGestureListener;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Turns the page's events that the page did not use into the viewer's gestures: a "tap" is a tap
 * on the folio at that place, a "swipe" turns the article.
 */
public class JavascriptEventToViewerGesture implements JavascriptEventHandler {
    @Inject
    FolioViewGestureListener _gestureListener;
    @Inject
    ThreadUtils _threadUtils;

    private final DpsAbstractWebView _webView;

    public JavascriptEventToViewerGesture(DpsAbstractWebView webView) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webView = webView;
    }

    @Override
    public void onJSEvent(final String event, final int top, final int left, final int offsetX, final int offsetY, boolean consumed) {
        // The page already acted on a consumed event; forwarding it too would make the viewer act
        // on the same touch a second time.
        if (consumed) {
            return;
        }
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("tap".equals(event)) {
                    // page coordinates are CSS pixels
                    float density = _webView.getResources().getDisplayMetrics().density;
                    int[] location = new int[2];
                    _webView.getLocationOnScreen(location);
                    long now = SystemClock.uptimeMillis();
                    // Page coordinates times density, plus the view's screen position, give a
                    // screen point: at density 2, left 10 in a view at x 100 gives x 120.
                    MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                            location[0] + left * density, location[1] + top * density, 0);
                    _gestureListener.onSingleTapConfirmed(tap);
                    // The event is recycled right after the call, so the listener must not keep a
                    // reference to it.
                    tap.recycle();
                } else if ("swipe".equals(event)) {
                    // A swipe has no start or end MotionEvent, so both are passed as null and the
                    // page's offsets serve as the fling velocities.
                    _gestureListener.onFling(null, null, offsetX, offsetY);
                }
            }
        });
    }

    @Override
    public boolean canScroll(int x, int y, int x2, int y2) {
        // The deltas are start minus end: a touch moving from x 100 to x 40 gives 60, asking
        // whether the content can scroll right.
        return _webView.canScrollHorizontally(x - x2) || _webView.canScrollVertically(y - y2);
    }
}
