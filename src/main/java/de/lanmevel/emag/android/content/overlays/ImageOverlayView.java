/*
 * Puts an AssetView, which loads and shows one rendered asset, behind the overlay-view interface.
 * onLoad and onUnload forward to the asset view's load and unload, and the view serves as its own
 * content view. Readiness comes from the shown signal, so the lifecycle delegate reports READY
 * only once the image is on screen, not when onLoad returns. The article and overlay are stored
 * only so that getArticle and getData can return them.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.view.View;

import de.lanmevel.emag.android.content.AssetView;
import de.lanmevel.emag.android.content.LoadPriority;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.foliomodel.Asset;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;

/**
 * Shows one rendering of an image overlay (or another overlay's image); it is ready once the
 * image shows.
 */
public class ImageOverlayView extends AssetView implements IOverlayView
{
	private final Article _article;
	private final Overlay _overlay;
	private final OverlayLifecycleDelegate _lifecycleDelegate;

	public ImageOverlayView (Context context, Article article, Overlay overlay, Asset asset, Orientation orientation,
	                         Renderable renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory,
	                         boolean isRasterImage)
	{
		super(context, asset, renderer, contentType, signalFactory);
		_article = article;
		_overlay = overlay;
		// Assigned before the shown handler is registered, so the handler always finds a delegate
		// to update.
		_lifecycleDelegate = new OverlayLifecycleDelegate(this, null, signalFactory);
		getShownSignal().add(new Signal.Handler<AssetView>()
		{
			@Override
			public void onDispatch (AssetView view)
			{
				// Each dispatch of the shown signal sets READY again.
				_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
			}
		});
	}

	@Override
	public void onLoad ()
	{
		load();
	}

	@Override
	public void onUnload ()
	{
		unload();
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
