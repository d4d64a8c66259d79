package de.lanmevel.emag.android.distribution;

import android.content.Context;
import android.content.SharedPreferences;

import de.lanmevel.emag.android.auth.AuthenticationProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The authentication provider of the content-viewer mode. Its sign-in is kept in the app's
 * preferences by the distribution sign-in, which this program does not hold; logout forgets it.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
	static final String PREFERENCES = "distribution";

	private final SharedPreferences _preferences;

	@Inject
	public DistributionService(Context context) {
		_preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	@Override
	public void logout() {
		_preferences.edit().clear().apply();
	}
}
