/*
 * Declares an empty public class with no fields or methods.
 */
package de.lanmevel.emag.android.persistence;

public class ModelObjectCache {
}
