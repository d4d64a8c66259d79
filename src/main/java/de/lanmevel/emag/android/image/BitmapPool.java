/*
 * A singleton for injection whose constructor takes and does nothing.
 */
package de.lanmevel.emag.android.image;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapPool {
	@Inject
	public BitmapPool() {
	}
}
