/*
 * Dagger 1 binding that builds DirectEntitlementService through its injected constructor. attach
 * must run first: it asks the linker for a binding for each of the five constructor arguments,
 * keyed by class name. getDependencies reports them for graph validation, and get calls each
 * binding in constructor order to create the service.
 */
package de.lanmevel.emag.android.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.DeviceUtils;
import de.lanmevel.emag.android.utils.HttpUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for DirectEntitlementService
 * 
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements Provider<DirectEntitlementService> {

  private Binding<SignalFactory> signalFactory;
  private Binding<HttpUtils> httpUtils;
  private Binding<SettingsService> settingsService;
  private Binding<DeviceUtils> deviceUtils;
  private Binding<DirectEntitlementParser> xmlParser;

  public DirectEntitlementService$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching @Singleton on the class, so the
    // graph reuses one instance.
    super("de.lanmevel.emag.android.entitlement.DirectEntitlementService", "members/de.lanmevel.emag.android.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.lanmevel.emag.android.signal.SignalFactory", DirectEntitlementService.class);
    httpUtils = (Binding<HttpUtils>) linker.requestBinding("de.lanmevel.emag.android.utils.HttpUtils", DirectEntitlementService.class);
    settingsService = (Binding<SettingsService>) linker.requestBinding("de.lanmevel.emag.android.configuration.SettingsService", DirectEntitlementService.class);
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.lanmevel.emag.android.utils.DeviceUtils", DirectEntitlementService.class);
    xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("de.lanmevel.emag.android.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
  }

  /**
   * Used internally to get dependencies at run time.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into getBindings rather than injectMembersBindings because they are constructor
    // arguments, not injected fields.
    getBindings.add(signalFactory);
    getBindings.add(httpUtils);
    getBindings.add(settingsService);
    getBindings.add(deviceUtils);
    getBindings.add(xmlParser);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public DirectEntitlementService get() {
    // Argument order must match the constructor's parameter order; each get resolves that
    // dependency through the graph.
    return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
  }

}
