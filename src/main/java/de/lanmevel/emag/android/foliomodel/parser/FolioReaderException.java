/*
 * Checked error thrown when a folio manifest or article file is invalid.
 */
package de.lanmevel.emag.android.foliomodel.parser;

public class FolioReaderException extends Exception {
	private static final long serialVersionUID = 1L;

	public FolioReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
