/*
 * An ImageView that asks its renderer for a bitmap on load, shows the result scaled to fill its
 * bounds and fires its shown signal; unload clears the image and resets the loading flag.
 */
package de.lanmevel.emag.android.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import de.lanmevel.emag.android.content.overlays.Renderable;
import de.lanmevel.emag.android.foliomodel.Asset;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;

/**
 * Shows an asset once its renderer has drawn it; the shown signal fires then.
 */
public class AssetView extends ImageView {
  private final Renderable _renderer;
  private final Signal<AssetView> _shownSignal;
  private boolean _loading;

  public AssetView(Context context, Asset asset, Renderable renderer, LoadPriority.ContentType contentType,
      SignalFactory signalFactory) {
    super(context);
    _renderer = renderer;
    _shownSignal = signalFactory.createSignal();
    setScaleType(ScaleType.FIT_XY);
  }

  public void load() {
    // A load that is already running or done is not started again until unload resets the flag.
    if (_loading) {
      return;
    }
    _loading = true;
    _renderer.render(new Renderable.Callback() {
      @Override
      public void onRendered(Bitmap bitmap) {
        // _loading is false after unload, so a bitmap that arrives late is ignored; a null bitmap
        // from a failed render is ignored too and fires no signal.
        if (_loading && bitmap != null) {
          setImageBitmap(bitmap);
          _shownSignal.dispatch(AssetView.this);
        }
      }
    });
  }

  public void unload() {
    _loading = false;
    setImageDrawable(null);
  }

  public Signal<AssetView> getShownSignal() {
    return _shownSignal;
  }
}
