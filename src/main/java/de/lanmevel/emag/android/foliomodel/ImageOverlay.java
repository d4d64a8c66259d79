/*
 * Model of an image overlay with per-orientation image and thumbnail.
 */
package de.lanmevel.emag.android.foliomodel;

public class ImageOverlay extends Overlay {
	public Asset portraitAsset;
	public Asset landscapeAsset;
	public Asset portraitPdfThumbnail;
	public Asset landscapePdfThumbnail;
}
