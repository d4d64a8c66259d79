/*
 * Width and height in whole units; not checked for sign.
 */
package de.lanmevel.emag.android.foliomodel;

public class Dimension {
	public final int width;
	public final int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
