/*
 * Builds the reader's root view: a FolioDrawerLayout that holds a frame for the article in view
 * and a hidden table-of-contents list that opens from the left. When the navigation controller
 * reports a move, or any article finishes parsing, the shared update task runs on the UI thread.
 * It rereads the current index and rebuilds the window of ArticleViewControllers, which are keyed
 * by article index. A TOC tap jumps with the reading position saved, and that jump fires the same
 * update through the article-changed signal. onDestroy detaches both handlers and releases every
 * built article.
 */
package de.lanmevel.emag.android.folioview.controller;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import de.lanmevel.emag.android.content.ContentFactory;
import de.lanmevel.emag.android.content.overlays.OverlayFactory;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.folioview.view.FolioDrawerLayout;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The folio view: the article in view, with the table of contents in a drawer. The articles around
 * it are built as soon as they are parsed and kept in a window: the one in view is focused, its
 * neighbours are near, the next ones far; those that leave the window are released.
 */
public class FolioViewController {
	/**
	 * Articles within this many indices of the current one are kept built; with current index 5,
	 * indices 3 to 7 stay and one at 8 is released.
	 */
	private static final int WINDOW = 2;
	/**
	 * Converted to pixels with the screen density at construction, so at density 2.0 the drawer is
	 * 480 px wide.
	 */
	private static final int TOC_WIDTH_DP = 240;

	private final Activity _activity;
	private final Folio _folio;
	private final ContentFactory _contentFactory;
	private final OverlayFactory _overlayFactory;
	private final NavigationController _navigationController;
	private final FolioViewModel _folioViewModel;
	private final FolioViewUtils _folioViewUtils;
	private final ThreadUtils _threadUtils;
	private final FolioDrawerLayout _view;
	private final FrameLayout _articleContainer;
	/**
	 * Only parsed articles within WINDOW of _currentIndex get an entry, keyed by their index in
	 * the folio's article list.
	 */
	private final Map<Integer, ArticleViewController> _articles = new HashMap<Integer, ArticleViewController>();
	private int _currentIndex;

	/**
	 * Both handlers pass this one task to runOnUiThread, so the window and the container only
	 * change on the UI thread.
	 */
	private final Runnable _updateTask = new Runnable() {
		@Override
		public void run() {
			_currentIndex = _navigationController.getCurrentArticleIndex();
			updateWindow();
		}
	};

	/**
	 * Any article's parse triggers a full update, because the newly parsed article may lie inside
	 * the window and can only be built now.
	 */
	private final Signal.Handler<Article> _articleParsedHandler = new Signal.Handler<Article>() {
		@Override
		public void onDispatch(Article article) {
			_threadUtils.runOnUiThread(_updateTask);
		}
	};

	/**
	 * The dispatched index is ignored; the update task reads the index from the navigation
	 * controller instead.
	 */
	private final Signal.Handler<Integer> _articleChangedHandler = new Signal.Handler<Integer>() {
		@Override
		public void onDispatch(Integer index) {
			_threadUtils.runOnUiThread(_updateTask);
		}
	};

	FolioViewController(Activity activity, Folio folio, ContentFactory contentFactory, OverlayFactory overlayFactory,
			NavigationController navigationController, FolioViewModel folioViewModel, FolioViewUtils folioViewUtils,
			ThreadUtils threadUtils) {
		_activity = activity;
		_folio = folio;
		_contentFactory = contentFactory;
		_overlayFactory = overlayFactory;
		_navigationController = navigationController;
		_folioViewModel = folioViewModel;
		_folioViewUtils = folioViewUtils;
		_threadUtils = threadUtils;

		_view = new FolioDrawerLayout(activity);
		_articleContainer = new FrameLayout(activity);
		// The container is added first, so the TOC list added later draws above it.
		_view.addView(_articleContainer);

		List<String> titles = new ArrayList<String>();
		for (Article article : folio.getArticles()) {
			// List positions match article indices, which the click handler relies on; an article
			// without a title is listed by its id.
			titles.add(article.getTitle() != null ? article.getTitle() : article.getId());
		}
		ListView toc = new ListView(activity);
		toc.setBackgroundColor(Color.WHITE);
		toc.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				_view.closeDrawer(Gravity.LEFT);
				_navigationController.goToArticle(position, true);
			}
		});
		toc.setVisibility(View.GONE);
		int tocWidth = Math.round(TOC_WIDTH_DP * activity.getResources().getDisplayMetrics().density);
		// The LEFT gravity is how FolioDrawerLayout finds this child as its left drawer.
		_view.addView(toc, new FrameLayout.LayoutParams(tocWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));

		_navigationController.getArticleChangedSignal().add(_articleChangedHandler);
		for (Article article : folio.getArticles()) {
			article.getParsedSignal().add(_articleParsedHandler);
		}
		// Runs synchronously, so a parsed current article is shown as soon as the controller is
		// built.
		_updateTask.run();
	}

	public View getView() {
		return _view;
	}

	public void onDestroy() {
		_navigationController.getArticleChangedSignal().remove(_articleChangedHandler);
		for (Article article : _folio.getArticles()) {
			article.getParsedSignal().remove(_articleParsedHandler);
		}
		for (ArticleViewController article : _articles.values()) {
			article.release();
		}
		_articles.clear();
		// Leaves the root view empty once the released article views are no longer shown.
		_articleContainer.removeAllViews();
	}

	/**
	 * Builds the parsed articles of the window, moves each to its place in it, releases those that
	 * left it and shows the one in view.
	 */
	private void updateWindow() {
		List<Article> articles = _folio.getArticles();
		for (int i = 0; i < articles.size(); i++) {
			int distance = Math.abs(i - _currentIndex);
			ArticleViewController article = _articles.get(i);
			// An article that left the window is released and forgotten; unparsed ones inside it
			// are skipped until their parsed signal fires.
			if (distance > WINDOW) {
				if (article != null) {
					article.release();
					_articles.remove(i);
				}
			} else if (articles.get(i).isParsed()) {
				if (article == null) {
					// The orientation is taken when the controller is built; a controller that
					// already exists keeps its own orientation.
					article = new ArticleViewController(_activity, articles.get(i), _folioViewModel.getCurrentOrientation(),
							_contentFactory, _overlayFactory, _folioViewUtils, _threadUtils);
					_articles.put(i, article);
				}
				// The current article gets distance 0 and AFTER; with current index 4, index 3
				// gets distance 1 and BEFORE.
				article.setLocation(distance, i < _currentIndex ? WindowLocation.BEFORE : WindowLocation.AFTER);
			}
		}
		// This is null when the current article is not parsed yet, and the container is then
		// emptied.
		ArticleViewController current = _articles.get(_currentIndex);
		// an article built before a link to its anchor goes to the anchor now
		String namedAnchor = current == null ? null : articles.get(_currentIndex).getAndResetNamedAnchor();
		if (namedAnchor != null) {
			current.goToNamedAnchor(namedAnchor);
		}
		View currentView = current == null ? null : current.getView();
		// Swaps the child only when the shown view changed, so the view in place is not removed
		// and re-added on every update.
		if (_articleContainer.getChildAt(0) != currentView) {
			_articleContainer.removeAllViews();
			if (currentView != null) {
				_articleContainer.addView(currentView);
			}
		}
	}
}
