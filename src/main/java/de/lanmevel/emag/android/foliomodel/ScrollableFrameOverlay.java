package de.lanmevel.emag.android.foliomodel;

/**
 * Content taller than the overlay's bounds that scrolls inside them.
 */
public class ScrollableFrameOverlay extends Overlay {
	public Asset content;
}
