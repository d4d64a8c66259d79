package de.lanmevel.emag.android.library.model;

import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.persistence.PersistenceManager;
import de.lanmevel.emag.android.utils.ModificationKey;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folios of the library, loaded from the database when the model is created. The model owns
 * them: their key is the model's, which it hands to the operations it owns.
 */
@Singleton
public class LibraryModel {
	private final ModificationKey _key = new ModificationKey();
	private final PersistenceManager _persistenceManager;
	private final Map<String, Folio> _folios = new ConcurrentHashMap<String, Folio>();

	@Inject
	public LibraryModel(PersistenceManager persistenceManager) throws SQLException {
		_persistenceManager = persistenceManager;
		for (Folio folio : persistenceManager.loadFolios(_key)) {
			_folios.put(folio.getId(), folio);
		}
	}

	public ModificationKey getModificationKey() {
		return _key;
	}

	public Map<String, Folio> getFolios() {
		return Collections.unmodifiableMap(_folios);
	}

	public void persist() throws SQLException {
		for (Folio folio : _folios.values()) {
			_persistenceManager.persist(folio);
		}
	}

	public void removeFolios(ModificationKey key, Collection<Folio> folios) {
		if (key != _key) {
			throw new IllegalArgumentException("Not the library's modification key");
		}
		for (Folio folio : folios) {
			_folios.remove(folio.getId());
		}
	}
}
