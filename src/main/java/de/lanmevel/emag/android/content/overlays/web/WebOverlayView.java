/*
 * Loads the overlay's URI into a web view and reports ready once the page finishes. The view
 * starts INVISIBLE and becomes visible only in loadContent, which onLoad calls only when autoLoad
 * is set. onUnload hides the view again and replaces the page with about:blank.
 */
package de.lanmevel.emag.android.content.overlays.web;

import android.content.Context;
import android.view.View;

import de.lanmevel.emag.android.analytics.overlays.OverlayTracker;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.content.overlays.IOverlayDataStore;
import de.lanmevel.emag.android.content.overlays.IOverlayView;
import de.lanmevel.emag.android.content.overlays.OverlayLifecycleDelegate;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.foliomodel.WebviewOverlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.webview.DpsAbstractWebView;

/**
 * A web page over the article. With autoLoad it loads when it enters the window; else it stays
 * hidden until a tap loads it.
 */
public class WebOverlayView extends DpsAbstractWebView implements IOverlayView
{
	private final Article _article;
	private final WebviewOverlay _overlay;
	private final OverlayTracker _tracker;
	private final OverlayLifecycleDelegate _lifecycleDelegate;

	public WebOverlayView (Context context, Article article, WebviewOverlay overlay, IOverlayDataStore store,
	                       ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory)
	{
		super(context, true, overlay.id);
		_article = article;
		_overlay = overlay;
		_tracker = new OverlayTracker(overlay);
		_lifecycleDelegate = new OverlayLifecycleDelegate(this, null, signalFactory);
		// Stays hidden until loadContent runs.
		setVisibility(INVISIBLE);
	}

	public OverlayTracker getTracker ()
	{
		return _tracker;
	}

	public WebviewOverlay getFolioOverlay ()
	{
		return _overlay;
	}

	@Override
	public boolean loadContent ()
	{
		// Shown as soon as loading starts, before the page has finished.
		setVisibility(VISIBLE);
		loadUrl(_overlay.uri.toString());
		// Always reports true.
		return true;
	}

	@Override
	public boolean isUserInteractionEnabled ()
	{
		return _overlay.userInteractionEnabled;
	}

	@Override
	public void onPageFinished ()
	{
		// Without autoLoad, the delegate is not READY until something calls loadContent and the
		// page finishes.
		_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
	}

	@Override
	public void onLoad ()
	{
		if (_overlay.autoLoad)
		{
			loadContent();
		}
	}

	@Override
	public void onUnload ()
	{
		setVisibility(INVISIBLE);
		// Replacing the page with about:blank unloads its content while the web view is kept for a
		// later load.
		loadUrl("about:blank");
	}

	@Override
	public ContentLifecycleDelegate getLifecycleDelegate ()
	{
		return _lifecycleDelegate;
	}

	@Override
	public View getView ()
	{
		return this;
	}

	@Override
	public Overlay getData ()
	{
		return _overlay;
	}

	@Override
	public Article getArticle ()
	{
		return _article;
	}
}
