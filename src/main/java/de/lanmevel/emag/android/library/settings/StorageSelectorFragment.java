/*
 * A plain public class with no members; it extends nothing.
 */
package de.lanmevel.emag.android.library.settings;

public class StorageSelectorFragment {
}
