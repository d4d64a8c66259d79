package de.lanmevel.emag.android.foliomodel;

import android.net.Uri;

/**
 * A web page over the article; with autoLoad it loads when in view, else on a tap.
 */
public class WebviewOverlay extends Overlay {
	public Uri uri;
	public boolean autoLoad;
	public boolean userInteractionEnabled;
}
