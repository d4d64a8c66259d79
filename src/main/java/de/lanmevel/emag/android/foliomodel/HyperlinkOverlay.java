/*
 * Model of a link overlay: target, confirmation, in-app opening and state images.
 */
package de.lanmevel.emag.android.foliomodel;

import android.net.Uri;

public class HyperlinkOverlay extends Overlay {
	public Uri uri;
	public boolean requestNavigationConfirmation;
	public boolean openInApplication;
	public Uri upStateAssetUri;
	public Uri downStateAssetUri;
}
