/*
 * Turns a tile of an article into a displayable content view, choosing the view from the tile's
 * asset type. Raster and PDF content become a CrossfadeView layered over an optional thumbnail
 * view loaded at background priority. PDF adds a second, viewport-priority view of the same asset,
 * and HTML content becomes an HtmlAssetView. Renderers come from the injected RendererFactory and
 * every view shares the injected SignalFactory, so those fields must be injected before any method
 * here is called.
 */
package de.lanmevel.emag.android.content;

import android.content.Context;

import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.HtmlAsset;
import de.lanmevel.emag.android.foliomodel.PdfAsset;
import de.lanmevel.emag.android.foliomodel.RasterAsset;
import de.lanmevel.emag.android.foliomodel.Tile;
import de.lanmevel.emag.android.folioview.controller.FolioViewUtils;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.pdf.PdfManager;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentFactory {
  @Inject
  ActivityLifecycleService _activityLifecycleService;
  @Inject
  BitmapFactory _bitmapFactory;
  @Inject
  FolioViewModel _folioViewModel;
  @Inject
  FolioViewUtils _folioViewUtils;
  @Inject
  PdfManager _pdfManager;
  @Inject
  RendererFactory _rendererFactory;
  @Inject
  SignalFactory _signalFactory;

  @Inject
  public ContentFactory() {
  }

  /**
   * Returns null for a null tile and for content that is none of the three asset types, so callers
   * must handle a null result.
   */
  public IContent contentForTile(Article article, Tile tile, Context context) {
    IContent content = null;
    if (tile != null) {
      // A thumbnail of any other asset type is dropped rather than cast, which leaves the content
      // without a preview view.
      final RasterAsset rasterPreview = tile.browseThumbnail instanceof RasterAsset ? (RasterAsset) tile.browseThumbnail : null;
      if (tile.content instanceof RasterAsset) {
        content = contentForRasterAsset(article, (RasterAsset) tile.content, rasterPreview, context);

      } else if (tile.content instanceof PdfAsset) {
        content = contentForPdfAsset(article, (PdfAsset) tile.content, rasterPreview, context);

      } else if (tile.content instanceof HtmlAsset) {
        content = contentForHtmlAsset(article, (HtmlAsset) tile.content, rasterPreview, context);
      }
    }
    return content;
  }

  private CrossfadeView contentForRasterAsset(Article article, RasterAsset asset, RasterAsset previewAsset, Context context) {
       final AssetView previewView = previewAsset == null ? null
        : new AssetView(
            context,
            previewAsset,
            _rendererFactory.rendererForAsset(article, previewAsset),
            LoadPriority.ContentType.TILE_BACKGROUND,
            _signalFactory
        );
    final AssetView contentView = new AssetView(
        context,
        asset,
        _rendererFactory.rendererForAsset(article, asset),
        LoadPriority.ContentType.TILE_FOREGROUND,
        _signalFactory
    );

    // The preview and foreground views fill the first two slots. The third slot, which the PDF
    // path uses for a second view of the asset, stays null here.
    return new CrossfadeView(
          context, LoadPriority.ContentType.TILE_BACKGROUND, previewView, contentView, null, _signalFactory, -1
    );
  }

  private CrossfadeView contentForPdfAsset(Article article, PdfAsset asset, RasterAsset previewAsset, Context context) {
    // As in the raster path, with no raster thumbnail there is no preview view.
    DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(), previewAsset == null ? null : previewAsset.uri.toString());

    final AssetView previewView = previewAsset == null ? null : new AssetView(
        context,
        previewAsset,
        _rendererFactory.rendererForAsset(article, previewAsset),
        LoadPriority.ContentType.TILE_BACKGROUND,
        _signalFactory
    );

    // The two PDF views wrap the same asset and differ only in the last flag given to
    // rendererForPdfAsset and in load priority, foreground versus viewport.
    final AssetView normalContentView = new AssetView(
        context,
        asset,
        _rendererFactory.rendererForPdfAsset(article, asset, false, false),
        LoadPriority.ContentType.TILE_FOREGROUND,
        _signalFactory
    );

    final AssetView hiresContentView = new AssetView(
        context,
        asset,
        _rendererFactory.rendererForPdfAsset(article, asset, false, true),
        LoadPriority.ContentType.TILE_VIEWPORT,
        _signalFactory
    );

    return new CrossfadeView(
          context,
          LoadPriority.ContentType.TILE_BACKGROUND,
          previewView,
          normalContentView,
          hiresContentView,
          _signalFactory,
          -1
    );
  }

  /**
   * The thumbnail is ignored on this path. Instead the view receives the article's named anchor,
   * its trusted-content flag and the lifecycle service, which the raster and PDF views do not get.
   */
  private IContent contentForHtmlAsset(Article article, HtmlAsset asset, RasterAsset previewAsset, Context context) {
    DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
    return new HtmlAssetView(
        context,
        asset,
        LoadPriority.ContentType.TILE_FOREGROUND,
        article.getAndResetNamedAnchor(),
        article.isTrustedContent(),
        _signalFactory,
        _activityLifecycleService
    );
  }
}
