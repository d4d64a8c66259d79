/*
 * A web view tile that loads its asset URI, with a #anchor appended when an anchor is set,
 * whenever its lifecycle delegate loads it. On unload it replaces the page with about:blank, and
 * it reports READY to its delegate once a page has finished.
 */
package de.lanmevel.emag.android.content;

import android.content.Context;
import android.view.View;

import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.foliomodel.HtmlAsset;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.webview.DpsAbstractWebView;

/**
 * An HTML tile. It loads its page when it enters the window, at the named anchor if one was given;
 * only trusted content gets the JavaScript bridge. It is ready once the page has finished.
 */
public class HtmlAssetView extends DpsAbstractWebView implements IContent {
  private final HtmlAsset _asset;
  private String _namedAnchor;
  private final ContentLifecycleDelegate _lifecycleDelegate;

  public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor,
      boolean trustedContent, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
    super(context, trustedContent, null);
    _asset = asset;
    _namedAnchor = namedAnchor;
    _lifecycleDelegate = new ContentLifecycleDelegate(this, contentType, signalFactory);
  }

  @Override
  public boolean loadContent() {
    loadUrl(_namedAnchor == null ? _asset.uri.toString() : _asset.uri + "#" + _namedAnchor);
    return true;
  }

  public void goToNamedAnchor(String namedAnchor) {
    // The anchor is kept, so later loads also open at it.
    _namedAnchor = namedAnchor;
    loadContent();
  }

  @Override
  public void onPageFinished() {
    _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
  }

  @Override
  public void onLoad() {
    loadContent();
  }

  @Override
  public void onUnload() {
    // The blank page drops the previous one; the ready state is reset by the delegate after this
    // call, not here.
    loadUrl("about:blank");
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
