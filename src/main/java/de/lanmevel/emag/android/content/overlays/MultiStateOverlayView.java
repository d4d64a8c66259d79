/*
 * Stacks one full-size StateView per state of the overlay and shows only the state at
 * _currentState. Each state's overlay delegates become children of this view's delegate, and
 * hiding a state also blocks its overlays' visibility through StateView.setHidden. A tap advances
 * to the next state and tracks a manual start. With auto start, the delegate's onAutoStart tracks
 * an automatic start and posts the slideshow task, which advances and reposts itself until unfocus
 * or unload removes it.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.analytics.overlays.OverlayTracker;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService;
import de.lanmevel.emag.android.foliomodel.MultiStateOverlay;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one state of a multi-state overlay at a time; a tap shows the next. With auto start the
 * states play as a slideshow while the overlay is in focus.
 */
public class MultiStateOverlayView extends FrameLayout implements IOverlayView
{
	/**
	 * Creates the slideshow task, which shows the next state every interval until it is removed.
	 */
	public static class PlaySlideshowTaskFactory
	{
		/**
		 * The returned task reposts itself with the same interval after every step, so it keeps
		 * running until this same Runnable is removed from the UI thread.
		 */
		public Runnable createTask (final MultiStateOverlayView view, final ThreadUtils threadUtils, final int interval)
		{
			return new Runnable()
			{
				@Override
				public void run ()
				{
					view.showNextState();
					threadUtils.postOnUiThread(this, interval, false);
				}
			};
		}
	}

	private final Article _article;
	private final MultiStateOverlay _overlay;
	private final ThreadUtils _threadUtils;
	private final OverlayTracker _tracker;
	/**
	 * A single shared instance, so stopSlideshow can remove the exact task that onAutoStart posted
	 * and that the task reposts.
	 */
	private final Runnable _slideshowTask;
	private final List<StateView> _states = new ArrayList<StateView>();
	private final OverlayLifecycleDelegate _lifecycleDelegate;
	/**
	 * Index of the shown state; it stays 0 when there are no states.
	 */
	private int _currentState;

	public MultiStateOverlayView (Article article, MultiStateOverlay overlay, IOverlayDataStore store, Context context,
	                              Orientation orientation, OverlayFactory overlayFactory,
	                              ActivityLifecycleService activityLifecycleService,
	                              PlaySlideshowTaskFactory slideshowTaskFactory, SignalFactory signalFactory,
	                              ThreadUtils threadUtils, OverlayBindingActionService bindingService)
	{
		super(context);
		_article = article;
		_overlay = overlay;
		_threadUtils = threadUtils;
		_tracker = new OverlayTracker(overlay);
		_slideshowTask = slideshowTaskFactory.createTask(this, threadUtils, overlay.slideshowInterval);
		_lifecycleDelegate = new OverlayLifecycleDelegate(this, bindingService, overlay.autoStart, overlay.autoStartDelay,
				MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class),
				activityLifecycleService, signalFactory)
		{
			@Override
			public void onAutoStart ()
			{
				_tracker.trackStart(true);
				// The first step comes one interval after auto start, so state 0 stays up for a
				// full interval.
				_threadUtils.postOnUiThread(_slideshowTask, _overlay.slideshowInterval, false);
			}

			@Override
			public void onUnfocus ()
			{
				super.onUnfocus();
				// Stops the slideshow after the base handling; whichever state is showing stays
				// visible.
				stopSlideshow();
			}
		};
		for (MultiStateOverlay.State state : overlay.states)
		{
			StateView stateView = overlayFactory.createStateView(context, article, state, store, orientation, _tracker);
			addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			for (IOverlayView stateOverlay : stateView.getOverlays())
			{
				// Done for each state as it is built, so every state's overlays are children
				// before showState(0) hides the others.
				_lifecycleDelegate.addChild(stateOverlay.getLifecycleDelegate());
			}
			_states.add(stateView);
		}
		// Shows state 0 and hides every other state, which adds visibility blockers to their
		// overlays from the start.
		showState(0);
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				// false marks a manual start, against true in onAutoStart.
				_tracker.trackStart(false);
				showNextState();
			}
		});
	}

	void showNextState ()
	{
		// Wraps around: with 3 states, index 2 goes to (2 + 1) % 3 = 0. The empty check avoids a
		// modulo by zero when the overlay has no states.
		showState(_states.isEmpty() ? 0 : (_currentState + 1) % _states.size());
	}

	private void showState (int index)
	{
		_currentState = index;
		for (int i = 0; i < _states.size(); i++)
		{
			// Every state is visited on each call, so the previously shown state is hidden and its
			// overlays are blocked.
			_states.get(i).setHidden(i != index);
		}
	}

	private void stopSlideshow ()
	{
		_threadUtils.removeFromUiThread(_slideshowTask);
	}

	@Override
	public void onLoad ()
	{
		// Ready at once: the view has no asset of its own and does not wait for its states'
		// overlays.
		_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
	}

	@Override
	public void onUnload ()
	{
		// Only the slideshow stops; the shown state and _currentState are kept.
		stopSlideshow();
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
