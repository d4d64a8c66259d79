/*
 * An empty public class with no fields, methods or behaviour of its own.
 */
package de.lanmevel.emag.android.content.delegates;

public class ContentLifecycleDelegateFactory {
}
