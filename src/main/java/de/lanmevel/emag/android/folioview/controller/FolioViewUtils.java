/*
 * Converts overlay bounds, given in dp, into pixel layout params for a FrameLayout, choosing the
 * portrait or landscape rectangle by orientation.
 */
package de.lanmevel.emag.android.folioview.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Places the folio's content: its coordinates are dp from the article's top left.
 */
@Singleton
public class FolioViewUtils {
	/**
	 * This field is static, so injection must fill it before toPixels reads its display density.
	 */
	@Inject
	static Context _context;

	@Inject
	public FolioViewUtils() {
	}

	public Rect getBounds(Overlay overlay, Orientation orientation) {
		// Any orientation other than PORTRAIT, null included, yields the landscape bounds.
		return orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
	}

	/**
	 * Layout params for the bounds inside their parent.
	 */
	public FrameLayout.LayoutParams getLayoutParams(Rect bounds) {
		// Bounds from (10, 20) to (110, 70) at density 2 give a 200 x 100 px view with margins of
		// 20 and 40 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPixels(bounds.width()), toPixels(bounds.height()),
				Gravity.TOP | Gravity.LEFT);
		params.leftMargin = toPixels(bounds.left);
		params.topMargin = toPixels(bounds.top);
		return params;
	}

	private int toPixels(int dp) {
		// Rounds to the nearest pixel, so 5 dp at density 1.5 becomes 8 px.
		return Math.round(dp * _context.getResources().getDisplayMetrics().density);
	}
}
