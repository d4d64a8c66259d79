/*
 * Keeps the installed flag that folio parts share, stored in the subclass table's installed
 * column; setInstalled needs the owner's ModificationKey.
 */
package de.lanmevel.emag.android.model;

import com.j256.ormlite.field.DatabaseField;

import de.lanmevel.emag.android.utils.ModificationKey;

/**
 * A part of a folio that is installed with it.
 */
public class FolioPart extends ContentImpl {
	@DatabaseField(columnName = "installed")
	private boolean _installed;

	protected FolioPart(ModificationKey modificationKey) {
		super(modificationKey);
	}

	public boolean isInstalled() {
		return _installed;
	}

	public void setInstalled(ModificationKey key, boolean installed) {
		// A foreign key throws IllegalArgumentException before the flag changes.
		checkKey(key);
		_installed = installed;
	}
}
