/*
 * Model of a button: its click bindings and up/down images.
 */
package de.lanmevel.emag.android.foliomodel;

import java.util.ArrayList;
import java.util.List;

public class ButtonOverlay extends Overlay {
	/**
	 * Filled by the reader from the overlay's link children.
	 */
	public final List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();
	public Asset portraitNormalAsset;
	public Asset landscapeNormalAsset;
	public Asset portraitDownAsset;
	public Asset landscapeDownAsset;

	public ButtonOverlay(String id) {
		this.id = id;
	}
}
