/*
 * Builds the views of one state's overlays through OverlayFactory, places each at its bounds for
 * the given orientation, and keeps the views that were created in _overlays. setHidden switches
 * the state's visibility and, in step with it, adds or removes this state as a visibility blocker
 * on each overlay's lifecycle delegate.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.widget.FrameLayout;

import de.lanmevel.emag.android.analytics.overlays.OverlayTracker;
import de.lanmevel.emag.android.foliomodel.MultiStateOverlay;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.folioview.controller.FolioViewUtils;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of a multi-state overlay: its own overlays, placed relative to the multi-state's
 * bounds.
 */
public class StateView extends FrameLayout
{
	private final List<IOverlayView> _overlays = new ArrayList<IOverlayView>();

	public StateView (Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore store,
	                  Orientation orientation, OverlayFactory overlayFactory, FolioViewUtils folioViewUtils,
	                  ThreadUtils threadUtils, OverlayTracker tracker, SignalFactory signalFactory)
	{
		super(context);
		for (Overlay overlay : state.overlays)
		{
			IOverlayView view = overlayFactory.contentForOverlay(context, article, overlay, store, orientation);
			// The factory can return null for an overlay; such overlays are skipped, so _overlays
			// may hold fewer entries than state.overlays.
			if (view != null)
			{
				addView(view.getView(), folioViewUtils.getLayoutParams(folioViewUtils.getBounds(overlay, orientation)));
				_overlays.add(view);
			}
		}
	}

	public List<IOverlayView> getOverlays ()
	{
		// Returns the list itself, not a copy.
		return _overlays;
	}

	/**
	 * A hidden state's overlays do not count as visible.
	 */
	void setHidden (boolean hidden)
	{
		// INVISIBLE, unlike GONE, keeps each state laid out, so switching states does not change
		// the frame's layout.
		setVisibility(hidden ? INVISIBLE : VISIBLE);
		for (IOverlayView overlay : _overlays)
		{
			if (hidden)
			{
				// The blocker key is this StateView, so the matching removal uses the same object.
				overlay.getLifecycleDelegate().addVisibilityBlocker(this);
			}
			else
			{
				overlay.getLifecycleDelegate().removeVisibilityBlocker(this);
			}
		}
	}
}
