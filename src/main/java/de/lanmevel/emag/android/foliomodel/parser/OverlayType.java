package de.lanmevel.emag.android.foliomodel.parser;

/**
 * Overlay kinds as analytics reports them.
 */
public enum OverlayType {
	WEBVIEW
}
