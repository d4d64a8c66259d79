/*
 * Loads a properties file from the app assets once, in the constructor, and serves its values by
 * key; a file that cannot be opened or read makes construction fail with IllegalStateException.
 */
package de.lanmevel.emag.android.configuration;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, read once from the settings file shipped in the assets.
 */
@Singleton
public class SettingsService {
	static final String SETTINGS_FILE = "settings.properties";

	private final Properties _settings = new Properties();

	@Inject
	public SettingsService(Context context) {
		try {
			InputStream stream = context.getAssets().open(SETTINGS_FILE);
			// The inner try closes the stream even when load fails, before the IOException reaches
			// the outer catch.
			try {
				_settings.load(stream);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
		}
	}

	public String getString(String key) {
		return _settings.getProperty(key);
	}

	/**
	 * A missing setting counts as 0.
	 */
	public int getInteger(String key) {
		String value = getString(key);
		// Whitespace is trimmed first, so " 42 " gives 42; a non-numeric value throws
		// NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	public boolean isAdobeContentViewer() {
		// Only "true", in any letter case, gives true; a missing key gives false.
		return Boolean.parseBoolean(getString("ContentViewer"));
	}
}
