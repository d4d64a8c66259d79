/*
 * Declares an empty public class with only Java's implicit default constructor.
 */
package de.lanmevel.emag.android.folioview.model;

public class ContentViewModel {
}
