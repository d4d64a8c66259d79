/*
 * Keeps, per article, the ids of overlays whose bindings may run, and runs a button overlay's
 * bindings for an event only while that overlay is registered. Registration and the check share
 * this object's lock, but the bindings run after the lock is released. Each binding of the given
 * type that has an action opens its link through NavigationController. When the action requests it
 * and a current activity exists, a dialog asks for confirmation first.
 */
package de.lanmevel.emag.android.content.overlays.binding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import de.lanmevel.emag.android.R;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.ButtonOverlay;
import de.lanmevel.emag.android.foliomodel.OnEventOverlayBinding;
import de.lanmevel.emag.android.foliomodel.OpenLinkAction;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the bindings of the overlays that are registered, per article, while in the window.
 */
@Singleton
public class OverlayBindingActionService
{
	private final NavigationController _navigationController;
	private final ActivityLifecycleService _activityLifecycleService;
	/**
	 * Sets of overlay ids keyed by article; an article's set stays in the map, possibly empty,
	 * after its overlays are unregistered.
	 */
	private final Map<Article, Set<String>> _registeredOverlays = new HashMap<Article, Set<String>>();

	@Inject
	public OverlayBindingActionService (NavigationController navigationController, ActivityLifecycleService activityLifecycleService)
	{
		_navigationController = navigationController;
		_activityLifecycleService = activityLifecycleService;
	}

	public synchronized void registerOverlay (Article article, Overlay overlay, View view)
	{
		Set<String> overlays = _registeredOverlays.get(article);
		if (overlays == null)
		{
			overlays = new HashSet<String>();
			_registeredOverlays.put(article, overlays);
		}
		// A set, so registering the same id twice keeps one entry and a single unregister removes
		// it.
		overlays.add(overlay.id);
	}

	public synchronized void unregisterOverlay (Article article, Overlay overlay)
	{
		Set<String> overlays = _registeredOverlays.get(article);
		// An article that was never registered is ignored.
		if (overlays != null)
		{
			overlays.remove(overlay.id);
		}
	}

	/**
	 * Runs the overlay's bindings for the event; an overlay that is not registered runs none.
	 */
	public void runBindings (Article article, ButtonOverlay overlay, OnEventOverlayBinding.Type type)
	{
		// Only the registration check holds the lock, so navigation and dialogs never run with it
		// held.
		synchronized (this)
		{
			Set<String> overlays = _registeredOverlays.get(article);
			if (overlays == null || !overlays.contains(overlay.id))
			{
				DpsLog.w(DpsLogCategory.OVERLAYS, "Overlay %s is not registered", overlay.id);
				return;
			}
		}
		for (OnEventOverlayBinding binding : overlay.bindings)
		{
			// Bindings without an action are skipped; several matching bindings each open their
			// link, in list order.
			if (binding.type == type && binding.action != null)
			{
				openLink(binding.action);
			}
		}
	}

	/**
	 * Follows the link, after asking the reader when the action requests it.
	 */
	private void openLink (final OpenLinkAction action)
	{
		Activity activity = _activityLifecycleService.getCurrentActivity();
		// When no confirmation is requested, or no activity exists to host a dialog, the link
		// opens at once.
		if (!action.requestNavigationConfirmation || activity == null)
		{
			_navigationController.handleUri(action.uri, action.openInApplication);
			return;
		}
		// The dialog needs an activity context; the cancel button has no listener, so it only
		// dismisses the dialog.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.confirm_open_link)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						// Runs only if the reader confirms.
						_navigationController.handleUri(action.uri, action.openInApplication);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
