package de.lanmevel.emag.android.analytics.overlays;

/**
 * An empty public class; it declares no fields and no methods.
 */
public class OverlayStartTracker {
}
