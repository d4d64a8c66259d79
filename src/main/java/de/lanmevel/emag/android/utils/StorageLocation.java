package de.lanmevel.emag.android.utils;

import java.io.File;

/**
 * A volume the folios can live on.
 */
public class StorageLocation {
	private final File _root;

	public StorageLocation(File root) {
		_root = root;
	}

	public boolean canWrite() {
		return _root.isDirectory() && _root.canWrite();
	}
}
