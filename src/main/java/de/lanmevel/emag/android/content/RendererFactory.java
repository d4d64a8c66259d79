/*
 * Returns Renderable objects whose render call runs a draw step on the background executor and
 * delivers the result back on the UI thread. PDF assets are rendered page by page through
 * PdfManager at a size taken from the asset's dimension and the screen density; other assets are
 * decoded through BitmapFactory. A draw that throws is logged and delivered as null.
 */
package de.lanmevel.emag.android.content;

import android.content.Context;
import android.graphics.Bitmap;

import de.lanmevel.emag.android.content.overlays.Renderable;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.Asset;
import de.lanmevel.emag.android.foliomodel.PdfAsset;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.pdf.PdfManager;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the renderers of assets: images are decoded, PDF pages rendered, off the main thread.
 */
@Singleton
public class RendererFactory {
  private final BitmapFactory _bitmapFactory;
  private final PdfManager _pdfManager;
  private final BackgroundExecutor _executor;
  private final ThreadUtils _threadUtils;
  private final float _density;

  @Inject
  public RendererFactory(Context context, BitmapFactory bitmapFactory, PdfManager pdfManager, BackgroundExecutor executor,
      ThreadUtils threadUtils) {
    _bitmapFactory = bitmapFactory;
    _pdfManager = pdfManager;
    _executor = executor;
    _threadUtils = threadUtils;
    // Read once at construction and used as the pixel scale for PDF pages.
    _density = context.getResources().getDisplayMetrics().density;
  }

  public Renderable rendererForAsset(Article article, final Asset asset) {
    if (asset instanceof PdfAsset) {
      // A PDF asset reached this way gets the tile settings: not for an overlay, normal
      // resolution.
      return rendererForPdfAsset(article, (PdfAsset) asset, false, false);
    }
    return new Renderer() {
      @Override
      Bitmap draw() throws Exception {
        return _bitmapFactory.decode(asset.uri);
      }
    };
  }

  /**
   * @param forOverlay an overlay's page keeps a transparent background, a tile's is white.
   * @param viewport the viewport layer renders at twice the resolution.
   */
  public Renderable rendererForPdfAsset(Article article, final PdfAsset asset, final boolean forOverlay, boolean viewport) {
    // Example: density 2.0 with viewport true gives scale 4, so a 768 x 1024 page renders at 3072
    // x 4096 pixels.
    final float scale = _density * (viewport ? 2 : 1);
    return new Renderer() {
      @Override
      Bitmap draw() throws Exception {
        // Width and height are rounded to whole pixels after scaling.
        return _pdfManager.renderPage(asset.uri, asset.pageIndex, Math.round(asset.dimension.width * scale),
            Math.round(asset.dimension.height * scale), forOverlay);
      }
    };
  }

  public void releaseResources() {
    _pdfManager.closeAll();
  }

  private abstract class Renderer implements Renderable {
    abstract Bitmap draw() throws Exception;

    @Override
    public void render(final Callback callback) {
      _executor.execute(new Runnable() {
        @Override
        public void run() {
          // Stays null if draw throws an Exception, so the callback still runs on failure,
          // receiving null.
          Bitmap bitmap = null;
          try {
            bitmap = draw();
          } catch (Exception e) {
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Rendering failed");
          }
          // A final copy lets the inner Runnable capture the result.
          final Bitmap result = bitmap;
          // Callbacks set images on views, so they are posted to the UI thread.
          _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              callback.onRendered(result);
            }
          });
        }
      });
    }
  }
}
