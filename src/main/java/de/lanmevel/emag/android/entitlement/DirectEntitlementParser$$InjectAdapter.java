package de.lanmevel.emag.android.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.lanmevel.emag.android.utils.BaseXmlParser;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for DirectEntitlementParser
 * 
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {

  /**
   * Covers the members of the superclass only. This class has no injectable fields of its own.
   */
  private Binding<BaseXmlParser> supertype;

  public DirectEntitlementParser$$InjectAdapter() {
    // The true flag marks the binding as singleton, matching @Singleton on the class.
    super("de.lanmevel.emag.android.entitlement.DirectEntitlementParser", "members/de.lanmevel.emag.android.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requested as not required to have injections, so a superclass without injected fields still
    // links.
    supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/de.lanmevel.emag.android.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
  }

  /**
   * Used internally to get dependencies at run time.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public DirectEntitlementParser get() {
    // The instance comes from the no-arg constructor and gets its superclass members injected
    // before it is returned.
    DirectEntitlementParser result = new DirectEntitlementParser();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields on the given instance.
   */
  @Override
  public void injectMembers(DirectEntitlementParser object) {
    supertype.injectMembers(object);
  }

}
