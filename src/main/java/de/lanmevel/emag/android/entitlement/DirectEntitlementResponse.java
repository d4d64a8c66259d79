/*
 * Sign-in result; -1 and null fields mean no value was received.
 */
package de.lanmevel.emag.android.entitlement;

public class DirectEntitlementResponse {
    public int httpResponseCode = -1;
    public String token = null;
    public String errorCode = null;
}
