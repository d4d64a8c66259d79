/*
 * Declares the PreferencesService class, which has no fields or methods.
 */
package de.lanmevel.emag.android.utils;

public class PreferencesService {
}
