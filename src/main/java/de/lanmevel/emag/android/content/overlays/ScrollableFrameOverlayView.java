/*
 * Shows one asset, sized to its declared dimension in density pixels, inside a ScrollView so that
 * any part beyond the view's bounds can be scrolled into view. An AssetView draws the asset, using
 * a renderer from the application's RendererFactory. onLoad and onUnload forward to that
 * AssetView, and its shown signal sets the lifecycle delegate to READY.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.content.AssetView;
import de.lanmevel.emag.android.content.LoadPriority;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.foliomodel.ScrollableFrameOverlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;

/**
 * A frame whose content, taller than its bounds, scrolls inside them.
 */
public class ScrollableFrameOverlayView extends ScrollView implements IOverlayView
{
	private final Article _article;
	private final ScrollableFrameOverlay _overlay;
	private final AssetView _content;
	private final OverlayLifecycleDelegate _lifecycleDelegate;

	public ScrollableFrameOverlayView (Context context, Article article, ScrollableFrameOverlay overlay,
	                                   Orientation orientation, SignalFactory signalFactory)
	{
		super(context);
		_article = article;
		_overlay = overlay;
		// Built before the shown handler is registered, so the handler always has a delegate to
		// update.
		_lifecycleDelegate = new OverlayLifecycleDelegate(this, null, signalFactory);
		Renderable renderer = MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class)
				.rendererForAsset(article, overlay.content);
		_content = new AssetView(context, overlay.content, renderer, LoadPriority.ContentType.OVERLAY, signalFactory);
		float density = getResources().getDisplayMetrics().density;
		// a scroll view measures its child's height unbounded: a frame holds the content at its declared size
		FrameLayout frame = new FrameLayout(context);
		// LayoutParams here is FrameLayout.LayoutParams, inherited through ScrollView, which
		// matches the frame it goes into. Example: content of 320 x 1200 dp at density 1.5 gets
		// 480 x 1800 px.
		frame.addView(_content, new LayoutParams(Math.round(overlay.content.dimension.width * density),
				Math.round(overlay.content.dimension.height * density)));
		// The frame is the scroll view's single direct child, since a ScrollView allows only one.
		addView(frame);
		_content.getShownSignal().add(new Signal.Handler<AssetView>()
		{
			@Override
			public void onDispatch (AssetView view)
			{
				// READY waits for the content to be shown, not for onLoad to return.
				_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
			}
		});
	}

	@Override
	public void onLoad ()
	{
		_content.load();
	}

	@Override
	public void onUnload ()
	{
		_content.unload();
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
