package de.lanmevel.emag.android.library.operation;

import de.lanmevel.emag.android.library.model.LibraryModel;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.utils.ModificationKey;

import java.util.concurrent.Executor;

/**
 * Work that runs once on an executor. The work-done signal fires once when it ends, whether it
 * finished, failed (getThrowable) or was cancelled.
 */
public abstract class Operation<T> implements Runnable {
	public static class DoubleStartException extends Exception {
		private static final long serialVersionUID = 1L;

		public DoubleStartException(String message) {
			super(message);
		}
	}

	// the owner's key, to change the model objects the owner owns
	protected ModificationKey _key;

	private final boolean _cancelable;
	private final Signal<Operation<T>> _workDoneSignal = new Signal<Operation<T>>();
	private boolean _started;
	private volatile boolean _cancelled;
	private volatile Throwable _throwable;

	protected Operation(boolean cancelable) {
		_cancelable = cancelable;
	}

	/**
	 * Called by OperationFactory once the members are injected.
	 */
	public void postConstruct() {
	}

	protected void setOwner(LibraryModel owner) {
		_key = owner.getModificationKey();
	}

	protected abstract void doWork() throws Throwable;

	public synchronized void start(Executor executor) throws DoubleStartException {
		if (_started) {
			throw new DoubleStartException(getClass().getSimpleName() + " was already started");
		}
		_started = true;
		executor.execute(this);
	}

	@Override
	public void run() {
		try {
			if (!_cancelled) {
				doWork();
			}
		} catch (Throwable t) {
			_throwable = t;
		} finally {
			_workDoneSignal.dispatch(this);
		}
	}

	/**
	 * Asks the work to stop; doWork looks at isCancelled.
	 * @return false when the operation cannot be cancelled.
	 */
	public boolean cancel() {
		if (_cancelable) {
			_cancelled = true;
		}
		return _cancelable;
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	public Throwable getThrowable() {
		return _throwable;
	}

	public Signal<Operation<T>> getWorkDoneSignal() {
		return _workDoneSignal;
	}
}
