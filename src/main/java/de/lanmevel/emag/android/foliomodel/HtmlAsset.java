/*
 * Asset whose file is an HTML page.
 */
package de.lanmevel.emag.android.foliomodel;

import android.net.Uri;

public class HtmlAsset extends Asset {
	public HtmlAsset(Uri uri, Dimension dimension) {
		super(uri, dimension);
	}
}
