/*
 * Uses the activity's action bar as a heads-up display, titled with the folio and the current
 * article. showHud reads the navigation controller's index each time it is called. startHudTimer
 * keeps at most one pending hide task on the UI thread, and hideHud cancels that task before
 * hiding.
 */
package de.lanmevel.emag.android.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;

import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

/**
 * The heads-up display is the action bar, titled with the folio and the article in view.
 */
public class HudViewController {
	private static final int HIDE_DELAY_MILLIS = 3000;

	private final Activity _activity;
	private final Folio _folio;
	private final NavigationController _navigationController;
	private final ThreadUtils _threadUtils;
	/**
	 * A single Runnable instance, so removeFromUiThread can cancel exactly the pending hide.
	 */
	private final Runnable _hideTask = new Runnable() {
		@Override
		public void run() {
			hideHud();
		}
	};

	HudViewController(Activity activity, Folio folio, NavigationController navigationController, ThreadUtils threadUtils) {
		_activity = activity;
		_folio = folio;
		_navigationController = navigationController;
		_threadUtils = threadUtils;
		// the home button ends the reader
		_activity.getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void showHud() {
		ActionBar actionBar = _activity.getActionBar();
		actionBar.setTitle(_folio.getTitle());
		// Reads the index at call time, so the subtitle is only refreshed when showHud is called
		// again.
		actionBar.setSubtitle(_folio.getArticles().get(_navigationController.getCurrentArticleIndex()).getTitle());
		actionBar.show();
	}

	public void hideHud() {
		// Cancels a pending timer so it cannot hide the HUD again after a later show.
		_threadUtils.removeFromUiThread(_hideTask);
		_activity.getActionBar().hide();
	}

	public boolean hudIsVisible() {
		return _activity.getActionBar().isShowing();
	}

	/**
	 * Hides the HUD after a few seconds.
	 */
	public void startHudTimer() {
		// Removing the task first makes repeated calls restart the three-second delay instead of
		// stacking hides.
		_threadUtils.removeFromUiThread(_hideTask);
		_threadUtils.postOnUiThread(_hideTask, HIDE_DELAY_MILLIS, false);
	}
}
