package de.lanmevel.emag.android.library.operation;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import de.lanmevel.emag.android.auth.AuthenticationProvider;
import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.entitlement.Entitlement;
import de.lanmevel.emag.android.entitlement.EntitlementService;
import de.lanmevel.emag.android.entitlement.exceptions.EntitlementException;
import de.lanmevel.emag.android.library.model.LibraryModel;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.model.vo.FolioDescriptor;
import de.lanmevel.emag.android.persistence.PersistenceManager;
import de.lanmevel.emag.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Signs the session out.
 */
public class SignOut extends Operation<Void> {
	
	@Inject
	AuthenticationProvider _authenticationProvider;
	@Inject
	EntitlementService _entitlementService;
	@Inject
	LibraryModel _libraryModel;
	@Inject
	NetworkUtils _networkUtils;
	@Inject
	PersistenceManager _persistenceManager;
	@Inject
	SettingsService _settingsService;
	
	protected SignOut() {
		super(true);
	}
	
	@Override
	public void postConstruct() {
		super.postConstruct();
		
		setOwner(_libraryModel);
	}

	@Override
	protected void doWork() throws Throwable {
		// Logout runs before the entitlement fetch below, so that fetch happens after the session
		// has ended.
		_authenticationProvider.logout();

		if(_settingsService.isAdobeContentViewer()) {
			doWorkForAdobeContentViewer();
		} else {
			boolean persist = false;
			
			// Several folios may share one product id, so each key can hold many folios; an
			// identical folio added twice under the same key is kept once.
			final Multimap<String, Folio> folios = HashMultimap.create();
			for (final Folio folio : _libraryModel.getFolios().values()) {
				// Folios without a product id are left out of the entitlement refresh, revocation
				// and integrator clearing below.
				if (Strings.isNullOrEmpty(folio.getProductId())) {
					continue;
				}

				// Only folios with a product id are collected.
				folios.put(folio.getProductId(), folio);

				// Make sure we stop a download for folios with an entitlement (and hence will change their state when signed out)
				// even if the user already triggered an operation to get the entitlement or update the entitlement descriptor.
				if(!folio.isFree() && folio.isDownloading() && folio.getEntitlementType()!=null) {
					Operation operation = folio.getCurrentStateChangingOperation();
					if (operation != null && operation instanceof BaseFolioDownload) {
						operation.cancel();
					}
				}
			}

			// get entitlements if we are online, update model accordingly
			if (_networkUtils.isOnline()) {
				try {
					final List<Entitlement> entitlements = _entitlementService.getEntitlements();
					if (entitlements != null) {
						for (final Entitlement entitlement : entitlements) {
							// An unknown product id gives an empty collection, not null.
							final Collection<Folio> folioOfProduct = folios.get(entitlement.productId);
							if (!folioOfProduct.isEmpty()) {
								for (final Folio folio : folioOfProduct) {
									final FolioDescriptor folioDescriptor = new FolioDescriptor();
									folioDescriptor.id = folio.getId();
									folioDescriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
									folioDescriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
									folioDescriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
									// The update call comes before "|| persist" so it runs for
									// every folio even after persist is already true; swapping the
									// operands would skip later updates.
									persist = folio.updateWith(_key, folioDescriptor) || persist;
								}
								// Removed after the loop because the collection is a live view of
								// the multimap. If a product id shows up twice in the
								// entitlements, the second entry finds nothing and is logged as an
								// error.
								folios.removeAll(entitlement.productId);
							} else {
								DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %s" +
																		"could not complete because the folio could not be found.",
										entitlement.productId);
							}
						}

						// Remaining folios were not in the entitlements list
						// -> revoke their entitlements
						for (final Folio folio : folios.values()) {
							final FolioDescriptor folioDescriptor = new FolioDescriptor();
							folioDescriptor.id = folio.getId();
							// An empty entitlement type revokes the entitlement; the subscriber
							// fields are not set.
							folioDescriptor.entitlementType = "";
							persist = folio.updateWith(_key, folioDescriptor) || persist;
						}

						if (persist) {
							_libraryModel.persist();
							// Reset so the check after the online/offline branch does not persist
							// a second time.
							persist = false;
						}
					}
				} catch (EntitlementException e) {
					DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "exception while trying to get entitlements.");
					// if exception occurred, we can only be sure that the folios belonging to the "integrator" entitlement have been revoked.
					persist = clearIntegratorEntitlements(folios.values()) || persist;
				}
				// in the else case, we are offline. If there is integrator folio there, we need to clear their entitlement type.
			} else {
				// Offline, only "integrator" entitlements are cleared; others keep their
				// entitlement type.
				persist = clearIntegratorEntitlements(folios.values()) || persist;
			}

			if (persist) {
				_libraryModel.persist();
			}
		}
	}
		
	private void doWorkForAdobeContentViewer() throws Throwable {
		// For all folios, cancel download operations that change their state and remove them ...
		final ArrayList<Folio> removedFolios = new ArrayList<Folio>();
		// Unlike the other path, there is no product-id or entitlement filter here: downloads of
		// every folio are cancelled.
		for (final Folio folio : _libraryModel.getFolios().values()) {							
			final Operation folioOperation = folio.getCurrentStateChangingOperation();
			if(folioOperation instanceof BaseFolioDownload) {
				folioOperation.cancel();
			}
			// ... but only if they are not installed
			if (!folio.isInstalled()) {
				removedFolios.add(folio);
			}
		}		
		// Remove non-installed folios here to avoid ConcurrentModificationExceptions during iteration of the folios and removing
		if(removedFolios.size()>0) {
			_libraryModel.removeFolios(_key, removedFolios);
			_libraryModel.persist();					
			// Explicitly request unpersisting of each removed folio
			for (final Folio folio : removedFolios) {
				folio.unpersist();
			}							
		}		
	}

	/**
	 * Clears the entitlements of folios belonging to the integrator entitlement.
	 *  @param folios - the folio objects
	 * @return true if one of the folios has been changed successfully, false otherwise.
	 */
	private boolean clearIntegratorEntitlements(final Collection<Folio> folios) {
		boolean updateOccurred = false;
		for (final Folio folio : folios) {
			// The constant comes first, so a null entitlement type gives false instead of
			// throwing.
			if ("integrator".equals(folio.getEntitlementType())) {
				final FolioDescriptor folioDescriptor = new FolioDescriptor();
				folioDescriptor.id = folio.getId();
				folioDescriptor.entitlementType = "";
				updateOccurred = folio.updateWith(_key, folioDescriptor) || updateOccurred;
			}
		}
		return updateOccurred;
	}
}
