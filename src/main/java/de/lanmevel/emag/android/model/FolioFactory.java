/*
 * Declares an empty public class with no fields or methods.
 */
package de.lanmevel.emag.android.model;

public class FolioFactory {
}
