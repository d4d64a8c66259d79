package de.lanmevel.emag.android.content.overlays;

import de.lanmevel.emag.android.content.IContent;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.model.Article;

/**
 * The view of an overlay of an article.
 */
public interface IOverlayView extends IContent
{
	Overlay getData ();

	Article getArticle ();
}
