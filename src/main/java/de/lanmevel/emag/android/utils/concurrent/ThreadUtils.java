package de.lanmevel.emag.android.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	/**
	 * Names the threads it creates name-1, name-2 and so on.
	 */
	public static ThreadFactory getNamedThreadFactory(final String name) {
		return new ThreadFactory() {
			private final AtomicInteger _count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, name + "-" + _count.incrementAndGet());
			}
		};
	}

	public boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs the runnable now when called on the main thread, else posts it there.
	 */
	public void runOnUiThread(Runnable runnable) {
		if (isMainThread()) {
			runnable.run();
		} else {
			_mainHandler.post(runnable);
		}
	}

	/**
	 * Always posts, even from the main thread: after the delay, or ahead of everything queued
	 * when atFrontOfQueue is set.
	 */
	public void postOnUiThread(Runnable runnable, int delayMillis, boolean atFrontOfQueue) {
		if (atFrontOfQueue) {
			_mainHandler.postAtFrontOfQueue(runnable);
		} else {
			_mainHandler.postDelayed(runnable, delayMillis);
		}
	}

	public void removeFromUiThread(Runnable runnable) {
		_mainHandler.removeCallbacks(runnable);
	}
}
