/*
 * Model of an audio overlay: its source and autostart settings.
 */
package de.lanmevel.emag.android.foliomodel;

import android.net.Uri;

public class AudioOverlay extends Overlay {
	public Uri uri;
	public boolean autoStart;
	public int autoStartDelay;
}
