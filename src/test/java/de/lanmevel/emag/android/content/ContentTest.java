/*
 * Checks tile content built from the parsed sample folio. Each tile comes from ContentFactory, is
 * placed in a view hierarchy where pixels matter, is driven through lifecycle calls, and is
 * checked by ready state, drawn pixels, loaded URL and bridge presence. ContentReadyHandler is
 * checked as well: it reports show once every watched content reaches the wanted state and hide
 * when one drops below it.
 */
package de.lanmevel.emag.android.content;

import static de.lanmevel.emag.android.TestSupport.await;
import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static de.lanmevel.emag.android.TestSupport.parsedSampleFolio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle.ReadyState;
import de.lanmevel.emag.android.foliomodel.Tile;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;
import de.lanmevel.emag.android.webview.DpsAbstractWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {
  private final Context _context = MainApplication.getAppContext();

  /**
   * Uses the article's first tile; in the sample folio article 0 gives a raster tile, 1 a PDF tile
   * and 2 an HTML tile, as the tests rely on.
   */
  private IContent tile(Article article) {
    return fromGraph(ContentFactory.class).contentForTile(article, article.getTiles().get(0), _context);
  }

  /**
   * Draws the view into a bitmap of its own size and samples pixel (5, 5), so the view must be at
   * least 6 by 6; NATIVE graphics mode makes the colours real.
   */
  private static int pixel(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap.getPixel(5, 5);
  }

  @Test
  public void rasterAndPdfTilesBecomeReadyAndShowTheirAsset() throws Exception {
    Folio folio = parsedSampleFolio();
    final IContent raster = tile(folio.getArticles().get(0));
    final IContent pdf = tile(folio.getArticles().get(1));
    // a PDF tile without a raster thumbnail has no preview layer
    Tile bare = new Tile();
    bare.content = folio.getArticles().get(1).getTiles().get(0).content;
    final IContent barePdf = fromGraph(ContentFactory.class).contentForTile(folio.getArticles().get(1), bare, _context);
    // shown in a window, as the folio view shows them
    LinearLayout window = new LinearLayout(_context);
    window.setOrientation(LinearLayout.VERTICAL);
    // Each view gets a fixed 320 by 240 size so drawing yields pixels to sample.
    window.addView(raster.getView(), 320, 240);
    window.addView(pdf.getView(), 320, 240);
    window.addView(barePdf.getView(), 320, 240);
    // Setting the window as an activity's content attaches and lays it out; unlaid views would be
    // 0 by 0 and createBitmap in pixel would throw.
    Robolectric.buildActivity(Activity.class).setup().get().setContentView(window);
    // Different entry points are used, onInView for the raster and onNear with 1 and 2 for the
    // PDFs, yet all three must reach READY.
    raster.getLifecycleDelegate().onInView();
    pdf.getLifecycleDelegate().onNear(1, null);
    barePdf.getLifecycleDelegate().onNear(2, null);
    await(() -> raster.getLifecycleDelegate().getReadyState() == ReadyState.READY
        && pdf.getLifecycleDelegate().getReadyState() == ReadyState.READY
        && barePdf.getLifecycleDelegate().getReadyState() == ReadyState.READY);
    // A further second of looper time lets posted and delayed UI work finish before pixels are
    // read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // the cover's colour over its lighter preview; the PDF page as the renderer drew it over its grey preview
    assertEquals(0xff1e4d8c, pixel(raster.getView()));
    assertEquals(Color.WHITE, pixel(pdf.getView()));
    assertEquals(Color.WHITE, pixel(barePdf.getView()));

    // onExitFar drops the content to NOT_READY at once; the assert follows without idling.
    raster.getLifecycleDelegate().onExitFar();
    assertEquals(ReadyState.NOT_READY, raster.getLifecycleDelegate().getReadyState());
  }

  @Test
  public void contentReadyHandlerShowsOnceAllAreReadyAndHidesWhenOneDrops() throws Exception {
    Folio folio = parsedSampleFolio();
    final IContent raster = tile(folio.getArticles().get(0));
    final IContent pdf = tile(folio.getArticles().get(1));
    final List<String> calls = new ArrayList<String>();
    ContentReadyHandler.ContentReadyListener listener = new ContentReadyHandler.ContentReadyListener() {
      @Override
      public void onShowContent(Object key) {
        calls.add("show " + key);
      }

      @Override
      public void onHideContent(Object key) {
        calls.add("hide " + key);
      }
    };
    // The handler watches both tiles for READY; neither is ready at creation, so no call happens
    // then.
    ContentReadyHandler handler = new ContentReadyHandler("tiles", List.of(raster, pdf), listener, ReadyState.READY,
        fromGraph(ThreadUtils.class));
    raster.getLifecycleDelegate().onInView();
    await(() -> raster.getLifecycleDelegate().getReadyState() == ReadyState.READY);
    // One of two contents being ready is not enough for show.
    assertTrue(calls.isEmpty());
    pdf.getLifecycleDelegate().onInView();
    // show may arrive through the main looper, so the test waits for it.
    await(() -> calls.size() == 1);
    raster.getLifecycleDelegate().onExitFar();
    // hide comes at once after onExitFar, with no wait between them.
    assertEquals(List.of("show tiles", "hide tiles"), calls);

    // Once disabled, the handler reports nothing for further drops.
    handler.setEnabled(false);
    pdf.getLifecycleDelegate().onExitFar();
    assertEquals(2, calls.size());

    // With nothing to wait for, show is called during construction.
    new ContentReadyHandler("empty", new ArrayList<IContent>(), listener, ReadyState.READY, fromGraph(ThreadUtils.class));
    assertEquals("show empty", calls.get(2));
  }

  @Test
  public void anHtmlTileLoadsItsPageAtTheNamedAnchor() throws Exception {
    Folio folio = parsedSampleFolio();
    Article article = folio.getArticles().get(2);
    article.setNamedAnchor("end");
    IContent html = tile(article);
    // The anchor is taken when the tile is created, so it is already reset afterwards.
    assertNull(article.getAndResetNamedAnchor());
    WebView web = (WebView) html.getView();
    // the host's web view finishes each page it loads
    shadowOf(web).performSuccessfulPageLoadClientCallbacks();
    html.getLifecycleDelegate().onInView();
    // onInView starts the load, with the anchor appended to the tile's URI as #end.
    assertEquals(article.getTiles().get(0).content.uri + "#end", shadowOf(web).getLastLoadedUrl());
    // The sample article is trusted content, so the bridge is present.
    assertNotNull(shadowOf(web).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_BRIDGE_NAME));
    // The ready state is set through main-looper work, hence the idle before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ReadyState.READY, html.getLifecycleDelegate().getReadyState());

    // only trusted content gets the bridge
    article.setTrustedContent(false);
    // A new tile is needed because the bridge is added only in the web view's constructor.
    assertNull(shadowOf((WebView) tile(article).getView()).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_BRIDGE_NAME));
  }
}
