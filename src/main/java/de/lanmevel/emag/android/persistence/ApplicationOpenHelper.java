/*
 * Creates the SQLite file through ORMLite, with one table for Folio and one for Article; on a
 * version change it drops both tables and creates them again.
 */
package de.lanmevel.emag.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;

import java.sql.SQLException;

/**
 * The app's database: the folios of the library and their articles.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "library.db";
	/**
	 * Raising this number makes onUpgrade run, which discards every stored folio and article.
	 */
	private static final int DATABASE_VERSION = 1;

	public ApplicationOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Folio.class);
			TableUtils.createTable(connectionSource, Article.class);
		} catch (SQLException e) {
			// onCreate cannot throw SQLException, so the error is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// ignoreErrors set to true lets the drop pass when a table does not exist.
			TableUtils.dropTable(connectionSource, Article.class, true);
			TableUtils.dropTable(connectionSource, Folio.class, true);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		// Leaves both tables empty.
		onCreate(database, connectionSource);
	}
}
