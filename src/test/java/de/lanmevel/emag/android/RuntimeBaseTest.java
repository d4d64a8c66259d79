/*
 * Checks the small runtime pieces under Robolectric, taking most subjects from the app's own graph
 * so the wiring is exercised too. The tests cover signal dispatch, handing work to the main
 * thread, URI joining and resolvability, request building against a local HTTP server, the choice
 * of authentication provider, and storage broadcasts.
 */
package de.lanmevel.emag.android;

import static de.lanmevel.emag.android.TestSupport.await;
import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.distribution.DistributionService;
import de.lanmevel.emag.android.entitlement.EntitlementService;
import de.lanmevel.emag.android.folioview.FolioActivity;
import de.lanmevel.emag.android.library.operation.OperationFactory;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.HttpUtils;
import de.lanmevel.emag.android.utils.NetworkUtils;
import de.lanmevel.emag.android.utils.StorageUtils;
import de.lanmevel.emag.android.utils.UriUtils;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RuntimeBaseTest {
   @Test
   public void aHandlerAddedOnceIsCalledOnce() {
      Signal<String> signal = fromGraph(SignalFactory.class).createSignal();
      List<String> calls = new ArrayList<String>();
      // addOnce handlers run once and are dropped, add handlers stay: "a" reaches both, "b" only
      // the lasting one, in the order they were added.
      signal.addOnce(calls::add);
      signal.add(value -> calls.add("always " + value));
      signal.dispatch("a");
      signal.dispatch("b");
      assertEquals(List.of("a", "always a", "always b"), calls);
   }

   @Test
   public void runOnUiThreadFromABackgroundThreadRunsOnTheMainLooper() throws Exception {
      final ThreadUtils threadUtils = fromGraph(ThreadUtils.class);
      final AtomicReference<Thread> ranOn = new AtomicReference<Thread>();
      Thread background = new Thread(() -> threadUtils.runOnUiThread(() -> ranOn.set(Thread.currentThread())));
      background.start();
      // Joining the thread first shows that runOnUiThread only posted from it; the runnable waits
      // because the main looper has not been idled.
      background.join();
      assertNull(ranOn.get());
      // await idles the main looper, which runs the posted runnable on the looper's thread, the
      // one assertSame compares against.
      await(() -> ranOn.get() != null);
      assertSame(Looper.getMainLooper().getThread(), ranOn.get());
   }

   @Test
   public void uriRules() {
      // Both inputs collapse to one slash, whether it trails the first part or leads the second.
      assertEquals("http://host/ws/SignIn", UriUtils.combinePathParts("http://host/ws/", "/SignIn"));
      assertEquals("http://host/ws/SignIn", UriUtils.combinePathParts("http://host/ws", "SignIn"));

      NetworkUtils network = fromGraph(NetworkUtils.class);
      // The host's default active network counts as connected, so https resolves; clearing the
      // active network then makes isOnline false.
      assertTrue(UriUtils.isResolvableUri(Uri.parse("https://host/"), network));
      shadowOf((ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
            .setActiveNetworkInfo(null);
      assertFalse(UriUtils.isResolvableUri(Uri.parse("https://host/"), network));
      // navto, goto and file URIs need no network and stay resolvable while offline; mailto
      // matches none of the rules.
      for (String resolvable : new String[] { "navto://cover", "goto://next", "file:///sdcard/a.html" }) {
         assertTrue(resolvable, UriUtils.isResolvableUri(Uri.parse(resolvable), network));
      }
      assertFalse(UriUtils.isResolvableUri(Uri.parse("mailto:reader@host"), network));
   }

   @Test
   public void createConnectionSendsTheQueryHeadersAndBody() throws Exception {
      final AtomicReference<String> seen = new AtomicReference<String>();
      // Port 0 lets the system choose a free port, read back later through getAddress.
      HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
      server.createContext("/", exchange -> {
         // Method, URI, both headers and body go into one string so a single assert checks them
         // all.
         seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
               + exchange.getRequestHeaders().getFirst("Accept") + " " + exchange.getRequestHeaders().getFirst("Content-Type")
               + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
         // A length of -1 sends the 204 with no response body.
         exchange.sendResponseHeaders(204, -1);
         exchange.close();
      });
      server.start();
      try {
         // The values need encoding: the space becomes '+' and '&' becomes %26, as the expected
         // URI shows.
         List<NameValuePair> params = List.of(new BasicNameValuePair("a", "1 2"), new BasicNameValuePair("b", "&"));
         List<Header> headers = List.of(new BasicHeader("Accept", "application/xml"));
         HttpURLConnection connection = fromGraph(HttpUtils.class).createConnection(
               "http://localhost:" + server.getAddress().getPort() + "/path", params, "<x/>", headers, "text/xml", "POST", 0L);
         // getResponseCode completes the exchange; the body was already written inside
         // createConnection.
         assertEquals(204, connection.getResponseCode());
         assertEquals("POST /path?a=1+2&b=%26 application/xml text/xml <x/>", seen.get());
      } finally {
         // Stopped in finally so a failing assert does not leave the server running.
         server.stop(0);
      }
      assertTrue(HttpUtils.isHttpSuccessful(204));
      // 302 lies outside 200 to 299, so it does not count as successful.
      assertFalse(HttpUtils.isHttpSuccessful(302));
   }

   @Test
   public void theContentViewerFlagChoosesTheAuthenticationProvider() {
      MainApplication app = MainApplication.getApplication();
      // the provider as SignOut, which the program creates through OperationFactory, gets it
      assertTrue(ReflectionHelpers.getField(fromGraph(OperationFactory.class).createSignOut(), "_authenticationProvider")
            instanceof EntitlementService);
      // The anonymous subclass forces the content-viewer flag to true for this one call.
      SettingsService contentViewer = new SettingsService(app) {
         @Override
         public boolean isAdobeContentViewer() {
            return true;
         }
      };
      // The module's provider method is called directly with that settings object, so the graph's
      // own provider stays as it was.
      assertTrue(new ApplicationModule(app).provideAuthenticationProvider(contentViewer) instanceof DistributionService);
   }

   @Test
   public void theStorageSignalFiresWhenAVolumeGoes() {
      // The StorageUtils is read from the activity's _storageUtils field by reflection; renaming
      // the field breaks this line.
      StorageUtils storage = ReflectionHelpers.getField(new FolioActivity(), "_storageUtils");
      final List<Void> changes = new ArrayList<Void>();
      storage.getStorageChangedSignal().add(changes::add);
      // The URI has the file scheme, which the receiver's filter requires; the broadcast is
      // delivered on the main looper, hence the idle.
      MainApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
      shadowOf(Looper.getMainLooper()).idle();
      // One broadcast gives exactly one dispatch.
      assertEquals(1, changes.size());
      // The internal location is the app's files directory, which must be a writable directory.
      assertTrue(storage.getLocation(StorageUtils.INTERNAL).canWrite());
      // An unknown volume id gives null rather than a location.
      assertNull(storage.getLocation("usb"));
   }
}
