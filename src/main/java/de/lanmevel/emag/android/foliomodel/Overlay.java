package de.lanmevel.emag.android.foliomodel;

import android.graphics.Rect;

/**
 * An interactive element over an article's tiles, placed at its bounds for each orientation.
 */
public abstract class Overlay {
	public String id;
	public Rect portraitBounds;
	public Rect landscapeBounds;
	public String contentDescriptionForAutomation;
}
