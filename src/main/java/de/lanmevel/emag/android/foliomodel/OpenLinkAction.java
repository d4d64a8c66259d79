/*
 * Immutable action that opens a URI, optionally after asking the reader to confirm and optionally
 * inside the app.
 */
package de.lanmevel.emag.android.foliomodel;

import android.net.Uri;

public class OpenLinkAction {
	public final Uri uri;
	public final boolean requestNavigationConfirmation;
	public final boolean openInApplication;

	public OpenLinkAction(Uri uri, boolean requestNavigationConfirmation, boolean openInApplication) {
		this.uri = uri;
		this.requestNavigationConfirmation = requestNavigationConfirmation;
		this.openInApplication = openInApplication;
	}
}
