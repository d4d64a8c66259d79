/*
 * A public class with no members, so it holds no state.
 */
package de.lanmevel.emag.android.net;

public class HttpUrlConnectionFactory {
}
