/*
 * Hands out new, independent Signal objects; the graph keeps one factory.
 */
package de.lanmevel.emag.android.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {
	@Inject
	public SignalFactory() {
	}

	public <T> Signal<T> createSignal() {
		return new Signal<T>();
	}
}
