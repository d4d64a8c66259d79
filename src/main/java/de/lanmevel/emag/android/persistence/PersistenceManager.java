/*
 * Saves and loads Folio and Article objects through two ORMLite DAOs taken from
 * ApplicationOpenHelper. A folio's articles are never updated in place: each save deletes every
 * article row with the folio's id and inserts the current list again. All public methods are
 * synchronized on this instance, so a save, a delete and a load never interleave.
 */
package de.lanmevel.emag.android.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.ObjectFactory;

import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.utils.ModificationKey;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stores folios with their article lists, and loads them for their owner.
 */
@Singleton
public class PersistenceManager {
	private final Dao<Folio, String> _folioDao;
	private final Dao<Article, Long> _articleDao;

	@Inject
	public PersistenceManager(ApplicationOpenHelper helper) {
		try {
			_folioDao = helper.getDao(Folio.class);
			_articleDao = helper.getDao(Article.class);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void persist(Folio folio) throws SQLException {
		_folioDao.createOrUpdate(folio);
		deleteArticles(folio);
		for (Article article : folio.getArticles()) {
			_articleDao.create(article);
		}
	}

	public synchronized void unpersist(Folio folio) throws SQLException {
		deleteArticles(folio);
		_folioDao.delete(folio);
	}

	/**
	 * Loads every stored folio with its articles in order; all of them take the owner's key.
	 */
	public synchronized List<Folio> loadFolios(final ModificationKey ownerKey) throws SQLException {
		// The factories are set on every load so that rows come back as objects holding the
		// owner's key, which the model's keyed setters then accept. The factories stay on the DAOs
		// after the call.
		_folioDao.setObjectFactory(new ObjectFactory<Folio>() {
			@Override
			public Folio createObject(Constructor<Folio> constructor, Class<Folio> dataClass) {
				return new Folio(ownerKey);
			}
		});
		_articleDao.setObjectFactory(new ObjectFactory<Article>() {
			@Override
			public Article createObject(Constructor<Article> constructor, Class<Article> dataClass) {
				return new Article(ownerKey);
			}
		});
		List<Folio> folios = _folioDao.queryForAll();
		for (Folio folio : folios) {
			// Sorting by ascending articleIndex restores the stored article order; SelectArg
			// passes the id as a bound argument.
			List<Article> articles = _articleDao.queryBuilder().orderBy("articleIndex", true)
					.where().eq("folioId", new SelectArg(folio.getId())).query();
			for (Article article : articles) {
				folio.addArticle(article);
			}
		}
		return folios;
	}

	private void deleteArticles(Folio folio) throws SQLException {
		DeleteBuilder<Article, Long> delete = _articleDao.deleteBuilder();
		delete.where().eq("folioId", new SelectArg(folio.getId()));
		delete.delete();
	}
}
