/*
 * Reports whether the device has a connected active network, read through the injected
 * ConnectivityManager. When there is no active network at all, isOnline returns false instead of
 * failing.
 */
package de.lanmevel.emag.android.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkUtils {
	private final ConnectivityManager _connectivityManager;

	@Inject
	public NetworkUtils(ConnectivityManager connectivityManager) {
		_connectivityManager = connectivityManager;
	}

	public boolean isOnline() {
		NetworkInfo activeNetwork = _connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
