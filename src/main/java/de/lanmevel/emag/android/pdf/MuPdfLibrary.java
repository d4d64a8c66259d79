package de.lanmevel.emag.android.pdf;

import android.content.Context;

import javax.inject.Inject;

public class MuPdfLibrary {
	// ApplicationModule lists this class for static injection, which needs a static member to fill.
	@Inject
	static Context _context;
}
