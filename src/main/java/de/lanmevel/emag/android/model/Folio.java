/*
 * Holds one issue's stored fields, which ORMLite maps to the folios table, along with its
 * in-memory article list and parts map. The install, view, volume and operation setters go through
 * checkKey, so only the holder of the folio's ModificationKey can change them; the scroll position
 * and the article list take no key. updateWith merges entitlement data from a descriptor. persist
 * and unpersist hand the whole folio to the statically injected PersistenceManager, which also
 * writes or deletes its article rows.
 */
package de.lanmevel.emag.android.model;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.lanmevel.emag.android.foliomodel.SupportedOrientations;
import de.lanmevel.emag.android.library.operation.BaseFolioDownload;
import de.lanmevel.emag.android.library.operation.Operation;
import de.lanmevel.emag.android.model.vo.FolioDescriptor;
import de.lanmevel.emag.android.persistence.PersistenceManager;
import de.lanmevel.emag.android.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A magazine issue: its articles, its entitlement and where it is stored. persist() keeps what is
 * needed to open it again.
 */
@DatabaseTable(tableName = "folios")
public class Folio extends ContentImpl {
	@Inject
	static PersistenceManager _persistenceManager;

	/**
	 * This is the primary key of the folios table and the value that article rows carry in
	 * folioId; persist matches an existing row by it.
	 */
	@DatabaseField(id = true, columnName = "id")
	private String _id;
	@DatabaseField(columnName = "productId")
	private String _productId;
	@DatabaseField(columnName = "title")
	private String _title;
	@DatabaseField(columnName = "free")
	private boolean _free;
	@DatabaseField(columnName = "entitlementType")
	private String _entitlementType;
	@DatabaseField(columnName = "subscriberId")
	private String _subscriberId;
	@DatabaseField(columnName = "subscriberType")
	private String _subscriberType;
	@DatabaseField(columnName = "installed")
	private boolean _installed;
	@DatabaseField(columnName = "viewable")
	private boolean _viewable;
	@DatabaseField(columnName = "volumeId")
	private String _volumeId;
	@DatabaseField(columnName = "rootLocation")
	private String _rootLocation;
	@DatabaseField(columnName = "rightBinding")
	private boolean _rightBinding;
	@DatabaseField(columnName = "orientations")
	private SupportedOrientations _supportedOrientations;
	// -1 stands for ScrollPosition.BEGINNING
	@DatabaseField(columnName = "focusIndex")
	private int _focusIndex = -1;

	/**
	 * The list and the map are filled only by addArticle. Both keep the order in which articles
	 * were added, and the map keys each article by its id.
	 */
	private final List<Article> _articles = new ArrayList<Article>();
	private final Map<String, FolioPart> _partsMap = new LinkedHashMap<String, FolioPart>();
	/**
	 * Volatile, so a write on one thread is seen by reads on other threads; null means no
	 * operation is set.
	 */
	private volatile Operation<?> _currentStateChangingOperation;

	// ORMLite needs a no-argument constructor; PersistenceManager creates the objects with a key.
	private Folio() {
		this(new ModificationKey());
	}

	public Folio(ModificationKey modificationKey) {
		super(modificationKey);
	}

	public Folio(ModificationKey modificationKey, String id, String productId, String title, boolean free,
			boolean rightBinding, SupportedOrientations supportedOrientations, String rootLocation) {
		super(modificationKey);
		_id = id;
		_productId = productId;
		_title = title;
		_free = free;
		_rightBinding = rightBinding;
		_supportedOrientations = supportedOrientations;
		_rootLocation = rootLocation;
	}

	public String getId() {
		return _id;
	}

	public String getProductId() {
		return _productId;
	}

	public String getTitle() {
		return _title;
	}

	public boolean isFree() {
		return _free;
	}

	public String getEntitlementType() {
		return _entitlementType;
	}

	public boolean isInstalled() {
		return _installed;
	}

	public void setInstalled(ModificationKey key, boolean installed) {
		// checkKey compares by identity and throws IllegalArgumentException for any key other than
		// the one given at construction.
		checkKey(key);
		_installed = installed;
	}

	public boolean isViewable() {
		return _viewable;
	}

	public void setViewable(ModificationKey key, boolean viewable) {
		checkKey(key);
		_viewable = viewable;
	}

	public String getVolumeId() {
		return _volumeId;
	}

	public void setVolumeId(ModificationKey key, String volumeId) {
		checkKey(key);
		_volumeId = volumeId;
	}

	public Uri getRootUri() {
		return Uri.parse(_rootLocation);
	}

	/**
	 * This is the last segment of the root uri: a root ending in /folios/f1 gives f1. The uri is
	 * parsed again on every call.
	 */
	public String getLocalStorageId() {
		return getRootUri().getLastPathSegment();
	}

	public boolean isRightBinding() {
		return _rightBinding;
	}

	public SupportedOrientations getSupportedOrientations() {
		return _supportedOrientations;
	}

	public ScrollPosition getScrollPosition() {
		// Only a negative index maps back to the shared BEGINNING; an index of 0 gives a new
		// ScrollPosition(0).
		return _focusIndex < 0 ? ScrollPosition.BEGINNING : new ScrollPosition(_focusIndex);
	}

	public void setScrollPosition(ScrollPosition scrollPosition) {
		// BEGINNING is matched by identity, so new ScrollPosition(0) stores 0, not -1, and reads
		// back as a plain position 0 rather than as BEGINNING.
		_focusIndex = scrollPosition == ScrollPosition.BEGINNING ? -1 : scrollPosition.getFocusIndex();
	}

	public List<Article> getArticles() {
		// A read-only view over the live list, so later addArticle calls show through it.
		return Collections.unmodifiableList(_articles);
	}

	public void addArticle(Article article) {
		_articles.add(article);
		// An article whose id is already in the map replaces that map entry, while the list keeps
		// both articles.
		_partsMap.put(article.getId(), article);
	}

	public Map<String, FolioPart> getPartsMap() {
		return Collections.unmodifiableMap(_partsMap);
	}

	public Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	public void setCurrentStateChangingOperation(ModificationKey key, Operation<?> operation) {
		checkKey(key);
		_currentStateChangingOperation = operation;
	}

	public boolean isDownloading() {
		// False when no operation is set, since instanceof rejects null.
		return _currentStateChangingOperation instanceof BaseFolioDownload;
	}

	/**
	 * Takes the descriptor's entitlement fields that are set.
	 * @return true when a field changed.
	 */
	public boolean updateWith(ModificationKey key, FolioDescriptor descriptor) {
		checkKey(key);
		boolean changed = false;
		// A null descriptor field is skipped, and an equal value is no change: a stored value X
		// with a descriptor value X leaves changed false.
		if (descriptor.entitlementType != null && !descriptor.entitlementType.equals(_entitlementType)) {
			_entitlementType = descriptor.entitlementType;
			changed = true;
		}
		if (descriptor.subscriberId != null && !descriptor.subscriberId.equals(_subscriberId)) {
			_subscriberId = descriptor.subscriberId;
			changed = true;
		}
		if (descriptor.subscriberType != null && !descriptor.subscriberType.equals(_subscriberType)) {
			_subscriberType = descriptor.subscriberType;
			changed = true;
		}
		return changed;
	}

	public void persist() throws SQLException {
		// PersistenceManager rewrites this folio's row and replaces all of its article rows with
		// the current list.
		_persistenceManager.persist(this);
	}

	public void unpersist() throws SQLException {
		_persistenceManager.unpersist(this);
	}
}
