/*
 * A button that plays and pauses an overlay's audio through a MediaPlayer created on first play.
 * Clicks, auto-start and playback completion drive play and pause. Play registers with
 * MediaPlaybackManager, which runs _pauseTask when another medium starts, and starts
 * BackgroundAudioService with a title; pause unregisters and stops that service. Losing focus
 * pauses, and unload pauses and releases the player so the next play builds a new one.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import de.lanmevel.emag.android.R;
import de.lanmevel.emag.android.content.MediaPlaybackManager;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.AudioOverlay;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.utils.BitmapUtils;
import de.lanmevel.emag.android.utils.MediaUtils;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * A play/pause control for an audio overlay. Only one medium plays at a time; while this one
 * plays, BackgroundAudioService shows its notification.
 */
public class AudioOverlayView extends Button implements IOverlayView
{
	private final Article _article;
	private final AudioOverlay _overlay;
	private final MediaPlaybackManager _mediaPlaybackManager;
	private final OverlayLifecycleDelegate _lifecycleDelegate;
	private MediaPlayer _player;

	/**
	 * Handed to MediaPlaybackManager as the stop action, so another medium starting pauses this
	 * one.
	 */
	private final Runnable _pauseTask = new Runnable()
	{
		@Override
		public void run ()
		{
			pause();
		}
	};

	public AudioOverlayView (Context context, Article article, AudioOverlay overlay, Orientation orientation,
	                         OverlayBindingActionService bindingService, BackgroundExecutor executor,
	                         ActivityLifecycleService activityLifecycleService, final ThreadUtils threadUtils,
	                         MediaUtils mediaUtils, MediaPlaybackManager mediaPlaybackManager, BitmapFactory bitmapFactory,
	                         BitmapUtils bitmapUtils, SignalFactory signalFactory)
	{
		super(context);
		_article = article;
		_overlay = overlay;
		_mediaPlaybackManager = mediaPlaybackManager;
		// The anonymous delegate adds audio behaviour to auto-start and unfocus.
		_lifecycleDelegate = new OverlayLifecycleDelegate(this, bindingService, overlay.autoStart, overlay.autoStartDelay,
				executor, activityLifecycleService, signalFactory)
		{
			@Override
			public void onAutoStart ()
			{
				// Play changes the button text, so it is posted to the UI thread.
				threadUtils.runOnUiThread(new Runnable()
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
				// The base delegate updates focus first, then playback pauses, so audio stops when
				// the overlay loses focus.
				super.onUnfocus();
				pause();
			}
		};
		setText(R.string.audio_play);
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
					play();
				}
			}
		});
	}

	public boolean isPlaying ()
	{
		// False before the first play, after release, and while paused.
		return _player != null && _player.isPlaying();
	}

	void play ()
	{
		try
		{
			// The prepared player is reused across pauses, so playback resumes where it stopped.
			if (_player == null)
			{
				_player = new MediaPlayer();
				_player.setDataSource(getContext(), _overlay.uri);
				// prepare blocks until the source is ready to play.
				_player.prepare();
				_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion (MediaPlayer player)
					{
						// At the end the button shows play again and the service stops; the next
						// play starts from the beginning.
						pause();
					}
				});
			}
		}
		catch (IOException e)
		{
			// A source that cannot be opened is logged and leaves the text, the manager and the
			// service unchanged.
			DpsLog.e(DpsLogCategory.OVERLAYS, e, "Cannot play %s", _overlay.uri);
			return;
		}
		// Registered before start, so any other medium is paused before this one plays.
		_mediaPlaybackManager.startPlayback(this, _pauseTask);
		_player.start();
		setText(R.string.audio_pause);
		String title = _overlay.contentDescriptionForAutomation != null ? _overlay.contentDescriptionForAutomation : _article.getTitle();
		// Starting the service while it runs calls its onStartCommand again with the new title.
		getContext().startService(new Intent(getContext(), BackgroundAudioService.class)
				.putExtra(BackgroundAudioService.EXTRA_TITLE, title));
	}

	void pause ()
	{
		// The check is needed because pause is also reached with no player or an already paused
		// one.
		if (isPlaying())
		{
			_player.pause();
		}
		// Runs even when nothing plays; the manager ignores it when another medium is current.
		_mediaPlaybackManager.stopPlayback(this);
		setText(R.string.audio_play);
		getContext().stopService(new Intent(getContext(), BackgroundAudioService.class));
	}

	@Override
	public void onLoad ()
	{
		// Nothing has to be drawn, so the overlay is ready as soon as it loads.
		_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
	}

	@Override
	public void onUnload ()
	{
		// Pausing first also clears the manager entry and stops the service before the player is
		// released.
		pause();
		if (_player != null)
		{
			_player.release();
			// Null makes the next play build and prepare a new player.
			_player = null;
		}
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
