package de.lanmevel.emag.android.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.foliomodel.Tile;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ModificationKey;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * An article of a folio. The folio's manifest names it; its tiles and overlays are read from its
 * own file when the folio is parsed, and the parsed signal fires then.
 */
@DatabaseTable(tableName = "articles")
public class Article extends FolioPart {
	@Inject
	static SignalFactory _signalFactory;

	@DatabaseField(generatedId = true, columnName = "rowId")
	private long _rowId;
	@DatabaseField(columnName = "folioId", index = true)
	private String _folioId;
	@DatabaseField(columnName = "articleIndex")
	private int _index;
	@DatabaseField(columnName = "id")
	private String _id;
	@DatabaseField(columnName = "title")
	private String _title;
	@DatabaseField(columnName = "href")
	private String _href;

	private final List<Tile> _tiles = new ArrayList<Tile>();
	private final List<Overlay> _overlays = new ArrayList<Overlay>();
	private final Signal<Article> _parsedSignal = _signalFactory.createSignal();
	private volatile boolean _parsed;
	private boolean _trustedContent;
	private String _namedAnchor;

	// ORMLite needs a no-argument constructor; PersistenceManager creates the objects with a key.
	private Article() {
		this(new ModificationKey());
	}

	public Article(ModificationKey modificationKey) {
		super(modificationKey);
	}

	public Article(ModificationKey modificationKey, String folioId, int index, String id, String title, String href) {
		super(modificationKey);
		_folioId = folioId;
		_index = index;
		_id = id;
		_title = title;
		_href = href;
	}

	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * The article's file, relative to the folio's root.
	 */
	public String getHref() {
		return _href;
	}

	public String getLocalStorageId() {
		return _id;
	}

	public List<Tile> getTiles() {
		return _tiles;
	}

	public List<Overlay> getOverlays() {
		return _overlays;
	}

	public boolean isTrustedContent() {
		return _trustedContent;
	}

	public void setTrustedContent(boolean trustedContent) {
		_trustedContent = trustedContent;
	}

	public void setNamedAnchor(String namedAnchor) {
		_namedAnchor = namedAnchor;
	}

	public String getAndResetNamedAnchor() {
		String namedAnchor = _namedAnchor;
		_namedAnchor = null;
		return namedAnchor;
	}

	public boolean isParsed() {
		return _parsed;
	}

	/**
	 * Called once its tiles and overlays are read.
	 */
	public void setParsed() {
		_parsed = true;
		_parsedSignal.dispatch(this);
	}

	public Signal<Article> getParsedSignal() {
		return _parsedSignal;
	}
}
