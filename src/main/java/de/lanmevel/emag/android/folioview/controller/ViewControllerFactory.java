/*
 * Builds the per-activity HUD and folio view controllers and passes them the singletons this
 * factory receives by field injection. Each call creates a new controller.
 */
package de.lanmevel.emag.android.folioview.controller;

import android.app.Activity;

import de.lanmevel.emag.android.content.ContentFactory;
import de.lanmevel.emag.android.content.overlays.OverlayFactory;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory {
	/**
	 * Field injection leaves these fields null until the injector fills them, so the create
	 * methods need a fully injected factory.
	 */
	@Inject
	ContentFactory _contentFactory;
	@Inject
	OverlayFactory _overlayFactory;
	@Inject
	NavigationController _navigationController;
	@Inject
	FolioViewModel _folioViewModel;
	@Inject
	FolioViewUtils _folioViewUtils;
	@Inject
	ThreadUtils _threadUtils;

	@Inject
	public ViewControllerFactory() {
	}

	public HudViewController createHudViewController(Activity activity, Folio folio) {
		return new HudViewController(activity, folio, _navigationController, _threadUtils);
	}

	/**
	 * Takes folio before activity, the reverse of the order the controller's constructor expects.
	 */
	public FolioViewController createFolioController(Folio folio, Activity activity) {
		return new FolioViewController(activity, folio, _contentFactory, _overlayFactory, _navigationController,
				_folioViewModel, _folioViewUtils, _threadUtils);
	}
}
