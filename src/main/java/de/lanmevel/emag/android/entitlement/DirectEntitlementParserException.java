/*
 * Checked wrapper for IO, XML and number-format failures raised while parsing sign-in responses.
 */
package de.lanmevel.emag.android.entitlement;

public class DirectEntitlementParserException extends Exception {

    private static final long serialVersionUID = 1L; 
    
    public DirectEntitlementParserException(Throwable cause) {
        super(cause);
    }
}
