package de.lanmevel.emag.android.foliomodel;

import android.net.Uri;

/**
 * One page of a PDF file.
 */
public class PdfAsset extends Asset {
	public final int pageIndex;

	public PdfAsset(Uri uri, int pageIndex, Dimension dimension) {
		super(uri, dimension);
		this.pageIndex = pageIndex;
	}
}
