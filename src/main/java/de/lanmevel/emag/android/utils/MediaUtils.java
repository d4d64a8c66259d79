/*
 * A singleton with an injectable no-argument constructor and no other members.
 */
package de.lanmevel.emag.android.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaUtils {
	@Inject
	public MediaUtils() {
	}
}
