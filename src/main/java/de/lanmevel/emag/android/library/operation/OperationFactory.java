/*
 * Builds operations from the Dagger graph and calls postConstruct on each before returning it, so
 * that hook sees the injected members.
 */
package de.lanmevel.emag.android.library.operation;

import de.lanmevel.emag.android.model.Folio;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates operations with their members injected from the graph, then calls postConstruct.
 */
@Singleton
public class OperationFactory {
	private final ObjectGraph _graph;

	@Inject
	public OperationFactory(ObjectGraph graph) {
		_graph = graph;
	}

	public FolioParse createFolioParse(Folio folio, int startIndex) {
		// FolioParse needs constructor arguments, so it is built here and then member-injected,
		// while SignOut comes whole from the graph.
		FolioParse operation = _graph.inject(new FolioParse(folio, startIndex));
		operation.postConstruct();
		return operation;
	}

	public SignOut createSignOut() {
		SignOut operation = _graph.get(SignOut.class);
		operation.postConstruct();
		return operation;
	}
}
