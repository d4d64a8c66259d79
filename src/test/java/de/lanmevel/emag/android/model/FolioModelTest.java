/*
 * Tests the folio model under Robolectric: reading the sample manifest, parsing its articles in
 * the background through a FolioParse, the ModificationKey check on setters, the change flag from
 * updateWith, and the errors the XML reader gives for broken manifests. Each test gets its own
 * folio from the TestSupport helpers, and services come from the shared graph through fromGraph.
 * Background parses report through signals, and the tests wait for them with await.
 */
package de.lanmevel.emag.android.model;

import static de.lanmevel.emag.android.TestSupport.await;
import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static de.lanmevel.emag.android.TestSupport.readSampleFolio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import de.lanmevel.emag.android.foliomodel.AudioOverlay;
import de.lanmevel.emag.android.foliomodel.ButtonOverlay;
import de.lanmevel.emag.android.foliomodel.HtmlAsset;
import de.lanmevel.emag.android.foliomodel.HyperlinkOverlay;
import de.lanmevel.emag.android.foliomodel.ImageOverlay;
import de.lanmevel.emag.android.foliomodel.ImagePanOverlay;
import de.lanmevel.emag.android.foliomodel.ImageSequenceOverlay;
import de.lanmevel.emag.android.foliomodel.MultiStateOverlay;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.foliomodel.PdfAsset;
import de.lanmevel.emag.android.foliomodel.RasterAsset;
import de.lanmevel.emag.android.foliomodel.ScrollableFrameOverlay;
import de.lanmevel.emag.android.foliomodel.SupportedOrientations;
import de.lanmevel.emag.android.foliomodel.VideoOverlay;
import de.lanmevel.emag.android.foliomodel.WebviewOverlay;
import de.lanmevel.emag.android.foliomodel.parser.FolioReaderException;
import de.lanmevel.emag.android.foliomodel.parser.FolioXmlReader;
import de.lanmevel.emag.android.library.operation.FolioParse;
import de.lanmevel.emag.android.library.operation.Operation;
import de.lanmevel.emag.android.library.operation.OperationFactory;
import de.lanmevel.emag.android.model.vo.FolioDescriptor;
import de.lanmevel.emag.android.utils.ModificationKey;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FolioModelTest {
	/**
	 * JUnit creates a fresh directory before each test and deletes it afterwards, so the broken
	 * folio written below never leaks into another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheSampleAndParsesItsArticlesOutwardFromTheStart() throws Exception {
		// The folio comes back with its manifest read but its articles not yet parsed, so the
		// parse order below can still be observed.
		Folio folio = readSampleFolio();
		assertEquals("sample", folio.getId());
		assertEquals(SupportedOrientations.BOTH, folio.getSupportedOrientations());
		assertEquals(4, folio.getArticles().size());
		assertFalse(folio.getArticles().get(0).isParsed());

		// Each article's parsed signal appends its id, so the list records the order in which the
		// background parse finishes the articles.
		final List<String> parseOrder = new ArrayList<String>();
		for (final Article article : folio.getArticles()) {
			article.getParsedSignal().add(parsed -> parseOrder.add(parsed.getId()));
		}
		// The parse starts at index 2. With the articles cover(0), page(1), web(2) and media(3),
		// the expected order 2, 3, 1, 0 puts the next article after the start ahead of the one
		// before it at the same distance.
		FolioParse parse = fromGraph(OperationFactory.class).createFolioParse(folio, 2);
		parse.start(fromGraph(BackgroundExecutor.class));
		// Blocks until all four signals have fired; a check made before this could see a partly
		// parsed folio.
		await(() -> parseOrder.size() == 4);
		assertEquals(List.of("web", "media", "page", "cover"), parseOrder);

		// The first overlay of the first state of each multi-state overlay is added as well, so a
		// kind that appears only inside a state still counts.
		Set<Class<?>> kinds = new HashSet<Class<?>>();
		for (Article article : folio.getArticles()) {
			for (Overlay overlay : article.getOverlays()) {
				kinds.add(overlay.getClass());
				if (overlay instanceof MultiStateOverlay) {
					assertEquals(2, ((MultiStateOverlay) overlay).states.size());
					kinds.add(((MultiStateOverlay) overlay).states.get(0).overlays.get(0).getClass());
				}
			}
		}
		// Set equality fails on a missing kind and on an extra one, so the sample must contain
		// exactly these ten.
		assertEquals(Set.of(ImageOverlay.class, HyperlinkOverlay.class, ButtonOverlay.class, MultiStateOverlay.class,
				WebviewOverlay.class, VideoOverlay.class, AudioOverlay.class, ScrollableFrameOverlay.class,
				ImageSequenceOverlay.class, ImagePanOverlay.class), kinds);
		// Tile content type for each article: raster for the cover, PDF for the page, HTML for the
		// web article, which is also marked as trusted.
		assertTrue(folio.getArticles().get(0).getTiles().get(0).content instanceof RasterAsset);
		assertTrue(folio.getArticles().get(1).getTiles().get(0).content instanceof PdfAsset);
		assertTrue(folio.getArticles().get(2).getTiles().get(0).content instanceof HtmlAsset);
		assertTrue(folio.getArticles().get(2).isTrustedContent());
		// The cast assumes the cover's third overlay is a button; if the sample changes, this
		// throws ClassCastException rather than failing the assertion.
		assertEquals(1, ((ButtonOverlay) folio.getArticles().get(0).getOverlays().get(2)).bindings.size());
	}

	@Test
	public void settersRefuseAKeyThatIsNotTheObjectsOwn() throws Exception {
		Folio folio = readSampleFolio();
		try {
			// A new key never matches the one the folio was built with, so the setter must throw
			// and leave viewable false.
			folio.setViewable(new ModificationKey(), true);
			fail();
		} catch (IllegalArgumentException expected) {
			assertFalse(folio.isViewable());
		}
		try {
			folio.getArticles().get(0).setInstalled(new ModificationKey(), true);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void updateWithTellsWhetherAFieldChanged() throws Exception {
		Folio folio = readSampleFolio();
		// Only the object's own key passes the setters, so the private field is read by
		// reflection.
		ModificationKey key = ReflectionHelpers.getField(folio, "modificationKey");
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = "subscription";
		descriptor.subscriberId = "reader";
		// The first update sets two fields and reports true; the same descriptor again changes
		// nothing and reports false.
		assertTrue(folio.updateWith(key, descriptor));
		assertFalse(folio.updateWith(key, descriptor));

		// unset fields are kept
		FolioDescriptor revoke = new FolioDescriptor();
		// An empty string is a value rather than unset, so it replaces the entitlement type, while
		// the null subscriberId keeps "reader".
		revoke.entitlementType = "";
		assertTrue(folio.updateWith(key, revoke));
		assertEquals("", folio.getEntitlementType());
		assertEquals("reader", ReflectionHelpers.getField(folio, "_subscriberId"));
	}

	@Test
	public void brokenFilesGiveTheReadersError() throws Exception {
		FolioXmlReader reader = fromGraph(FolioXmlReader.class);
		// Three manifests: an article without href, an unclosed folio element and a wrong root
		// element. Each must throw FolioReaderException.
		for (String manifest : new String[] { "<folio id='x'><article id='a'/></folio>", "<folio id='x'>", "<magazine/>" }) {
			try {
				reader.readTopLevelFolioXml(new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)), Uri.EMPTY);
				fail(manifest);
			} catch (FolioReaderException expected) {
			}
		}

		// a parse stops at the broken article with the reader's error
		File root = folder.newFolder();
		// The manifest lists a.xml and b.xml, but only a.xml is written.
		Files.writeString(new File(root, "Folio.xml").toPath(),
				"<folio id='broken'><article id='a' href='a.xml'/><article id='b' href='b.xml'/></folio>");
		Files.writeString(new File(root, "a.xml").toPath(), "<article><overlay type='image' id='i'/></article>");
		Folio folio = reader.readTopLevelFolioXml(Files.newInputStream(new File(root, "Folio.xml").toPath()), Uri.fromFile(root));
		// Start index 0 makes article a the first one parsed.
		FolioParse parse = fromGraph(OperationFactory.class).createFolioParse(folio, 0);
		final List<Operation<FolioParse.Progress>> done = new ArrayList<Operation<FolioParse.Progress>>();
		// The list receives the operation once its work is done, whether it succeeded or failed.
		parse.getWorkDoneSignal().addOnce(done::add);
		parse.start(fromGraph(BackgroundExecutor.class));
		await(() -> !done.isEmpty());
		assertTrue(parse.getThrowable() instanceof FolioReaderException);
		// A failed article stays unparsed.
		assertFalse(folio.getArticles().get(0).isParsed());
		try {
			// An operation can be started only once, even after it has ended with an error.
			parse.start(fromGraph(BackgroundExecutor.class));
			fail();
		} catch (Operation.DoubleStartException expected) {
		}
	}
}
