package de.lanmevel.emag.android.folioview.model;

import de.lanmevel.emag.android.foliomodel.VideoOverlay;
import de.lanmevel.emag.android.model.Article;

/**
 * A video overlay with the position it was played to.
 */
public class VideoOverlayViewModel {
	public final Article article;
	public final VideoOverlay overlay;
	public int playbackPosition;

	public VideoOverlayViewModel(Article article, VideoOverlay overlay) {
		this.article = article;
		this.overlay = overlay;
	}
}
