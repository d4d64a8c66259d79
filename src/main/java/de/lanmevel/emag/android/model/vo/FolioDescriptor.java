package de.lanmevel.emag.android.model.vo;

/**
 * New values for a folio; a null field leaves the folio's value as it is.
 */
public class FolioDescriptor {
	public String id;
	public String entitlementType;
	public String subscriberId;
	public String subscriberType;
}
