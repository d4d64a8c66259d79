/*
 * Orientations a folio allows; NONE for unrecognised values.
 */
package de.lanmevel.emag.android.foliomodel;

public enum SupportedOrientations {
	NONE,
	PORTRAIT_ONLY,
	LANDSCAPE_ONLY,
	BOTH
}
