package de.lanmevel.emag.android.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of its states at a time; with autoStart it plays them as a slideshow.
 */
public class MultiStateOverlay extends Overlay {
	public final List<State> states = new ArrayList<State>();
	public boolean autoStart;
	public int autoStartDelay;
	public int slideshowInterval;

	public static class State {
		public String id;
		public final List<Overlay> overlays = new ArrayList<Overlay>();
	}
}
