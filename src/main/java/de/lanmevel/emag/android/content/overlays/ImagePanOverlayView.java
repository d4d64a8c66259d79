package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.content.LoadPriority;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.foliomodel.ImagePanOverlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.SignalFactory;

/**
 * An image larger than the overlay's bounds; dragging pans it, as far as its edges.
 */
public class ImagePanOverlayView extends ImageOverlayView
{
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
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		if (getDrawable() == null)
		{
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			_offsetX = clamp(_offsetX + event.getX() - _lastX, getWidth() - getDrawable().getIntrinsicWidth());
			_offsetY = clamp(_offsetY + event.getY() - _lastY, getHeight() - getDrawable().getIntrinsicHeight());
			Matrix matrix = new Matrix();
			matrix.setTranslate(_offsetX, _offsetY);
			setImageMatrix(matrix);
		}
		_lastX = event.getX();
		_lastY = event.getY();
		return true;
	}

	/**
	 * Keeps the offset between the one that shows the image's far edge and 0.
	 */
	private static float clamp (float offset, int farEdgeOffset)
	{
		return Math.max(Math.min(offset, 0), Math.min(farEdgeOffset, 0));
	}
}
