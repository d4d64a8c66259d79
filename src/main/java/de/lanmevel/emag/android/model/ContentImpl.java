package de.lanmevel.emag.android.model;

import de.lanmevel.emag.android.utils.ModificationKey;

/**
 * Base of the model objects. The setters that take a ModificationKey refuse any key but the
 * object's own, which its owner gave it.
 */
public class ContentImpl {
	private final ModificationKey modificationKey;

	protected ContentImpl(ModificationKey modificationKey) {
		this.modificationKey = modificationKey;
	}

	protected void checkKey(ModificationKey key) {
		if (key != modificationKey) {
			throw new IllegalArgumentException("Not the modification key of " + getClass().getSimpleName());
		}
	}
}
