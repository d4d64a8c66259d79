/*
 * Turns a folio's XML manifest and each article's XML file into the folio model with a pull
 * parser. readTopLevelFolioXml builds the Folio and its list of Articles. readArticleXml later
 * fills one Article with tiles and overlays, and readOverlay calls itself for the overlays nested
 * in multi-state states. Static helpers read attributes: required fails when an attribute is
 * absent, while bool, integer, uri and asset fall back to false, a default or null. Every I/O, XML
 * or runtime exception inside the two public methods is rethrown as FolioReaderException.
 */
package de.lanmevel.emag.android.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import de.lanmevel.emag.android.foliomodel.Asset;
import de.lanmevel.emag.android.foliomodel.AudioOverlay;
import de.lanmevel.emag.android.foliomodel.ButtonOverlay;
import de.lanmevel.emag.android.foliomodel.Dimension;
import de.lanmevel.emag.android.foliomodel.HtmlAsset;
import de.lanmevel.emag.android.foliomodel.HyperlinkOverlay;
import de.lanmevel.emag.android.foliomodel.ImageOverlay;
import de.lanmevel.emag.android.foliomodel.ImagePanOverlay;
import de.lanmevel.emag.android.foliomodel.ImageSequenceOverlay;
import de.lanmevel.emag.android.foliomodel.MultiStateOverlay;
import de.lanmevel.emag.android.foliomodel.OnEventOverlayBinding;
import de.lanmevel.emag.android.foliomodel.OpenLinkAction;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.foliomodel.PdfAsset;
import de.lanmevel.emag.android.foliomodel.RasterAsset;
import de.lanmevel.emag.android.foliomodel.ScrollableFrameOverlay;
import de.lanmevel.emag.android.foliomodel.SupportedOrientations;
import de.lanmevel.emag.android.foliomodel.Tile;
import de.lanmevel.emag.android.foliomodel.VideoOverlay;
import de.lanmevel.emag.android.foliomodel.WebviewOverlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.utils.BaseXmlParser;
import de.lanmevel.emag.android.utils.ModificationKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads a folio's manifest (the folio and its article list) and its article files (tiles and
 * overlays). The README describes both formats. File names are relative to the folio's root; an
 * asset's kind follows its file: .pdf, .htm(l) or an image.
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser {
	@Inject
	public FolioXmlReader() {
	}

	public Folio readTopLevelFolioXml(InputStream stream, Uri rootUri) throws FolioReaderException {
		try {
			XmlPullParser parser = createParser(stream);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "folio");
			// One key is passed to the folio and to each of its articles.
			ModificationKey key = new ModificationKey();
			Folio folio = new Folio(key, required(parser, "id"), parser.getAttributeValue(null, "productId"),
					parser.getAttributeValue(null, "title"), bool(parser, "free"),
					"right".equals(parser.getAttributeValue(null, "binding")),
					orientations(parser.getAttributeValue(null, "orientations")), rootUri.toString());
			// Counts only article elements, so for <folio><meta/><article/><article/></folio> the
			// articles get indexes 0 and 1 with no gap.
			int index = 0;
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if ("article".equals(parser.getName())) {
					folio.addArticle(new Article(key, folio.getId(), index++, required(parser, "id"),
							parser.getAttributeValue(null, "title"), required(parser, "href")));
				}
				// Moves past the child's end tag for every child, including article, so that
				// nested content is ignored.
				skipTag(parser);
			}
			return folio;
		} catch (IOException | XmlPullParserException | RuntimeException e) {
			throw new FolioReaderException("Invalid folio manifest", e);
		}
	}

	/**
	 * Fills the article's tiles and overlays from its file.
	 */
	public void readArticleXml(InputStream stream, Article article, Uri rootUri) throws FolioReaderException {
		try {
			XmlPullParser parser = createParser(stream);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "article");
			// A missing or non-"true" trusted attribute gives false.
			article.setTrustedContent(bool(parser, "trusted"));
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if ("tile".equals(parser.getName())) {
					Tile tile = new Tile();
					// dimension reads the tile element's own width and height, which default to 0;
					// a tile without src gets null content, and its height still counts toward the
					// stacking.
					tile.content = asset(parser, rootUri, "src", dimension(parser));
					tile.browseThumbnail = asset(parser, rootUri, "thumbnail", dimension(parser));
					article.getTiles().add(tile);
					skipTag(parser);
				} else if ("overlay".equals(parser.getName())) {
					// readOverlay consumes the overlay's end tag itself, so this branch does not
					// call skipTag.
					article.getOverlays().add(readOverlay(parser, rootUri));
				} else {
					skipTag(parser);
				}
			}
		} catch (IOException | XmlPullParserException | RuntimeException e) {
			throw new FolioReaderException("Invalid article " + article.getId(), e);
		}
	}

	/**
	 * Reads the overlay element the parser is on, up to its end tag.
	 */
	private Overlay readOverlay(XmlPullParser parser, Uri rootUri) throws IOException, XmlPullParserException {
		String type = required(parser, "type");
		// Portrait bounds are required; landscape is read now but parsed only after the type is
		// handled. For example, "10,20,300,200" gives size 300 by 200, which is the size given to
		// image, button and frame assets in both orientations.
		Rect portraitBounds = bounds(required(parser, "portrait"));
		String landscape = parser.getAttributeValue(null, "landscape");
		Dimension size = new Dimension(portraitBounds.width(), portraitBounds.height());
		Overlay overlay;
		if ("image".equals(type)) {
			ImageOverlay image = new ImageOverlay();
			// The same asset object serves both orientations, and the same holds for the thumbnail
			// on the next line.
			image.portraitAsset = image.landscapeAsset = asset(parser, rootUri, "src", size);
			image.portraitPdfThumbnail = image.landscapePdfThumbnail = asset(parser, rootUri, "thumbnail", size);
			overlay = image;
		} else if ("hyperlink".equals(type)) {
			HyperlinkOverlay hyperlink = new HyperlinkOverlay();
			hyperlink.uri = Uri.parse(required(parser, "url"));
			hyperlink.requestNavigationConfirmation = bool(parser, "confirm");
			hyperlink.openInApplication = bool(parser, "openInApp");
			hyperlink.upStateAssetUri = uri(parser, rootUri, "up");
			hyperlink.downStateAssetUri = uri(parser, rootUri, "down");
			overlay = hyperlink;
		} else if ("button".equals(type)) {
			ButtonOverlay button = new ButtonOverlay(null);
			button.portraitNormalAsset = button.landscapeNormalAsset = asset(parser, rootUri, "up", size);
			button.portraitDownAsset = button.landscapeDownAsset = asset(parser, rootUri, "down", size);
			overlay = button;
		} else if ("multistate".equals(type)) {
			MultiStateOverlay multiState = new MultiStateOverlay();
			multiState.autoStart = bool(parser, "autoStart");
			multiState.autoStartDelay = integer(parser, "delay", 0);
			// When absent, the delay defaults to 0 and the interval to 1000.
			multiState.slideshowInterval = integer(parser, "interval", 1000);
			overlay = multiState;
		} else if ("web".equals(type)) {
			WebviewOverlay web = new WebviewOverlay();
			web.uri = uri(parser, rootUri, "src");
			web.autoLoad = bool(parser, "autoLoad");
			// Interaction stays enabled unless the attribute is exactly "false"; a missing value
			// or any other value keeps it enabled.
			web.userInteractionEnabled = !"false".equals(parser.getAttributeValue(null, "interactive"));
			overlay = web;
		} else if ("video".equals(type)) {
			VideoOverlay video = new VideoOverlay();
			video.uri = uri(parser, rootUri, "src");
			video.autoStart = bool(parser, "autoStart");
			video.autoStartDelay = integer(parser, "delay", 0);
			overlay = video;
		} else if ("audio".equals(type)) {
			AudioOverlay audio = new AudioOverlay();
			audio.uri = uri(parser, rootUri, "src");
			audio.autoStart = bool(parser, "autoStart");
			audio.autoStartDelay = integer(parser, "delay", 0);
			overlay = audio;
		} else if ("scrollable".equals(type)) {
			ScrollableFrameOverlay frame = new ScrollableFrameOverlay();
			// Scrollable and pan content is sized by the element's width and height attributes,
			// not by its bounds.
			frame.content = asset(parser, rootUri, "src", dimension(parser));
			overlay = frame;
		} else if ("sequence".equals(type)) {
			ImageSequenceOverlay sequence = new ImageSequenceOverlay();
			// When absent, the frame rate defaults to 10.
			sequence.framesPerSecond = integer(parser, "fps", 10);
			sequence.autoStart = bool(parser, "autoStart");
			sequence.autoStartDelay = integer(parser, "delay", 0);
			sequence.loop = bool(parser, "loop");
			overlay = sequence;
		} else if ("pan".equals(type)) {
			ImagePanOverlay pan = new ImagePanOverlay();
			pan.image = asset(parser, rootUri, "src", dimension(parser));
			overlay = pan;
		} else {
			// readArticleXml wraps this error with the article's id, so one unknown type fails the
			// whole article.
			throw new XmlPullParserException("Unknown overlay type " + type);
		}
		// Read after the type checks, so an overlay of unknown type fails on its type even when it
		// also lacks an id.
		overlay.id = required(parser, "id");
		overlay.portraitBounds = portraitBounds;
		// With no landscape attribute, both fields share one Rect instance.
		overlay.landscapeBounds = landscape == null ? portraitBounds : bounds(landscape);
		overlay.contentDescriptionForAutomation = parser.getAttributeValue(null, "description");

		// children: a button's links, a multi-state's states, a sequence's frames
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String child = parser.getName();
			// Children are accepted only under a matching type; for example, a link under an image
			// overlay is skipped.
			if ("link".equals(child) && overlay instanceof ButtonOverlay) {
				OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
				binding.action = new OpenLinkAction(Uri.parse(required(parser, "url")), bool(parser, "confirm"),
						bool(parser, "openInApp"));
				((ButtonOverlay) overlay).bindings.add(binding);
				skipTag(parser);
			} else if ("frame".equals(child) && overlay instanceof ImageSequenceOverlay) {
				((ImageSequenceOverlay) overlay).frames.add(asset(parser, rootUri, "src", size));
				skipTag(parser);
			} else if ("state".equals(child) && overlay instanceof MultiStateOverlay) {
				MultiStateOverlay.State state = new MultiStateOverlay.State();
				state.id = parser.getAttributeValue(null, "id");
				// Every child of a state is read as an overlay, whatever its element name, so a
				// child without a type attribute fails. The inner loop ends on the state's end
				// tag, so no skipTag follows it.
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					state.overlays.add(readOverlay(parser, rootUri));
				}
				((MultiStateOverlay) overlay).states.add(state);
			} else {
				skipTag(parser);
			}
		}
		return overlay;
	}

	private static SupportedOrientations orientations(String value) {
		// Matching is case-sensitive: "Portrait" maps to NONE.
		if (value == null || "both".equals(value)) {
			return SupportedOrientations.BOTH;
		} else if ("portrait".equals(value)) {
			return SupportedOrientations.PORTRAIT_ONLY;
		} else if ("landscape".equals(value)) {
			return SupportedOrientations.LANDSCAPE_ONLY;
		}
		return SupportedOrientations.NONE;
	}

	/**
	 * The asset named by the attribute, or null when the attribute is missing.
	 */
	private static Asset asset(XmlPullParser parser, Uri rootUri, String attribute, Dimension dimension) {
		Uri uri = uri(parser, rootUri, attribute);
		if (uri == null) {
			return null;
		}
		// The extension check ignores case, so Cover.PDF becomes a PdfAsset, and a.htm or a.HTML
		// becomes an HtmlAsset.
		String path = uri.getPath().toLowerCase();
		if (path.endsWith(".pdf")) {
			// Reads the page attribute of the same element, 0 when absent; the src and thumbnail
			// of one element share that page.
			return new PdfAsset(uri, integer(parser, "page", 0), dimension);
		} else if (path.endsWith(".html") || path.endsWith(".htm")) {
			return new HtmlAsset(uri, dimension);
		}
		return new RasterAsset(uri, dimension);
	}

	private static Uri uri(XmlPullParser parser, Uri rootUri, String attribute) {
		String value = parser.getAttributeValue(null, attribute);
		if (value == null) {
			return null;
		}
		Uri uri = Uri.parse(value);
		// A value with a scheme is kept as written; a value without one, such as tiles/1.png, is
		// appended to rootUri's path.
		return uri.getScheme() != null ? uri : Uri.withAppendedPath(rootUri, value);
	}

	private static Dimension dimension(XmlPullParser parser) {
		return new Dimension(integer(parser, "width", 0), integer(parser, "height", 0));
	}

	/**
	 * "x,y,width,height"
	 */
	private static Rect bounds(String value) {
		// For "10, 20, 300, 200" this gives left 10, top 20, right 310 and bottom 220; parts are
		// trimmed, and the third and fourth are widths, not coordinates.
		String[] parts = value.split(",");
		int left = Integer.parseInt(parts[0].trim());
		int top = Integer.parseInt(parts[1].trim());
		return new Rect(left, top, left + Integer.parseInt(parts[2].trim()), top + Integer.parseInt(parts[3].trim()));
	}

	private static String required(XmlPullParser parser, String attribute) throws XmlPullParserException {
		String value = parser.getAttributeValue(null, attribute);
		if (value == null) {
			// The message names both the attribute and the element that lacks it.
			throw new XmlPullParserException("Missing attribute " + attribute + " of " + parser.getName());
		}
		return value;
	}

	private static boolean bool(XmlPullParser parser, String attribute) {
		// Only "true", in any case, gives true; absent or any other text gives false.
		return Boolean.parseBoolean(parser.getAttributeValue(null, attribute));
	}

	private static int integer(XmlPullParser parser, String attribute, int defaultValue) {
		String value = parser.getAttributeValue(null, attribute);
		// A present but non-numeric value throws NumberFormatException instead of falling back to
		// the default.
		return value == null ? defaultValue : Integer.parseInt(value);
	}
}
