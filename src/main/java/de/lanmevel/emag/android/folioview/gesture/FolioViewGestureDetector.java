package de.lanmevel.emag.android.folioview.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;

/**
 * Detects the gestures on the folio view and hands them to the FolioViewGestureListener.
 */
public class FolioViewGestureDetector {
	private final GestureDetector _detector;

	@Inject
	public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
		_detector = new GestureDetector(context, listener);
		_detector.setOnDoubleTapListener(listener);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return _detector.onTouchEvent(event);
	}
}
