/*
 * Picks the normal and down assets for the current orientation, renders them through
 * RendererFactory when loaded, and combines them into a StateListDrawable background. Without a
 * normal asset it shows a text label and is ready at once. A click records a start through
 * OverlayTracker as not auto-started, then runs the CLICK bindings through
 * OverlayBindingActionService. Unload drops the bitmaps and clears an image background.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import de.lanmevel.emag.android.R;
import de.lanmevel.emag.android.analytics.overlays.OverlayTracker;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService;
import de.lanmevel.emag.android.foliomodel.Asset;
import de.lanmevel.emag.android.foliomodel.ButtonOverlay;
import de.lanmevel.emag.android.foliomodel.OnEventOverlayBinding;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.BitmapUtils;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

/**
 * A button: its normal image, its down image while pressed, or a word when it has no image. A
 * click runs its CLICK bindings.
 */
public class ButtonOverlayView extends Button implements IOverlayView
{
	private final Article _article;
	private final ButtonOverlay _overlay;
	private final Renderable _normalRenderer;
	private final Renderable _downRenderer;
	private final OverlayTracker _tracker;
	private final OverlayLifecycleDelegate _lifecycleDelegate;
	private Bitmap _normal;
	private Bitmap _down;

	public ButtonOverlayView (Article article, ButtonOverlay overlay, IOverlayDataStore store, Context context,
	                          Orientation orientation, final OverlayBindingActionService bindingService,
	                          RendererFactory rendererFactory, SignalFactory signalFactory, ThreadUtils threadUtils,
	                          BitmapUtils bitmapUtils)
	{
		super(context);
		_article = article;
		_overlay = overlay;
		// Any orientation other than PORTRAIT takes the landscape assets.
		Asset normal = orientation == Orientation.PORTRAIT ? overlay.portraitNormalAsset : overlay.landscapeNormalAsset;
		Asset down = orientation == Orientation.PORTRAIT ? overlay.portraitDownAsset : overlay.landscapeDownAsset;
		// A null renderer marks a missing image; onLoad and onUnload test for it.
		_normalRenderer = normal == null ? null : rendererFactory.rendererForAsset(article, normal);
		_downRenderer = down == null ? null : rendererFactory.rendererForAsset(article, down);
		_tracker = new OverlayTracker(overlay);
		_lifecycleDelegate = new OverlayLifecycleDelegate(this, bindingService, signalFactory);
		if (normal == null)
		{
			setText(overlay.contentDescriptionForAutomation != null ? overlay.contentDescriptionForAutomation
					: context.getString(R.string.button_default_label));
		}
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				// false: a click is a start by the reader, not an auto-start.
				_tracker.trackStart(false);
				bindingService.runBindings(_article, _overlay, OnEventOverlayBinding.Type.CLICK);
			}
		});
	}

	/**
	 * The tracker's setOwnTrackingEnabled turns off the start tracking done on click.
	 */
	public OverlayTracker getTracker ()
	{
		return _tracker;
	}

	@Override
	public void onLoad ()
	{
		// No image to render, so the text button is ready immediately.
		if (_normalRenderer == null)
		{
			_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
			return;
		}
		// The two renders run in the background and may finish in either order; each result calls
		// updateBackground.
		_normalRenderer.render(new Renderable.Callback()
		{
			@Override
			public void onRendered (Bitmap bitmap)
			{
				_normal = bitmap;
				updateBackground();
			}
		});
		if (_downRenderer != null)
		{
			_downRenderer.render(new Renderable.Callback()
			{
				@Override
				public void onRendered (Bitmap bitmap)
				{
					_down = bitmap;
					updateBackground();
				}
			});
		}
	}

	@Override
	public void onUnload ()
	{
		// Dropping both bitmaps means the background is rebuilt only once a new normal image
		// arrives.
		_normal = _down = null;
		// A text-only button keeps its default background.
		if (_normalRenderer != null)
		{
			setBackground(null);
		}
	}

	private void updateBackground ()
	{
		// Until the normal image arrives nothing is set, so a down image that comes first waits
		// for it; a failed normal render delivers null and also stops here.
		if (_normal == null)
		{
			return;
		}
		StateListDrawable states = new StateListDrawable();
		// Without a down image, pressing shows the normal image.
		if (_down != null)
		{
			// The pressed entry goes before the empty state set, because StateListDrawable uses
			// the first matching entry and the empty set matches every state.
			states.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(getResources(), _down));
		}
		states.addState(new int[0], new BitmapDrawable(getResources(), _normal));
		setBackground(states);
		// Runs after each finished render; the delegate dispatches only the first change to READY.
		_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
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
