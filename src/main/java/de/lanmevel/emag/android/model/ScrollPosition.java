package de.lanmevel.emag.android.model;

/**
 * The reading position in a folio: the article in focus. BEGINNING is a folio not read yet; it
 * equals only itself.
 */
public class ScrollPosition {
	public static final ScrollPosition BEGINNING = new ScrollPosition(0);

	private final int _focusIndex;

	public ScrollPosition(int focusIndex) {
		_focusIndex = focusIndex;
	}

	public int getFocusIndex() {
		return _focusIndex;
	}
}
