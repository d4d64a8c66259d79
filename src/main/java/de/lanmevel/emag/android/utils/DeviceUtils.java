/*
 * Answers device and app questions from the application Context: the current orientation, locking
 * an activity to a folio's supported orientations, the package name, the version name, and a
 * random id kept across launches in preferences.
 */
package de.lanmevel.emag.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import de.lanmevel.emag.android.foliomodel.SupportedOrientations;
import de.lanmevel.emag.android.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {
	private final Context _context;

	@Inject
	public DeviceUtils(Context context) {
		_context = context;
	}

	public Orientation getCurrentOrientation() {
		// Any configuration other than landscape, including undefined or square, reports PORTRAIT.
		return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Orientation.LANDSCAPE : Orientation.PORTRAIT;
	}

	/**
	 * Locks the activity to the supported orientations; with useSensor, either side of that
	 * orientation may be used.
	 */
	public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
		int requested;
		if (orientations == SupportedOrientations.PORTRAIT_ONLY) {
			requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (orientations == SupportedOrientations.LANDSCAPE_ONLY) {
			requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			// Any other value, null included, leaves rotation free, either following the sensor or
			// left to the system.
			requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
		activity.setRequestedOrientation(requested);
	}

	public String getApplicationId() {
		return _context.getPackageName();
	}

	public String getMarketingVersion() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// This looks up the app's own package name; the checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A random id made on first use and kept in the app's preferences.
	 */
	public synchronized String getDeviceId() {
		// Synchronized so that two first calls cannot each generate and store a different id.
		SharedPreferences preferences = _context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String deviceId = preferences.getString("deviceId", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// apply writes to disk in the background, but the preferences object holds the value
			// at once, so the next call reads it back.
			preferences.edit().putString("deviceId", deviceId).apply();
		}
		return deviceId;
	}
}
