/*
 * Asset whose file is neither a PDF nor HTML.
 */
package de.lanmevel.emag.android.foliomodel;

import android.net.Uri;

public class RasterAsset extends Asset {
	public RasterAsset(Uri uri, Dimension dimension) {
		super(uri, dimension);
	}
}
