package de.lanmevel.emag.android.signal;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A list of handlers that are called with the dispatched value. Handlers added with addOnce are
 * removed after their first dispatch. A dispatch works on a copy of the list, so handlers may add
 * or remove handlers while they run.
 */
public class Signal<T> {
	public interface Handler<T> {
		void onDispatch(T data);
	}

	private final List<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();
	private final Set<Handler<T>> _onceHandlers = new CopyOnWriteArraySet<Handler<T>>();

	public void add(Handler<T> handler) {
		if (!_handlers.contains(handler)) {
			_handlers.add(handler);
		}
	}

	public void addOnce(Handler<T> handler) {
		add(handler);
		_onceHandlers.add(handler);
	}

	public void remove(Handler<T> handler) {
		_handlers.remove(handler);
		_onceHandlers.remove(handler);
	}

	public void dispatch(T data) {
		for (Handler<T> handler : _handlers) {
			if (_onceHandlers.remove(handler)) {
				_handlers.remove(handler);
			}
			handler.onDispatch(data);
		}
	}
}
