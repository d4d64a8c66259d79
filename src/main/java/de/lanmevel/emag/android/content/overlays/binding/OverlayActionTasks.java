/*
 * Groups two public static nested classes, neither with members, under one outer class.
 */
package de.lanmevel.emag.android.content.overlays.binding;

public class OverlayActionTasks {
	public static class OpenLinkActionTask {
	}

	public static class ParallelActionTask {
	}
}
