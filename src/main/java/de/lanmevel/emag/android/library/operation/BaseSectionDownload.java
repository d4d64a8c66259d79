package de.lanmevel.emag.android.library.operation;

import android.content.Context;

import javax.inject.Inject;

public class BaseSectionDownload {
	// ApplicationModule lists this class for static injection, which needs a static member to fill.
	@Inject
	static Context _context;
}
