/*
 * Model of an animated image sequence: ordered frames, frame rate, autostart and looping.
 */
package de.lanmevel.emag.android.foliomodel;

import java.util.ArrayList;
import java.util.List;

public class ImageSequenceOverlay extends Overlay {
	public final List<Asset> frames = new ArrayList<Asset>();
	public int framesPerSecond;
	public boolean autoStart;
	public int autoStartDelay;
	public boolean loop;
}
