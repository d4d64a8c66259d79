package de.lanmevel.emag.android.auth;

/**
 * The service a reader signs in with.
 */
public interface AuthenticationProvider {
	/**
	 * Ends the reader's session.
	 */
	void logout();
}
