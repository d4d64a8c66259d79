package de.lanmevel.emag.android.entitlement.exceptions;

/**
 * The entitlements could not be fetched.
 */
public class EntitlementException extends Exception {

    private static final long serialVersionUID = 1L;

    public EntitlementException(String message, Throwable cause) {
        super(message, cause);
    }
}
