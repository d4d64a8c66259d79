package de.lanmevel.emag.android.content.overlays;

/**
 * The article view that holds the overlay views.
 */
public interface IOverlayDataStore
{
}
