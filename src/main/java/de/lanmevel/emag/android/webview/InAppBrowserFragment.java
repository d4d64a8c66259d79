/*
 * Declares the InAppBrowserFragment class, which has no fields or methods.
 */
package de.lanmevel.emag.android.webview;

public class InAppBrowserFragment {
}
