/*
 * Robolectric tests for the sign-out operation built by the graph's operation factory, run against
 * a stub entitlement server. `persistFolios` saves folios `f0`, `f1` and so on with chosen
 * entitlement types, then loads the graph's library, and `run` starts an operation and waits for
 * its work-done signal. The tests check which entitlement types sign-out clears online, offline
 * and after a failed request, and that in content-viewer mode it also cancels downloads, clears
 * the distribution preferences and removes folios that are not installed. Results are checked both
 * in the live library and in a fresh library read from persistence.
 */
package de.lanmevel.emag.android.library.operation;

import static de.lanmevel.emag.android.TestSupport.await;
import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.distribution.DistributionService;
import de.lanmevel.emag.android.entitlement.EntitlementService;
import de.lanmevel.emag.android.foliomodel.SupportedOrientations;
import de.lanmevel.emag.android.library.model.LibraryModel;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.model.vo.FolioDescriptor;
import de.lanmevel.emag.android.persistence.PersistenceManager;
import de.lanmevel.emag.android.utils.ModificationKey;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.EntitlementServer;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
	private EntitlementServer server;
	private LibraryModel library;

	@Before
	public void startServer() throws Exception {
		server = new EntitlementServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void signsOutAndTakesTheDevicesEntitlements() throws Exception {
		server.registerAccount("reader@example.com", "secret", "T");
		for (String productId : new String[] { "p0", "p1", "p2" }) {
			server.registerEntitlement("T", productId, "subscription", "s", "print");
		}
		// A device entitlement with no token is kept after sign-out, so `f1` ends up with type
		// `device` while `f0` and `f2` are cleared.
		server.registerEntitlement(null, "p1", "device", "d", "tablet");
		persistFolios("subscription", "subscription", "subscription");
		fromGraph(EntitlementService.class).signIn("reader@example.com", "secret");

		run(fromGraph(OperationFactory.class).createSignOut());
		assertTypes(library, "", "device", "");
		// A fresh model reads persistence, which shows the cleared types were saved, not just
		// changed in memory.
		assertTypes(new LibraryModel(fromGraph(PersistenceManager.class)), "", "device", "");
	}

	@Test
	public void offlineOrWhenTheRequestFailsOnlyIntegratorEntitlementsAreCleared() throws Exception {
		// `f2` has no type, and sign-out leaves that null as it is.
		persistFolios("integrator", "subscription", null);
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, only the `integrator` type of `f0` is cleared; `f1` stays
		// `subscription`.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		run(fromGraph(OperationFactory.class).createSignOut());
		assertTypes(new LibraryModel(fromGraph(PersistenceManager.class)), "", "subscription", null);

		FolioDescriptor integrator = new FolioDescriptor();
		integrator.entitlementType = "integrator";
		// `f0` is set back to `integrator` in the live library so the second run has something to
		// clear.
		library.getFolios().get("f0").updateWith(library.getModificationKey(), integrator);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// When the entitlement request fails with a 500, the result is the same as offline.
		server.answerNextWith(500, "");
		run(fromGraph(OperationFactory.class).createSignOut());
		assertTypes(new LibraryModel(fromGraph(PersistenceManager.class)), "", "subscription", null);
	}

	@Test
	public void contentViewerCancelsDownloadsAndRemovesTheFoliosNotInstalled() throws Exception {
		persistFolios("subscription", "subscription", "subscription");
		Folio downloading = library.getFolios().get("f1");
		Download download = new Download(downloading, library);
		// The download keeps its folio in the downloading state until it is cancelled.
		download.start(fromGraph(BackgroundExecutor.class));
		await(downloading::isDownloading);
		Context context = RuntimeEnvironment.getApplication();
		// A stored user in the `distribution` preferences gives the sign-out something to clear.
		context.getSharedPreferences("distribution", Context.MODE_PRIVATE).edit().putString("user", "reader").commit();

		SignOut signOut = fromGraph(OperationFactory.class).createSignOut();
		// The settings override returns true from the content-viewer check, which turns on the
		// download-cancelling and folio-removing path.
		signOut._settingsService = new SettingsService(context) {
			@Override
			public boolean isAdobeContentViewer() {
				return true;
			}
		};
		// The distribution service is set as the authentication provider; the preferences it keeps
		// are expected to be empty after sign-out.
		signOut._authenticationProvider = fromGraph(DistributionService.class);
		run(signOut);
		await(() -> !downloading.isDownloading());
		assertTrue(download.isCancelled());
		assertTrue(context.getSharedPreferences("distribution", Context.MODE_PRIVATE).getAll().isEmpty());
		// Only the installed `f0` is left, both in memory and in the database.
		assertEquals(Set.of("f0"), library.getFolios().keySet());
		assertEquals(Set.of("f0"), new LibraryModel(fromGraph(PersistenceManager.class)).getFolios().keySet());
	}

	// folio i has product pi, only f0 is installed; the graph's library loads them
	private void persistFolios(String... types) throws Exception {
		for (int i = 0; i < types.length; i++) {
			ModificationKey key = new ModificationKey();
			// Each folio gets its own new modification key, which is also passed to `updateWith`
			// and `setInstalled` on it.
			Folio folio = new Folio(key, "f" + i, "p" + i, "Issue " + i, false, false, SupportedOrientations.BOTH, "file:///x");
			FolioDescriptor descriptor = new FolioDescriptor();
			descriptor.entitlementType = types[i];
			folio.updateWith(key, descriptor);
			folio.setInstalled(key, i == 0);
			folio.persist();
		}
		// The library is taken from the graph only after the folios are persisted, so it loads
		// them.
		library = fromGraph(LibraryModel.class);
	}

	private static void assertTypes(LibraryModel library, String... types) {
		for (int i = 0; i < types.length; i++) {
			// The folio id is the assertion message, so a failure names the folio.
			assertEquals("f" + i, types[i], library.getFolios().get("f" + i).getEntitlementType());
		}
	}

	private static void run(SignOut signOut) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// The listener is added before `start` so a fast run cannot signal before anyone listens;
		// `addOnce` drops it after the first signal.
		signOut.getWorkDoneSignal().addOnce(operation -> done.set(true));
		signOut.start(fromGraph(BackgroundExecutor.class));
		await(done::get);
		// A sign-out that fails is reported through `getThrowable`, not thrown, so it is checked
		// here.
		assertNull(signOut.getThrowable());
	}

	/**
	 * A download that does no transfer; `doWork` sleeps in 5 ms steps until cancelled, which keeps
	 * its folio downloading for the cancellation test.
	 */
	private static class Download extends BaseFolioDownload<Void> {
		Download(Folio folio, LibraryModel library) {
			super(folio);
			setOwner(library);
		}

		@Override
		protected void doWork() throws InterruptedException {
			while (!isCancelled()) {
				Thread.sleep(5);
			}
		}
	}
}
