/*
 * Declares a public class in the overlays package with no members of its own.
 */
package de.lanmevel.emag.android.content.overlays;

public class SlideshowAnimator {
}
