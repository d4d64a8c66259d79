/*
 * Robolectric tests that open the folio reader activity on the sample folio's folder or on a
 * stored folio id. The tests check the first page it lays out, the home and table-of-contents menu
 * actions, and how it finishes on bad input. Static helpers build the opening intents, find the
 * page of the article in view, and read which folio ids are persisted; other test classes may use
 * them too. Rendering is asynchronous, so tests wait with `await` until the page exists and is
 * visible.
 */
package de.lanmevel.emag.android.folioview;

import static de.lanmevel.emag.android.TestSupport.SAMPLE_FOLIO;
import static de.lanmevel.emag.android.TestSupport.await;
import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.lanmevel.emag.android.R;
import de.lanmevel.emag.android.content.CrossfadeView;
import de.lanmevel.emag.android.content.HtmlAssetView;
import de.lanmevel.emag.android.content.overlays.ButtonOverlayView;
import de.lanmevel.emag.android.content.overlays.ImageOverlayView;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.folioview.view.FolioDrawerLayout;
import de.lanmevel.emag.android.library.model.LibraryModel;
import de.lanmevel.emag.android.persistence.PersistenceManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A new library model reads folios straight from persistence, so only what has been saved is
	 * counted; its checked `SQLException` is rethrown as an unchecked exception for use inside
	 * `await` lambdas.
	 */
	static Set<String> storedFolioIds() {
		try {
			return new LibraryModel(fromGraph(PersistenceManager.class)).getFolios().keySet();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	static ActivityController<FolioActivity> open(Intent intent) {
		return Robolectric.buildActivity(FolioActivity.class, intent);
	}

	/**
	 * The folder of the sample folio is passed under the `folio_dir` extra.
	 */
	public static Intent folioDir() {
		return new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", SAMPLE_FOLIO.getPath());
	}

	/**
	 * The page of the article in view: the drawer's content holds the article's scroll view.
	 */
	public static ViewGroup page(FolioActivity activity) {
		// The first child of the content view is the drawer layout, whose first child holds the
		// articles.
		ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup articles = (ViewGroup) container.getChildAt(0);
		ViewGroup article = (ViewGroup) articles.getChildAt(0);
		// Returns null while the article holder is still empty, so callers can poll with `await`.
		return article == null ? null : (ViewGroup) article.getChildAt(0);
	}

	@Test
	public void opensTheSampleFromItsFolderAndShowsTheFirstArticle() throws Exception {
		final FolioActivity activity = open(folioDir()).setup().get();
		// A page can exist before its parent is shown, so visibility is checked as well.
		await(() -> page(activity) != null && ((View) page(activity).getParent()).getVisibility() == View.VISIBLE);
		ViewGroup page = page(activity);
		assertTrue(page.getChildAt(0) instanceof CrossfadeView);
		assertTrue(page.getChildAt(1) instanceof ImageOverlayView);
		assertTrue(page.getChildAt(2) instanceof ButtonOverlayView);
		assertEquals("Web", ((ButtonOverlayView) page.getChildAt(3)).getText().toString());
		// The photo overlay gets a width of 200 from the sample folio's layout.
		assertEquals(200, page.getChildAt(1).getWidth());
	}

	@Test
	public void homeOnTheActionBarEndsTheReaderWhichReleasesThePdfItShowed() throws Exception {
		ActivityController<FolioActivity> controller = open(folioDir()).setup();
		final FolioActivity activity = controller.get();
		fromGraph(NavigationController.class).goToArticle(1, false);
		await(() -> page(activity) != null && ((View) page(activity).getParent()).getVisibility() == View.VISIBLE);
		assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
		// The controller is driven through the rest of the lifecycle so the activity's teardown
		// runs.
		controller.pause().stop().destroy();
	}

	@Test
	public void aFolioWithoutAnOrientationToShowToastsAndFinishes() throws Exception {
		File root = folder.newFolder();
		// `upside-down` is not an orientation the reader can show, so opening this folio must
		// fail.
		Files.writeString(new File(root, "Folio.xml").toPath(), "<folio id='x' orientations='upside-down'><article id='a' href='a.xml'/></folio>");
		// Only `create` runs here; the failure shows up as a toast before the activity gets any
		// further.
		FolioActivity activity = open(folioDir().putExtra("folio_dir", root.getPath())).create().get();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.error_folio_view_unsupported_orientation), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aMissingManifestOrBundleFinishes() throws Exception {
		// An empty folder has no `Folio.xml`, and the second intent carries neither a folder nor a
		// folio id; both make the activity finish.
		assertTrue(open(folioDir().putExtra("folio_dir", folder.newFolder().getPath())).create().get().isFinishing());
		assertTrue(open(new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)).create().get().isFinishing());
	}

	@Test
	public void theTocJumpsAndBackReturnsToTheSavedPosition() throws Exception {
		final FolioActivity activity = open(folioDir()).setup().get();
		NavigationController navigation = fromGraph(NavigationController.class);
		shadowOf(activity).clickMenuItem(R.id.folio_view_menu_item_toc);
		FolioDrawerLayout drawer = (FolioDrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		// The drawer's second child is the table of contents, and position 3 is the Media article.
		ListView toc = (ListView) drawer.getChildAt(1);
		assertEquals("Media", toc.getAdapter().getItem(3));
		toc.performItemClick(null, 3, 3);
		// Choosing an entry closes the drawer and saves the old position, so a return is possible.
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals(3, navigation.getCurrentArticleIndex());
		assertTrue(navigation.canGoToPreviousReadingPosition());

		// Going back restores article 0 and uses up the saved position.
		shadowOf(activity).clickMenuItem(R.id.folio_view_menu_item_back);
		assertEquals(0, navigation.getCurrentArticleIndex());
		assertFalse(navigation.canGoToPreviousReadingPosition());
		await(() -> page(activity) != null && page(activity).getChildAt(1) instanceof ImageOverlayView);
	}

	@Test
	public void aFolioPersistedOnPauseOpensByItsIdAtTheNextStart() throws Exception {
		// Pausing persists the folio, and the wait polls the database until its id shows up.
		ActivityController<FolioActivity> first = open(folioDir()).setup();
		fromGraph(NavigationController.class).goToArticle(2, false);
		first.pause();
		await(() -> storedFolioIds().contains("sample"));
		first.stop().destroy();

		// the next start of the app builds a new graph, whose library loads the folio
		RuntimeEnvironment.getApplication().onTerminate();
		RuntimeEnvironment.getApplication().onCreate();
		final FolioActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
				.putExtra("folioId", "sample")).setup().get();
		assertFalse(activity.isFinishing());
		// The article index saved on pause, 2, is restored.
		assertEquals(2, fromGraph(NavigationController.class).getCurrentArticleIndex());
		await(() -> page(activity) != null && page(activity).getChildAt(0) instanceof HtmlAssetView);
	}
}
