package de.lanmevel.emag.android.foliomodel;

/**
 * Runs its action when its event happens on the overlay.
 */
public class OnEventOverlayBinding {
	public enum Type {
		CLICK
	}

	public final Type type;
	public OpenLinkAction action;

	public OnEventOverlayBinding(Type type) {
		this.type = type;
	}
}
