package de.lanmevel.emag.android.utils;

/**
 * A capability: model setters that take a key only accept the key of the object's owner.
 */
public final class ModificationKey {
}
