package de.lanmevel.emag.android.folioview.gesture;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.webview.DpsAbstractWebView;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Routes the folio view's gestures. A tap goes first to the deepest view under it that has an
 * OnGestureListener (a web view's), then, when that does not use it, to the unhandled listener. A
 * vertical scroll scrolls the view under it; a horizontal fling turns the article, the other way
 * round for a right-bound folio.
 */
@Singleton
public class FolioViewGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
	private final NavigationController _navigationController;
	private View _root;
	private GestureDetector.OnDoubleTapListener _unhandledListener;

	@Inject
	public FolioViewGestureListener(NavigationController navigationController) {
		_navigationController = navigationController;
	}

	public void setRoot(View root) {
		_root = root;
	}

	public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		_unhandledListener = listener;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		OnGestureListener target = findListener(event);
		if (target != null) {
			target.onDown(event);
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		OnGestureListener target = findListener(event);
		if (target != null && target.onSingleTapConfirmed(event)) {
			return true;
		}
		return _unhandledListener != null && _unhandledListener.onSingleTapConfirmed(event);
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return _unhandledListener != null && _unhandledListener.onDoubleTap(event);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return _unhandledListener != null && _unhandledListener.onDoubleTapEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
		OnGestureListener.Vector2D allowed = new OnGestureListener.Vector2D((int) distanceX, (int) distanceY);
		OnGestureListener target = findListener(event);
		if (target != null) {
			allowed = target.allowScroll(allowed);
		}
		View scrollable = allowed.y == 0 ? null : findView(_root, (int) event.getRawX(), (int) event.getRawY(), allowed.y);
		if (scrollable != null) {
			scrollable.scrollBy(0, allowed.y);
			return true;
		}
		return false;
	}

	/**
	 * Only the velocities are read, so callers without events pass null.
	 */
	@Override
	public boolean onFling(MotionEvent start, MotionEvent event, float velocityX, float velocityY) {
		if (Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		// a fling to the left goes on to the next article, unless the folio is bound on the right
		boolean forward = velocityX < 0 != _navigationController.getCurrentFolio().isRightBinding();
		if (forward) {
			_navigationController.goToNextArticle();
		} else {
			_navigationController.goToPreviousArticle();
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	private OnGestureListener findListener(MotionEvent event) {
		View view = _root == null ? null : findView(_root, (int) event.getRawX(), (int) event.getRawY(), 0);
		return view == null ? null : ((DpsAbstractWebView) view).getGestureListener();
	}

	/**
	 * The deepest view under the point that is a web view, hidden ones included, or, for a scroll
	 * by dy != 0, that can scroll vertically that way.
	 */
	private static View findView(View view, int x, int y, int dy) {
		Rect bounds = new Rect();
		if (!view.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View found = findView(group.getChildAt(i), x, y, dy);
				if (found != null) {
					return found;
				}
			}
		}
		boolean match = dy == 0 ? view instanceof DpsAbstractWebView : view.canScrollVertically(dy);
		return match ? view : null;
	}
}
