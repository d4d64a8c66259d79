package de.lanmevel.emag.android.foliomodel;

/**
 * An image larger than the overlay's bounds, panned by dragging.
 */
public class ImagePanOverlay extends Overlay {
	public Asset image;
}
