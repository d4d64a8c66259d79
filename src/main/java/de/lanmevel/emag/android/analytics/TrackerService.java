package de.lanmevel.emag.android.analytics;

import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Records the reader's analytics events. No analytics backend is connected: each event goes to the
 * log under ANALYTICS.
 */
@Singleton
public class TrackerService {
	@Inject
	public TrackerService() {
	}

	public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
		DpsLog.i(DpsLogCategory.ANALYTICS, "url click: %s %s overlay=%s type=%s", url, destination, overlayId, overlayType);
	}

	public void trackOverlayStart(String overlayId, boolean autoStarted) {
		DpsLog.i(DpsLogCategory.ANALYTICS, "overlay start: overlay=%s auto=%s", overlayId, autoStarted);
	}
}
