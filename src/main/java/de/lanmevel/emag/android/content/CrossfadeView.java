/*
 * Stacks up to three AssetViews in a FrameLayout and wires their shown signals to the lifecycle
 * delegate. The preview lifts the ready state from NOT_READY to PREVIEW_READY; the content fades
 * in, sets READY and starts the hi-res load; the hi-res layer then fades in on top. onLoad starts
 * only the preview and the content, so the hi-res render always waits for the content signal.
 * onUnload unloads every layer and makes the content and hi-res layers transparent again for the
 * next fade.
 */
package de.lanmevel.emag.android.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;

/**
 * Layers a preview, the content and a hi-res rendering of one asset. The preview shows until the
 * content is drawn, which then fades in; the hi-res layer is drawn after it and fades in over it.
 * The preview and hi-res layers may be missing.
 */
public class CrossfadeView extends FrameLayout implements IContent {
  private static final int DEFAULT_FADE_MILLIS = 300;

  private final AssetView _background;
  private final AssetView _content;
  private final AssetView _hires;
  private final int _fadeMillis;
  private final ContentLifecycleDelegate _lifecycleDelegate;

  /**
   * @param fadeMillis the fade-in time; a negative value takes the default.
   */
  public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView content,
      AssetView hires, SignalFactory signalFactory, int fadeMillis) {
    super(context);
    _background = background;
    _content = content;
    _hires = hires;
    // Example: -1 gives 300 ms, 0 gives an instant fade, 500 stays 500.
    _fadeMillis = fadeMillis < 0 ? DEFAULT_FADE_MILLIS : fadeMillis;
    _lifecycleDelegate = createLifecycleDelegate(contentType, signalFactory);

    if (background != null) {
      addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      background.getShownSignal().add(new Signal.Handler<AssetView>() {
        @Override
        public void onDispatch(AssetView view) {
          // Only NOT_READY is lifted, so a preview shown after the content never lowers READY back
          // to PREVIEW_READY.
          if (_lifecycleDelegate.getReadyState() == IContentLifecycle.ReadyState.NOT_READY) {
            _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.PREVIEW_READY);
          }
        }
      });
    }
    // Added after the preview so it draws above it, and starts transparent so the preview shows
    // through until the fade.
    addLayer(content);
    content.getShownSignal().add(new Signal.Handler<AssetView>() {
      @Override
      public void onDispatch(AssetView view) {
        // Fades from the alpha 0 set in addLayer or onUnload up to fully opaque over _fadeMillis.
        view.animate().alpha(1).setDuration(_fadeMillis);
        _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
        if (_hires != null) {
          // Starting here rather than in onLoad keeps the hi-res render behind the content; every
          // content show after a reload starts it again.
          _hires.load();
        }
      }
    });
    if (hires != null) {
      addLayer(hires);
      hires.getShownSignal().add(new Signal.Handler<AssetView>() {
        @Override
        public void onDispatch(AssetView view) {
          view.animate().alpha(1).setDuration(_fadeMillis);
        }
      });
    }
  }

  /**
   * Called from the constructor, so an override runs before a subclass's own fields are
   * initialised.
   */
  protected ContentLifecycleDelegate createLifecycleDelegate(LoadPriority.ContentType contentType, SignalFactory signalFactory) {
    return new ContentLifecycleDelegate(this, contentType, signalFactory);
  }

  private void addLayer(AssetView layer) {
    layer.setAlpha(0f);
    addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public void onLoad() {
    if (_background != null) {
      _background.load();
    }
    _content.load();
  }

  @Override
  public void onUnload() {
    if (_background != null) {
      _background.unload();
    }
    _content.unload();
    // Resets the alpha so the next load fades in again from transparent.
    _content.setAlpha(0f);
    if (_hires != null) {
      _hires.unload();
      _hires.setAlpha(0f);
    }
  }

  @Override
  public ContentLifecycleDelegate getLifecycleDelegate() {
    return _lifecycleDelegate;
  }

  @Override
  public View getView() {
    return this;
  }
}
