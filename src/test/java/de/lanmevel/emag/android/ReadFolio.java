/*
 * Drives the whole reader under Robolectric. It builds FolioActivity for a folder, steps it
 * through its lifecycle, and polls until it either finishes or shows its first article, faking
 * page-load completion for web views on each poll. It then prints the folio, the current article
 * and the visible view tree, and renders the decor view to a PNG.
 */
package de.lanmevel.emag.android;

import static de.lanmevel.emag.android.TestSupport.SAMPLE_FOLIO;
import static de.lanmevel.emag.android.TestSupport.await;
import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import de.lanmevel.emag.android.folioview.FolioActivity;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.webview.DpsAbstractWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: opens a folio folder (-Dfolio, default the sample folio) in the
 * reader, prints what the screen shows and writes it to target/folio.png. Robolectric is the
 * Android host; it runs no web engine, so the host tells the web views that their pages finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadFolio {
   @Test
   public void read() throws Exception {
      String folder = System.getProperty("folio", SAMPLE_FOLIO.getPath());
      // create() runs only onCreate; the activity may already finish there, for example for a
      // folder it cannot open, so the later steps wait on that check.
      ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir",
                  new File(folder).getAbsolutePath())).create();
      final FolioActivity activity = controller.get();
      final View root = activity.getWindow().getDecorView();
      if (!activity.isFinishing()) {
         // The steps follow Android's lifecycle order; visible() attaches the window so its views
         // get measured and laid out.
         controller.start().postCreate(null).resume().visible().topActivityResumed(true);
         // Each poll fakes loads for web views that appeared since the last one; the wait ends on
         // an article shown or on the activity finishing, and await fails after its timeout.
         await(() -> {
            finishPageLoads(root);
            View page = activity.findViewById(android.R.id.content);
            return activity.isFinishing() || articleShown(page);
         });
      }
      // A finishing reader is reported, not failed: the latest toast text is printed when there is
      // one and the run returns.
      if (activity.isFinishing()) {
         CharSequence toast = ShadowToast.getTextOfLatestToast();
         System.out.println("The reader could not open " + folder + " and finished." + (toast == null ? "" : " " + toast));
         return;
      }

      // let the content fade in
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

      Folio folio = fromGraph(FolioViewModel.class).getCurrentFolio();
      int index = fromGraph(NavigationController.class).getCurrentArticleIndex();
      System.out.println("Folio: " + folio.getTitle() + " (" + folio.getId() + "), " + folio.getArticles().size() + " articles");
      // The article index is zero-based, so index + 1 is the printed number.
      System.out.println("Article " + (index + 1) + ": " + folio.getArticles().get(index).getTitle());
      print(activity.findViewById(android.R.id.content), "");

      // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw produce
      // real pixels.
      Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(screen));
      // The path is relative to the working directory, so the file lands in target only when run
      // from the project root; an existing file is overwritten.
      File png = new File("target/folio.png");
      try (OutputStream out = new FileOutputStream(png)) {
         screen.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screen written to " + png.getAbsolutePath());
   }

   private static boolean articleShown(View content) {
      // Relies on a fixed layout: the content view's first child's first child holds the article
      // views, and the article counts as shown once its first child is visible.
      ViewGroup articles = (ViewGroup) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(0);
      return articles.getChildCount() > 0 && articles.getChildAt(0).getVisibility() == View.VISIBLE;
   }

   private static void finishPageLoads(View view) {
      // The tag marks a web view as handled so its load is faked only once; views without a URL
      // are left until they get one.
      if (view instanceof DpsAbstractWebView && ((DpsAbstractWebView) view).getUrl() != null
            && view.getTag() == null) {
         view.setTag("loaded");
         // Robolectric's shadow runs the web view client's callbacks as for a successful load,
         // which the host's web engine would otherwise never fire.
         shadowOf((DpsAbstractWebView) view).performSuccessfulPageLoadClientCallbacks();
         ((DpsAbstractWebView) view).loadUrl(((DpsAbstractWebView) view).getUrl());
      }
      // Recursion reaches web views nested at any depth.
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            finishPageLoads(((ViewGroup) view).getChildAt(i));
         }
      }
   }

   private static void print(View view, String indent) {
      // GONE views and their subtrees are left out; INVISIBLE ones are printed with "(hidden)".
      if (view.getVisibility() == View.GONE) {
         return;
      }
      // An anonymous class has an empty simple name, so its superclass name is printed instead.
      Class<?> type = view.getClass().isAnonymousClass() ? view.getClass().getSuperclass() : view.getClass();
      System.out.println(indent + type.getSimpleName() + " at " + view.getLeft() + "," + view.getTop() + " "
            + view.getWidth() + "x" + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
      // A web view is printed as a leaf; its own child views are not listed.
      if (view instanceof ViewGroup && !(view instanceof DpsAbstractWebView)) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
         }
      }
   }
}
