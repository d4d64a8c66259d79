package de.lanmevel.emag.android.folioview.model;

import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.foliomodel.SupportedOrientations;
import de.lanmevel.emag.android.foliomodel.VideoOverlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.model.Orientation;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the folio view that outlives its activity, e.g. across a rotation.
 */
@Singleton
public class FolioViewModel {
	private final Map<String, Object> _overlayViewModels = new HashMap<String, Object>();
	private Folio _currentFolio;
	private Orientation _currentOrientation;

	@Inject
	public FolioViewModel() {
	}

	public Folio getCurrentFolio() {
		return _currentFolio;
	}

	public void setCurrentFolio(Folio folio) {
		if (folio != _currentFolio) {
			_overlayViewModels.clear();
		}
		_currentFolio = folio;
	}

	/**
	 * The folio's supported orientations; NONE when there is no folio or it names none.
	 */
	public SupportedOrientations getOrientationToRequest() {
		if (_currentFolio == null || _currentFolio.getSupportedOrientations() == null) {
			return SupportedOrientations.NONE;
		}
		return _currentFolio.getSupportedOrientations();
	}

	public Orientation getCurrentOrientation() {
		return _currentOrientation;
	}

	public void setCurrentOrientation(Orientation orientation) {
		_currentOrientation = orientation;
	}

	/**
	 * The view model of an overlay of the current folio (a VideoOverlayViewModel for a video), or
	 * null for a kind that has none.
	 */
	public synchronized Object getOverlay(Overlay overlay, Article article) {
		String key = article.getId() + "/" + overlay.id;
		Object viewModel = _overlayViewModels.get(key);
		if (viewModel == null && overlay instanceof VideoOverlay) {
			viewModel = new VideoOverlayViewModel(article, (VideoOverlay) overlay);
			_overlayViewModels.put(key, viewModel);
		}
		return viewModel;
	}
}
