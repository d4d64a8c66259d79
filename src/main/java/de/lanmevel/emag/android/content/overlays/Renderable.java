package de.lanmevel.emag.android.content.overlays;

import android.graphics.Bitmap;

/**
 * Draws an asset into a bitmap.
 */
public interface Renderable
{
	interface Callback
	{
		void onRendered (Bitmap bitmap);
	}

	/**
	 * Renders off the main thread, then calls back on it; a failure gives null.
	 */
	void render (Callback callback);
}
