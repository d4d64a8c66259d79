package de.lanmevel.emag.android.folioview.controller;

/**
 * Where an article of the window lies from the article in view.
 */
public enum WindowLocation {
	BEFORE,
	AFTER
}
