/*
 * Layers three ImageOverlayView renderings through CrossfadeView and also acts as an overlay view,
 * returning the article and image overlay it was built with. Its lifecycle delegate comes from the
 * createLifecycleDelegate override instead of CrossfadeView's own choice.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;

import de.lanmevel.emag.android.content.CrossfadeView;
import de.lanmevel.emag.android.content.LoadPriority;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.foliomodel.ImageOverlay;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.signal.SignalFactory;

/**
 * An image overlay's renderings layered as in CrossfadeView: low-res, full, then the viewport.
 */
public class CrossfadeOverlayView extends CrossfadeView implements IOverlayView
{
	private final Article _article;
	private final ImageOverlay _overlay;

	public CrossfadeOverlayView (Context context, LoadPriority.ContentType contentType, ImageOverlayView lowRes,
	                             ImageOverlayView full, ImageOverlayView midRes, SignalFactory signalFactory,
	                             Article article, ImageOverlay overlay, int fadeMillis)
	{
		// The three renderings reach CrossfadeView in the order they arrive here: low-res, full,
		// then mid-res.
		super(context, contentType, lowRes, full, midRes, signalFactory, fadeMillis);
		_article = article;
		_overlay = overlay;
	}

	@Override
	protected ContentLifecycleDelegate createLifecycleDelegate (LoadPriority.ContentType contentType, SignalFactory signalFactory)
	{
		// An OverlayLifecycleDelegate with a null second argument, built the same way as in
		// ImageOverlayView and ScrollableFrameOverlayView.
		return new OverlayLifecycleDelegate(this, null, signalFactory);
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
