package de.lanmevel.emag.android.foliomodel;

import android.net.Uri;

/**
 * A file of the folio, with its size in the article's coordinates (dp).
 */
public abstract class Asset {
	public final Uri uri;
	public final Dimension dimension;

	protected Asset(Uri uri, Dimension dimension) {
		this.uri = uri;
		this.dimension = dimension;
	}
}
