package de.lanmevel.emag.android.folioview.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.lanmevel.emag.android.WebViewActivity;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.folioview.FolioActivity;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.model.ScrollPosition;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.utils.ExternalIntentHandler;
import de.lanmevel.emag.android.utils.UriUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader through the current folio and follows links. A jump by link or table of
 * contents saves the reading position first, so the reader can go back to it.
 */
@Singleton
public class NavigationController {
	private final Context _context;
	private final ExternalIntentHandler _externalIntentHandler;
	private final ActivityLifecycleService _activityLifecycleService;
	private final Signal<Void> _newPositionSavedSignal;
	private final Signal<Void> _navigatedBackSignal;
	private final Signal<Integer> _articleChangedSignal;
	private final Deque<Integer> _savedPositions = new ArrayDeque<Integer>();
	private Folio _folio;
	private int _currentIndex;

	@Inject
	public NavigationController(Context context, ExternalIntentHandler externalIntentHandler,
			ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
		_context = context;
		_externalIntentHandler = externalIntentHandler;
		_activityLifecycleService = activityLifecycleService;
		_newPositionSavedSignal = signalFactory.createSignal();
		_navigatedBackSignal = signalFactory.createSignal();
		_articleChangedSignal = signalFactory.createSignal();
	}

	/**
	 * Starts at the folio's reading position: its first article (the last for a right-bound
	 * folio) when it was not read yet.
	 */
	public void setCurrentFolio(Folio folio) {
		_folio = folio;
		_savedPositions.clear();
		ScrollPosition position = folio.getScrollPosition();
		if (position.equals(ScrollPosition.BEGINNING)) {
			_currentIndex = folio.isRightBinding() ? folio.getArticles().size() - 1 : 0;
		} else {
			_currentIndex = position.getFocusIndex();
		}
	}

	public Folio getCurrentFolio() {
		return _folio;
	}

	public int getCurrentArticleIndex() {
		return _currentIndex;
	}

	/**
	 * Fires with the index of the article the reader moved to.
	 */
	public Signal<Integer> getArticleChangedSignal() {
		return _articleChangedSignal;
	}

	public Signal<Void> getNewPositionSavedSignal() {
		return _newPositionSavedSignal;
	}

	public Signal<Void> getNavigatedBackSignal() {
		return _navigatedBackSignal;
	}

	public void goToArticle(int index, boolean savePosition) {
		if (index < 0 || index >= _folio.getArticles().size() || index == _currentIndex) {
			return;
		}
		if (savePosition) {
			_savedPositions.push(_currentIndex);
			_newPositionSavedSignal.dispatch(null);
		}
		moveTo(index);
	}

	public void goToNextArticle() {
		goToArticle(_currentIndex + 1, false);
	}

	public void goToPreviousArticle() {
		goToArticle(_currentIndex - 1, false);
	}

	public boolean canGoToPreviousReadingPosition() {
		return !_savedPositions.isEmpty();
	}

	public void goToLastSavedPosition() {
		if (!_savedPositions.isEmpty()) {
			moveTo(_savedPositions.pop());
			_navigatedBackSignal.dispatch(null);
		}
	}

	/**
	 * Leaves the reader for the screen that opened it.
	 */
	public void gotoLibrary() {
		Activity activity = _activityLifecycleService.getCurrentActivity();
		if (activity instanceof FolioActivity) {
			activity.finish();
		}
	}

	/**
	 * navto://articleId, or navto://articleId#anchor to open the article at a named anchor.
	 */
	public void handleNavToUri(Uri uri) {
		List<Article> articles = _folio.getArticles();
		for (int i = 0; i < articles.size(); i++) {
			if (articles.get(i).getId().equals(uri.getHost())) {
				articles.get(i).setNamedAnchor(uri.getFragment());
				if (i == _currentIndex) {
					// the article in view goes to the anchor
					_articleChangedSignal.dispatch(i);
				}
				goToArticle(i, true);
				return;
			}
		}
		DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No article for %s", uri);
	}

	/**
	 * goto://next, goto://previous and goto://back.
	 */
	public void handleGoToUri(Uri uri) {
		String target = uri.getHost();
		if ("next".equals(target)) {
			goToNextArticle();
		} else if ("previous".equals(target)) {
			goToPreviousArticle();
		} else if ("back".equals(target)) {
			goToLastSavedPosition();
		} else {
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Unknown goto target %s", uri);
		}
	}

	/**
	 * Web and file links open in the in-app browser when openInApp is set, else in another app,
	 * like every other scheme.
	 */
	public void handleUri(Uri uri, boolean openInApp) {
		if ("navto".equalsIgnoreCase(uri.getScheme())) {
			handleNavToUri(uri);
		} else if ("goto".equalsIgnoreCase(uri.getScheme())) {
			handleGoToUri(uri);
		} else if (openInApp && (UriUtils.isHttpUri(uri) || UriUtils.isFileUri(uri))) {
			_context.startActivity(new Intent(_context, WebViewActivity.class).setData(uri)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (!_externalIntentHandler.handleUriWithAnalytics(uri, null, null)) {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, "No available activity for %s", uri);
		}
	}

	private void moveTo(int index) {
		_currentIndex = index;
		_folio.setScrollPosition(new ScrollPosition(index));
		_articleChangedSignal.dispatch(index);
	}
}
