package de.lanmevel.emag.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.lanmevel.emag.android.folioview.FolioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
   @Test
   public void graphInjectsEveryMemberOfTheReader() {
      assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
      assertSame(RuntimeEnvironment.getApplication(), MainApplication.getAppContext());

      // the activity injects itself from the graph when it is constructed
      FolioActivity activity = new FolioActivity();
      for (String field : new String[] { "_bitmapFactory", "_bitmapPool", "_executor", "_contentFactory",
            "_folioXmlReader", "_libraryModel", "_navigationController", "_operationFactory", "_rendererFactory",
            "_controllerFactory", "_viewModel", "_persistenceManager", "_pdfManager", "_mediaPlaybackManager",
            "_threadUtils", "_deviceUtils", "_storageUtils", "_gestureDetector", "_gestureListener" }) {
         assertNotNull(field, ReflectionHelpers.getField(activity, field));
      }
   }
}
