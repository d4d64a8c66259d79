package de.lanmevel.emag.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.lanmevel.emag.android.analytics.TrackerService;
import de.lanmevel.emag.android.analytics.UrlDestination;
import de.lanmevel.emag.android.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands URIs to the other apps on the device.
 */
@Singleton
public class ExternalIntentHandler {
	private final Context _context;
	private final TrackerService _trackerService;

	@Inject
	public ExternalIntentHandler(Context context, TrackerService trackerService) {
		_context = context;
		_trackerService = trackerService;
	}

	/**
	 * Views the uri in an app that handles it, and tracks that.
	 * @return false when no app does.
	 */
	public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
		try {
			_context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			return false;
		}
		_trackerService.trackURLClicks(uri.toString(), UrlDestination.EXTERNAL, overlayId, overlayType);
		return true;
	}
}
