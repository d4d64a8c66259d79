/*
 * Keeps every frame of an image sequence as a decoded bitmap and steps through them with a
 * Runnable posted on the view's own message queue. onLoad decodes all frames synchronously, shows
 * the first and marks the delegate READY. play schedules _nextFrameTask, which advances one frame
 * and reposts itself once per period, and pause removes it. Taps toggle between play and pause,
 * the delegate's auto start posts play, losing focus pauses, and onUnload pauses and drops the
 * bitmaps.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.Asset;
import de.lanmevel.emag.android.foliomodel.ImageSequenceOverlay;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.utils.BitmapUtils;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays its frames at their rate, once or in a loop; a tap plays or pauses.
 */
public class ImageSequenceOverlayView extends ImageView implements IOverlayView
{
	private final Article _article;
	private final ImageSequenceOverlay _overlay;
	private final BitmapUtils _bitmapUtils;
	/**
	 * Filled only by onLoad, in the overlay's frame order; empty before it, after a decode failure
	 * and after onUnload.
	 */
	private final List<Bitmap> _frames = new ArrayList<Bitmap>();
	private final OverlayLifecycleDelegate _lifecycleDelegate;
	private int _frame;
	/**
	 * True while _nextFrameTask is queued or about to repost itself; play and pause keep it in
	 * step.
	 */
	private boolean _playing;

	private final Runnable _nextFrameTask = new Runnable()
	{
		@Override
		public void run ()
		{
			// Advances unless the last frame of a non-looping sequence is showing. With 3 frames
			// and frame 2 showing, 3 < 3 is false, so the task pauses; with loop set, (2 + 1) % 3
			// wraps to frame 0.
			if (_frame + 1 < _frames.size() || _overlay.loop)
			{
				showFrame((_frame + 1) % _frames.size());
				// Integer division: at 12 frames per second the period is 83 ms, not 83.3.
				postDelayed(this, 1000 / _overlay.framesPerSecond);
			}
			else
			{
				// Playback stops with the last frame still shown.
				pause();
			}
		}
	};

	public ImageSequenceOverlayView (Article article, ImageSequenceOverlay overlay, Context context,
	                                 Orientation orientation, BitmapUtils bitmapUtils,
	                                 ActivityLifecycleService activityLifecycleService)
	{
		super(context);
		_article = article;
		_overlay = overlay;
		_bitmapUtils = bitmapUtils;
		_lifecycleDelegate = new OverlayLifecycleDelegate(this, overlay.autoStart, overlay.autoStartDelay,
				MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class),
				activityLifecycleService,
				MainApplication.getApplication().getApplicationGraph().get(SignalFactory.class))
		{
			@Override
			public void onAutoStart ()
			{
				// Posting runs play on the UI thread, whatever thread calls onAutoStart.
				post(new Runnable()
				{
					@Override
					public void run ()
					{
						play();
					}
				});
			}

			@Override
			public void onUnfocus ()
			{
				// Runs the base handling first, then stops playback; the current frame stays
				// shown.
				super.onUnfocus();
				pause();
			}
		};
		setScaleType(ScaleType.FIT_XY);
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				if (_playing)
				{
					pause();
				}
				else
				{
					play();
				}
			}
		});
	}

	void play ()
	{
		// Prevents queuing the task twice and prevents playing before any frame has loaded.
		if (!_playing && !_frames.isEmpty())
		{
			_playing = true;
			// The first advance comes one period later, so the current frame is held for a full
			// period.
			postDelayed(_nextFrameTask, 1000 / _overlay.framesPerSecond);
		}
	}

	void pause ()
	{
		_playing = false;
		// removeCallbacks does nothing when the task is not queued, so pause can be called in any
		// state.
		removeCallbacks(_nextFrameTask);
	}

	private void showFrame (int frame)
	{
		_frame = frame;
		setImageBitmap(_frames.get(frame));
	}

	@Override
	public void onLoad ()
	{
		try
		{
			for (Asset frame : _overlay.frames)
			{
				// Decoding runs on the thread that calls onLoad, one frame after another.
				_frames.add(_bitmapUtils.decode(frame.uri));
			}
		}
		catch (IOException e)
		{
			DpsLog.e(DpsLogCategory.OVERLAYS, e, "Cannot load the frames of %s", _overlay.id);
			// Frames decoded so far are discarded and the method returns before READY is set, so a
			// failed sequence never reports ready.
			_frames.clear();
			return;
		}
		// An overlay with no frames shows nothing, yet READY is still set.
		if (!_frames.isEmpty())
		{
			showFrame(0);
		}
		_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
	}

	@Override
	public void onUnload ()
	{
		pause();
		_frames.clear();
		// Also clears the displayed bitmap, which the view would otherwise still hold after the
		// list is emptied.
		setImageDrawable(null);
	}

	@Override
	public ContentLifecycleDelegate getLifecycleDelegate ()
	{
		return _lifecycleDelegate;
	}

	@Override
	public View getView ()
	{
		return this;
	}

	@Override
	public Overlay getData ()
	{
		return _overlay;
	}

	@Override
	public Article getArticle ()
	{
		return _article;
	}
}
