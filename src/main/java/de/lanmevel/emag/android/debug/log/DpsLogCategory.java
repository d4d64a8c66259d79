package de.lanmevel.emag.android.debug.log;

/**
 * Log categories; each one is used as the tag of its log lines.
 */
public enum DpsLogCategory {
	ACTIVITY,
	ANALYTICS,
	AUTHENTICATION,
	DATABASE,
	ENTITLEMENT,
	FOLIO_CONTROLLER,
	FOLIO_VIEW,
	FOLIO_VIEWMODEL,
	HTML,
	JS_BRIDGE,
	OVERLAYS,
	WEBVIEW
}
