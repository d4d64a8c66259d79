package de.lanmevel.emag.android.content.overlays;

import android.app.Activity;

import de.lanmevel.emag.android.content.LoadPriority;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.folioview.FolioActivity;
import de.lanmevel.emag.android.folioview.controller.WindowLocation;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;

import java.util.concurrent.Executor;

/**
 * Adds overlay-binding registration and an optional, possibly delayed, auto start on top of the
 * base content lifecycle.
 */
public class OverlayLifecycleDelegate extends ContentLifecycleDelegate
{
	private final ActivityLifecycleService _activityLifecycleService;

	private DelayedStarter _starter;
	private Executor _executor;
	private boolean _autoStart;
	private int _autoStartDelay;
	
	private OverlayBindingActionService _bindingService;

	// cancels the auto start when the folio activity is paused
	private final Signal.Handler<Activity> _activityPausedHandler;

	/**
	 * Creates a new OverlayLifecycleDelegate.
	 * @param content Content which should be handled by the executor. 
	 * @param bindingService Required to handle binding registration. May be <code>null</code>
	 * if no bindings are required.
	 * @param autoStart Defines if the content should be loaded automatically (given the
	 * load conditions are satisfied).
	 * @param autoStartDelay Delays the start. 
	 * @param executor An executor handling the loading and unloading process.
	 */
	public OverlayLifecycleDelegate (IOverlayView content, OverlayBindingActionService bindingService, boolean autoStart, int autoStartDelay, Executor executor,
	                                 ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory)
	{
		super(content, LoadPriority.ContentType.OVERLAY, signalFactory);

		_bindingService = bindingService;
		_autoStart = autoStart;
		_autoStartDelay = autoStartDelay;
		_executor = executor;

		// The pause handler is only registered when a lifecycle service is given. onExitFar
		// removes it again.
		if (activityLifecycleService != null)
		{
			_activityLifecycleService = activityLifecycleService;
			_activityPausedHandler = new Signal.Handler<Activity>()
			{
				@Override
				public void onDispatch (Activity activity)
				{
					if (activity instanceof FolioActivity)
					{
						cancelAutoStart();
					}
				}
			};

			activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
		}
		else
		{
			_activityLifecycleService = null;
			_activityPausedHandler = null;
		}

	}

	/**
	 * Creates a new OverlayLifecycleDelegate. Binding service is not set.
	 * @param content Content which should be handled by the executor. 
	 * @param autoStart Defines if the content should be loaded automatically (given the
	 * load conditions are satisfied).
	 * @param autoStartDelay Delays the start. 
	 * @param executor An executor handling the loading and unloading process.
	 */
	public OverlayLifecycleDelegate (IOverlayView content, boolean autoStart, int autoStartDelay, Executor executor,
	                                 ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory)
	{
		this(content, null, autoStart, autoStartDelay, executor, activityLifecycleService, signalFactory);
	}

	/**
	 * Creates a new OverlayLifecycleDelegate with autoStart disabled.
	 * @param content Content which should be handled by the executor. 
	 * @param bindingService Required to handle binding registration. May be <code>null</code>
	 * if no bindings are required.
	 */
	public OverlayLifecycleDelegate (IOverlayView content, OverlayBindingActionService bindingService, SignalFactory signalFactory)
	{
		// Auto start is off, and there is no executor or pause handling.
		this(content, bindingService, false, 0, null, null, signalFactory);
	}

	/**
	 * Called automatically if focused and automatically started delayed after entering view.
	 */
	public void onAutoStart ()
	{
		// Nothing to do
	}

	/**
	 * Triggers a manual start.
	 */
	public void manuallyStart ()
	{
		// A manual start cancels a pending auto start, so onAutoStart is not also triggered.
		// Outside IN_VIEW it only logs.
		if (_state == IContentLifecycle.LifecycleState.IN_VIEW)
		{
			cancelAutoStart();
		}
		else
		{
			DpsLog.e(DpsLogCategory.OVERLAYS,
					"OverlayLifecycleDelegate.manuallyStart(%s) _state(%s) != LifecycleState.IN_VIEW",
					_content.getClass().getSimpleName(), _state);
		}
	}

	/**
	 * Registers with the binding service if any are present for the overlay.
	 */
	@Override
	public void onInView ()
	{
		// Registration also runs on onNear and onFar, so the same overlay may be registered
		// several times before onExitFar unregisters it.
		registerWithBindingService();
		super.onInView();
		autoStart();
	}

	@Override
	public void onNear (int row, WindowLocation locationType)
	{
		registerWithBindingService();
		super.onNear(row, locationType);
		cancelAutoStart();
	}

	@Override
	public void onFar (int row, WindowLocation locationType)
	{
		registerWithBindingService();
		super.onFar(row, locationType);
		cancelAutoStart();
	}

	@Override
	public void onExitFar ()
	{
		// After this the delegate no longer reacts to activity pauses.
		super.onExitFar();
		cancelAutoStart();
		unregisterWithBindingService();

		if (_activityLifecycleService != null)
		{
			_activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
		}
	}

	@Override
	public void onFocus ()
	{
		super.onFocus();
		autoStart();
	}

	@Override
	public void onUnfocus ()
	{
		super.onUnfocus();
		// Unlike cancelAutoStart, this clears _starter even after it has fired, so a later focus
		// can auto start again.
		resetAutoStart();
	}

	/**
	 * Overrides the addVisibilityBlocker() and cancels a pending auto start, as a blocked overlay
	 * must not start.
	 */
	@Override
	public void addVisibilityBlocker (Object blocker)
	{
		super.addVisibilityBlocker(blocker);
		cancelAutoStart();
	}

	/**
	 * Overrides the removeVisibilityBlocker() and calls autoStart() after removing the blocker,
	 * so the overlay can start once no visibility blocker is left.
	 */
	@Override
	public boolean removeVisibilityBlocker (Object blocker)
	{
		boolean result = super.removeVisibilityBlocker(blocker);

		// Rechecks the start conditions whether or not the blocker was present.
		autoStart();

		return result;
	}

	/**
	 * Returns if the overlay should be started automatically based on the current
	 * overlay state.
	 * @return Returns true if the overlay is in_view, focused and does not have any
	 * visibility blocker registered.
	 */
	protected boolean canAutoStart ()
	{
		return _state == IContentLifecycle.LifecycleState.IN_VIEW && _isFocused && _visibilityBlockers.isEmpty();
	}

	private void autoStart ()
	{
		if (_autoStart && _starter == null && canAutoStart())
		{
			// With no delay and no executor, onAutoStart runs synchronously on the calling thread.
			// A positive delay requires a non-null executor.
			if (_autoStartDelay <= 0)
			{
				_starter = new DelayedStarter(0);
				// directly start if no executor is set
				if (_executor != null)
				{
					_executor.execute(_starter);
				}
				else
				{
					_starter.run();
				}
			}
			else
			{
				_starter = new DelayedStarter(_autoStartDelay);
				_executor.execute(_starter);
			}
		}
	}

	protected void resetAutoStart ()
	{
		if (_starter != null)
		{
			_starter.cancel();
			_starter = null;
		}
	}

	/**
	 * Cancels the auto start process.
	 */
	private void cancelAutoStart ()
	{
		// if it has been already started, _starter.cancel() returns false
		if (_starter != null && _starter.cancel())
		{
			// Once the starter has fired, _starter stays set, which blocks further auto starts
			// until resetAutoStart().
			_starter = null;
		}
	}

	/**
	 * Registers the overlay at the binding service.
	 */
	private void registerWithBindingService ()
	{
		if (_bindingService != null)
		{
			Article article = ((IOverlayView)_content).getArticle();
			Overlay overlay = ((IOverlayView)_content).getData();

			_bindingService.registerOverlay(article, overlay, _content.getView());
		}
	}

	/**
	 * Unregisters the overlay at the binding service.
	 */
	private void unregisterWithBindingService ()
	{
		if (_bindingService != null)
		{
			Article article = ((IOverlayView)_content).getArticle();
			Overlay overlay = ((IOverlayView)_content).getData();

			_bindingService.unregisterOverlay(article, overlay);
		}
	}

	/**
	 * Runnable that calls onAutoStart() after the delay, unless canceled or the overlay
	 * is no longer in view and focused.
	 */
	private class DelayedStarter implements Runnable
	{
		private int _delay;
		private boolean _canceled = false;
		private boolean _hasStarted = false;

		public DelayedStarter (int delay)
		{
			this._delay = delay;
		}

		@Override
		public synchronized void run ()
		{
			// wait if _delay is positive
			if (_delay > 0)
			{
				try
				{
					// wait() releases the monitor, so cancel() can get in and wake this early. An
					// interrupt or spurious wakeup also ends the wait, making the delay an upper
					// bound.
					wait(_delay);
				}
				catch (InterruptedException e)
				{
				}
			}

			// Checks state and focus after the wait; an added visibility blocker cancels the starter.
			if (!_canceled && _state == IContentLifecycle.LifecycleState.IN_VIEW && _isFocused)
			{
				_hasStarted = true;
				OverlayLifecycleDelegate.this.onAutoStart();
			}
		}

		/**
		 * true if the starter has not already started the auto-start process.
		 */
		public synchronized boolean cancel ()
		{
			// While onAutoStart runs, this thread holds the monitor, so cancel() blocks until it
			// returns and then reports false.
			_canceled = true;
			notifyAll();

			return !_hasStarted;
		}
	}
}
