package de.lanmevel.emag.android.library.operation;

import android.content.Context;

import de.lanmevel.emag.android.model.Folio;

import javax.inject.Inject;

/**
 * Base of the operations that download a folio. While one runs, it is the folio's state-changing
 * operation, so the folio counts as downloading.
 */
public abstract class BaseFolioDownload<T> extends Operation<T> {
	// ApplicationModule lists this class for static injection, which needs a static member to fill.
	@Inject
	static Context _context;

	protected final Folio _folio;

	protected BaseFolioDownload(Folio folio) {
		super(true);
		_folio = folio;
	}

	@Override
	public void run() {
		_folio.setCurrentStateChangingOperation(_key, this);
		try {
			super.run();
		} finally {
			_folio.setCurrentStateChangingOperation(_key, null);
		}
	}
}
