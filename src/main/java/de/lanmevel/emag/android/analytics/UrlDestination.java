package de.lanmevel.emag.android.analytics;

/**
 * Where a followed URL was opened.
 */
public enum UrlDestination {
	IN_WEB_VIEWER,
	EXTERNAL
}
