/*
 * Declares a public class with an empty body and no members.
 */
package de.lanmevel.emag.android.library.model;

public class LibraryViewModel {
}
