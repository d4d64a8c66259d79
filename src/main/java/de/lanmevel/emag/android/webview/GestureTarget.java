package de.lanmevel.emag.android.webview;

/**
 * WebView is used as an transparent overlay and therefore we can not rely on standard gesture detection. These
 * target values allow continuation of standard native gesture detection and handling in the central view.
 */
public enum GestureTarget {

    /**
     * Forward the gesture to the web view
     */
    WEBVIEW,

    /**
     * Let the native system handle the gesture
     */
    CENTRAL,

    /**
     * Gesture target is unknown, check and handle properly.
     */
    UNKNOWN
}
