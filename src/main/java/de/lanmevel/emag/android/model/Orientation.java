/*
 * The two screen orientations that DeviceUtils reports for the current configuration.
 */
package de.lanmevel.emag.android.model;

public enum Orientation {
	PORTRAIT,
	LANDSCAPE
}
