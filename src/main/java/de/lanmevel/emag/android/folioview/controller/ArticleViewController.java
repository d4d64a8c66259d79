package de.lanmevel.emag.android.folioview.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import de.lanmevel.emag.android.content.ContentFactory;
import de.lanmevel.emag.android.content.ContentReadyHandler;
import de.lanmevel.emag.android.content.HtmlAssetView;
import de.lanmevel.emag.android.content.IContent;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.content.overlays.IOverlayDataStore;
import de.lanmevel.emag.android.content.overlays.IOverlayView;
import de.lanmevel.emag.android.content.overlays.OverlayFactory;
import de.lanmevel.emag.android.foliomodel.Dimension;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.foliomodel.Tile;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One article's view: its tiles top to bottom with its overlays over them at their bounds, in a
 * scroll view that the folio's gestures scroll. It shows once its tiles are ready.
 */
public class ArticleViewController implements IOverlayDataStore, ContentReadyHandler.ContentReadyListener {
	private final ScrollView _view;
	private final List<IContent> _contents = new ArrayList<IContent>();
	private final ContentReadyHandler _readyHandler;
	// the distance from the article in view; -1 while outside the window
	private int _distance = -1;

	ArticleViewController(Context context, Article article, Orientation orientation, ContentFactory contentFactory,
			OverlayFactory overlayFactory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils) {
		_view = new ScrollView(context) {
			// the folio's gesture routing scrolls it
			@Override
			public boolean onInterceptTouchEvent(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return false;
			}
		};
		FrameLayout page = new FrameLayout(context);
		_view.addView(page);

		List<IContent> tiles = new ArrayList<IContent>();
		int top = 0;
		for (Tile tile : article.getTiles()) {
			Dimension size = tile.content.dimension;
			IContent content = contentFactory.contentForTile(article, tile, context);
			if (content != null) {
				page.addView(content.getView(), folioViewUtils.getLayoutParams(new Rect(0, top, size.width, top + size.height)));
				tiles.add(content);
			}
			top += size.height;
		}
		for (Overlay overlay : article.getOverlays()) {
			IOverlayView content = overlayFactory.contentForOverlay(context, article, overlay, this, orientation);
			if (content != null) {
				page.addView(content.getView(), folioViewUtils.getLayoutParams(folioViewUtils.getBounds(overlay, orientation)));
				_contents.add(content);
			}
		}
		_contents.addAll(tiles);

		_view.setVisibility(View.INVISIBLE);
		_readyHandler = new ContentReadyHandler(article, tiles, this, IContentLifecycle.ReadyState.READY, threadUtils);
	}

	public View getView() {
		return _view;
	}

	/**
	 * Moves the contents to their place in the window: 0 is in view and focused, 1 near, more far.
	 */
	void setLocation(int distance, WindowLocation location) {
		if (distance == _distance) {
			return;
		}
		boolean wasInView = _distance == 0;
		_distance = distance;
		for (IContent content : _contents) {
			ContentLifecycleDelegate delegate = content.getLifecycleDelegate();
			if (wasInView) {
				delegate.onUnfocus();
			}
			if (distance == 0) {
				delegate.onInView();
				delegate.onFocus();
			} else if (distance == 1) {
				delegate.onNear(distance, location);
			} else {
				delegate.onFar(distance, location);
			}
		}
	}

	/**
	 * Opens its HTML tiles at the named anchor.
	 */
	void goToNamedAnchor(String namedAnchor) {
		for (IContent content : _contents) {
			if (content instanceof HtmlAssetView) {
				((HtmlAssetView) content).goToNamedAnchor(namedAnchor);
			}
		}
	}

	/**
	 * The article left the window: its contents unfocus and exit far.
	 */
	void release() {
		_readyHandler.setEnabled(false);
		for (IContent content : _contents) {
			if (_distance == 0) {
				content.getLifecycleDelegate().onUnfocus();
			}
			content.getLifecycleDelegate().onExitFar();
		}
		_distance = -1;
	}

	@Override
	public void onShowContent(Object key) {
		_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHideContent(Object key) {
		_view.setVisibility(View.INVISIBLE);
	}
}
