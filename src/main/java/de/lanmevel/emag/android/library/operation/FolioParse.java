package de.lanmevel.emag.android.library.operation;

import android.content.Context;
import android.net.Uri;

import de.lanmevel.emag.android.foliomodel.parser.FolioReaderException;
import de.lanmevel.emag.android.foliomodel.parser.FolioXmlReader;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads the article files of a folio, starting at one article and going outward from it, so the
 * articles next to the reader are ready first. Each article fires its parsed signal when read.
 */
public class FolioParse extends Operation<FolioParse.Progress> {
	public static class Progress {
	}

	@Inject
	Context _context;
	@Inject
	FolioXmlReader _folioXmlReader;

	private final Folio _folio;
	private final int _startIndex;

	FolioParse(Folio folio, int startIndex) {
		super(true);
		_folio = folio;
		_startIndex = startIndex;
	}

	public String getFolioId() {
		return _folio.getId();
	}

	@Override
	protected void doWork() throws FolioReaderException {
		List<Article> articles = _folio.getArticles();
		int parsedCount = 0;
		for (int step = 0; parsedCount < articles.size() && !isCancelled(); step++) {
			// start, start + 1, start - 1, start + 2, ...
			int index = _startIndex + (step % 2 == 1 ? (step + 1) / 2 : -(step / 2));
			if (index < 0 || index >= articles.size()) {
				continue;
			}
			Article article = articles.get(index);
			if (!article.isParsed()) {
				parseArticle(article);
			}
			parsedCount++;
		}
	}

	private void parseArticle(Article article) throws FolioReaderException {
		Uri articleUri = Uri.withAppendedPath(_folio.getRootUri(), article.getHref());
		try {
			InputStream stream = _context.getContentResolver().openInputStream(articleUri);
			try {
				_folioXmlReader.readArticleXml(stream, article, _folio.getRootUri());
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			throw new FolioReaderException("Cannot read " + articleUri, e);
		}
		article.setParsed();
	}
}
