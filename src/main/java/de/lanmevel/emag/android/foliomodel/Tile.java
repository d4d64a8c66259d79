package de.lanmevel.emag.android.foliomodel;

/**
 * One tile of an article; the tiles are stacked top to bottom.
 */
public class Tile {
	public Asset content;
	public Asset browseThumbnail;
}
