/*
 * Draws the overlay's image scaled to its declared dimension in density pixels, and lets a drag
 * move it within the view's bounds. Only pan builds the image matrix: it adds a delta to the
 * stored offsets, clamps them, then applies scale followed by translation. The shown signal calls
 * pan with a zero delta, so the first matrix is set as soon as a drawable exists. Touch handling
 * keeps the last pointer position, so each move event pans by the distance since the previous
 * event.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.content.AssetView;
import de.lanmevel.emag.android.content.LoadPriority;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.foliomodel.Dimension;
import de.lanmevel.emag.android.foliomodel.ImagePanOverlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;

/**
 * An image larger than the overlay's bounds, shown at its declared size; dragging pans it, as far
 * as its edges.
 */
public class ImagePanOverlayView extends ImageOverlayView
{
	private final Dimension _size;
	private float _offsetX;
	private float _offsetY;
	private float _lastX;
	private float _lastY;

	public ImagePanOverlayView (Context context, Article article, ImagePanOverlay overlay, Orientation orientation,
	                            SignalFactory signalFactory)
	{
		super(context, article, overlay, overlay.image, orientation,
				MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class)
						.rendererForAsset(article, overlay.image),
				LoadPriority.ContentType.OVERLAY, signalFactory, true);
		_size = overlay.image.dimension;
		// Needed for setImageMatrix to take effect; the other scale types ignore the image matrix.
		setScaleType(ScaleType.MATRIX);
		getShownSignal().add(new Signal.Handler<AssetView>()
		{
			@Override
			public void onDispatch (AssetView view)
			{
				// A zero pan applies the scale with the current, clamped offsets, which start at
				// 0, 0 so the image is aligned top-left.
				pan(0, 0);
			}
		});
	}

	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		// pan reads the drawable's intrinsic size, so touches are ignored and left unconsumed
		// until a drawable is set.
		if (getDrawable() == null)
		{
			return false;
		}
		// DOWN and UP only record the position, so the first MOVE pans by the distance from the
		// touch-down point.
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			pan(event.getX() - _lastX, event.getY() - _lastY);
		}
		_lastX = event.getX();
		_lastY = event.getY();
		return true;
	}

	/**
	 * Moves the image, scaled to its declared size, by the distance.
	 */
	private void pan (float dx, float dy)
	{
		float density = getResources().getDisplayMetrics().density;
		// Example: a 300 px wide view and a 200 dp wide image at density 2 give a 400 px image, so
		// the far-edge offset is 300 - 400 = -100 and _offsetX stays within -100 to 0.
		_offsetX = clamp(_offsetX + dx, getWidth() - Math.round(_size.width * density));
		_offsetY = clamp(_offsetY + dy, getHeight() - Math.round(_size.height * density));
		Matrix matrix = new Matrix();
		// Maps the drawable's intrinsic pixels onto the declared size; an 800 px wide bitmap shown
		// at 400 px gets an x scale of 0.5.
		matrix.setScale(_size.width * density / getDrawable().getIntrinsicWidth(),
				_size.height * density / getDrawable().getIntrinsicHeight());
		// Translating after scaling keeps the offsets in view pixels, not bitmap pixels.
		matrix.postTranslate(_offsetX, _offsetY);
		setImageMatrix(matrix);
	}

	/**
	 * Keeps the offset between the one that shows the image's far edge and 0.
	 */
	private static float clamp (float offset, int farEdgeOffset)
	{
		// The upper bound 0 stops the near edge from moving inward, and a negative farEdgeOffset
		// stops the far edge from doing the same; for example, an offset of -130 with a far edge
		// at -100 gives -100. When the image is no larger than the view, farEdgeOffset is 0 or
		// more, both bounds are 0, and the image stays pinned at 0.
		return Math.max(Math.min(offset, 0), Math.min(farEdgeOffset, 0));
	}
}
