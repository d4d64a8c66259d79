package de.lanmevel.emag.android.webview;

/**
 * Receives the events that the page's event bridge reports through the JavaScript interface.
 */
public interface JavascriptEventHandler {
    /**
     * @param consumed true when the page itself used the event.
     */
    void onJSEvent(String event, int top, int left, int offsetX, int offsetY, boolean consumed);

    /**
     * Whether the web view can scroll the way the touch moved from (x, y) to (x2, y2).
     */
    boolean canScroll(int x, int y, int x2, int y2);
}
