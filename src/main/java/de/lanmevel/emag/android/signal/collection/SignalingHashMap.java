package de.lanmevel.emag.android.signal.collection;

import android.content.Context;

import javax.inject.Inject;

public class SignalingHashMap {
	// ApplicationModule lists this class for static injection, which needs a static member to fill.
	@Inject
	static Context _context;
}
