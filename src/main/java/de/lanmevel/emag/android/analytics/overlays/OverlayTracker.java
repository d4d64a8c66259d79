package de.lanmevel.emag.android.analytics.overlays;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.analytics.TrackerService;
import de.lanmevel.emag.android.foliomodel.Overlay;

import javax.inject.Inject;

/**
 * Tracks an overlay's starts through the TrackerService, unless its own tracking is off because
 * another tracking covers it.
 */
public class OverlayTracker {
	@Inject
	TrackerService _trackerService;

	private final Overlay _overlay;
	private boolean _ownTrackingEnabled = true;

	public OverlayTracker(Overlay overlay) {
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_overlay = overlay;
	}

	public void setOwnTrackingEnabled(boolean ownTrackingEnabled) {
		_ownTrackingEnabled = ownTrackingEnabled;
	}

	public void trackStart(boolean autoStarted) {
		if (_ownTrackingEnabled) {
			_trackerService.trackOverlayStart(_overlay.id, autoStarted);
		}
	}
}
