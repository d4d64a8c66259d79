/*
 * Declares the ScrollerFactory class, which has no fields or methods.
 */
package de.lanmevel.emag.android.utils.factories;

public class ScrollerFactory {
}
