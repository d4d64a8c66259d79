/*
 * Plays the video at the view model's overlay URI and keeps its playback position in the view
 * model, so a reloaded view resumes where the last one stopped. The position is written on every
 * pause and on unload, then read back by seekTo in onLoad. A tap toggles play and pause, the
 * delegate's auto start posts start, and losing focus pauses.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.folioview.model.VideoOverlayViewModel;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;

/**
 * Plays a video overlay; a tap plays or pauses it, and it resumes where its view model says.
 */
public class VideoOverlayView extends VideoView implements IOverlayView
{
	private final Article _article;
	private final VideoOverlayViewModel _viewModel;
	private final OverlayLifecycleDelegate _lifecycleDelegate;

	public VideoOverlayView (Context context, Article article, VideoOverlayViewModel viewModel, Orientation orientation,
	                         OverlayBindingActionService bindingService, ActivityLifecycleService activityLifecycleService,
	                         SignalFactory signalFactory)
	{
		super(context);
		_article = article;
		_viewModel = viewModel;
		_lifecycleDelegate = new OverlayLifecycleDelegate(this, bindingService, viewModel.overlay.autoStart,
				viewModel.overlay.autoStartDelay,
				MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class),
				activityLifecycleService, signalFactory)
		{
			@Override
			public void onAutoStart ()
			{
				// Posted so that start runs on the UI thread, whatever thread calls onAutoStart.
				post(new Runnable()
				{
					@Override
					public void run ()
					{
						start();
					}
				});
			}

			@Override
			public void onUnfocus ()
			{
				super.onUnfocus();
				// Goes through the override below, so losing focus also saves the position.
				pause();
			}
		};
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				if (isPlaying())
				{
					pause();
				}
				else
				{
					start();
				}
			}
		});
	}

	@Override
	public void pause ()
	{
		super.pause();
		// Recording the position here covers every pause: taps, unfocus and any other caller.
		_viewModel.playbackPosition = getCurrentPosition();
	}

	@Override
	public void onLoad ()
	{
		setVideoURI(_viewModel.overlay.uri);
		// The seek is issued right after the URI is set, before playback starts.
		seekTo(_viewModel.playbackPosition);
		// READY is set without waiting for the video to be prepared.
		_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
	}

	@Override
	public void onUnload ()
	{
		// Read before stopPlayback, which releases the player.
		_viewModel.playbackPosition = getCurrentPosition();
		stopPlayback();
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
		return _viewModel.overlay;
	}

	@Override
	public Article getArticle ()
	{
		return _article;
	}
}
