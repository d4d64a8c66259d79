package de.lanmevel.emag.android.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work off the main thread on a pool of named threads.
 */
@Singleton
public class BackgroundExecutor implements Executor {
	private final ExecutorService _pool = Executors.newCachedThreadPool(ThreadUtils.getNamedThreadFactory("BackgroundExecutor"));

	@Inject
	public BackgroundExecutor() {
	}

	@Override
	public void execute(Runnable runnable) {
		_pool.execute(runnable);
	}
}
