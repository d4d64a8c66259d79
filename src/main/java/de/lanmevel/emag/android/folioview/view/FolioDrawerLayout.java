package de.lanmevel.emag.android.folioview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The folio view's root: the content, and a drawer panel that slides in over it from its side.
 * The drawer is the child whose layout gravity names that side.
 */
public class FolioDrawerLayout extends FrameLayout {
	public FolioDrawerLayout(Context context) {
		super(context);
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		drawer.setVisibility(View.VISIBLE);
		drawer.setTranslationX(gravity == Gravity.LEFT ? -drawer.getLayoutParams().width : drawer.getLayoutParams().width);
		drawer.animate().translationX(0);
	}

	public void closeDrawer(int gravity) {
		findDrawer(gravity).setVisibility(View.GONE);
	}

	private View findDrawer(int gravity) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if ((((LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == gravity) {
				return child;
			}
		}
		return null;
	}
}
