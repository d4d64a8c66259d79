package de.lanmevel.emag.android.folioview.gesture;

import android.view.MotionEvent;

/**
 * The gestures a view inside the folio takes part in, as the folio's gesture routing offers them.
 */
public interface OnGestureListener {
	/**
	 * @return true when the view wants the gesture that starts here.
	 */
	boolean onDown(MotionEvent event);

	/**
	 * @return true when the view used the tap.
	 */
	boolean onSingleTapConfirmed(MotionEvent event);

	/**
	 * @return the part of the user's scroll that the folio may carry out.
	 */
	Vector2D allowScroll(Vector2D vector);

	class Vector2D {
		public final int x;
		public final int y;

		public Vector2D(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	class SimpleOnGestureListener implements OnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			return false;
		}

		@Override
		public Vector2D allowScroll(Vector2D vector) {
			return vector;
		}
	}
}
