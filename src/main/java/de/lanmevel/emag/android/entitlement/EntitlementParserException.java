/*
 * Checked exception that carries only an underlying cause.
 */
package de.lanmevel.emag.android.entitlement;

public class EntitlementParserException extends Exception {

    private static final long serialVersionUID = 1L; 
    
    public EntitlementParserException(Throwable cause) {
        super(cause);
    }
}
