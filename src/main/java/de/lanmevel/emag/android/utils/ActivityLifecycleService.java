/*
 * Tracks the activity that was resumed last and broadcasts each pause through a Signal. Only the
 * resume and pause callbacks do anything.
 */
package de.lanmevel.emag.android.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registered by MainApplication for the activity callbacks. Keeps the resumed activity and tells
 * when an activity pauses.
 */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks {
	private final Signal<Activity> _activityPausedSignal;
	/**
	 * Null before the first resume, and again after that activity pauses.
	 */
	private Activity _currentActivity;

	@Inject
	public ActivityLifecycleService(SignalFactory signalFactory) {
		_activityPausedSignal = signalFactory.createSignal();
	}

	public Signal<Activity> getActivityPausedSignal() {
		return _activityPausedSignal;
	}

	public Activity getCurrentActivity() {
		return _currentActivity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		_currentActivity = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Only the current activity's pause clears the field, so a pause of any other activity
		// leaves the current one set.
		if (_currentActivity == activity) {
			_currentActivity = null;
		}
		// The signal is dispatched for every pause, after the field is cleared, so handlers see
		// getCurrentActivity return null when the paused activity was the current one.
		_activityPausedSignal.dispatch(activity);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
