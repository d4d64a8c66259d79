package de.lanmevel.emag.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import de.lanmevel.emag.android.foliomodel.parser.FolioXmlReader;
import de.lanmevel.emag.android.library.operation.OperationFactory;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the sample folio, the app's graph, and waiting for background work.
 */
public final class TestSupport {
   public static final File SAMPLE_FOLIO = new File("src/test/resources/sample-folio").getAbsoluteFile();

   private TestSupport() {
   }

   public static <T> T fromGraph(Class<T> type) {
      return MainApplication.getApplication().getApplicationGraph().get(type);
   }

   /**
    * Runs the main looper, its clock going on with the real one, until the condition holds, while
    * the background work goes on.
    */
   public static void await(BooleanSupplier condition) throws InterruptedException {
      long end = System.currentTimeMillis() + 10000;
      while (true) {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
         if (condition.getAsBoolean()) {
            return;
         }
         if (System.currentTimeMillis() > end) {
            fail("timed out");
         }
         Thread.sleep(5);
      }
   }

   public static Folio readSampleFolio() throws Exception {
      try (InputStream manifest = new FileInputStream(new File(SAMPLE_FOLIO, "Folio.xml"))) {
         return fromGraph(FolioXmlReader.class).readTopLevelFolioXml(manifest, Uri.fromFile(SAMPLE_FOLIO));
      }
   }

   /**
    * The sample folio with all its articles parsed, as the reader parses them.
    */
   public static Folio parsedSampleFolio() throws Exception {
      final Folio folio = readSampleFolio();
      fromGraph(OperationFactory.class).createFolioParse(folio, 0).start(fromGraph(BackgroundExecutor.class));
      await(() -> folio.getArticles().stream().allMatch(Article::isParsed));
      return folio;
   }
}
