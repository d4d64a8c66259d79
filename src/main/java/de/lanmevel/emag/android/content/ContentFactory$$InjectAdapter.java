/*
 * Dagger 1 binding that builds ContentFactory instances and fills their seven injected fields. The
 * linker first calls attach, which looks up a binding for each dependency by its fully qualified
 * class key. getDependencies then reports those bindings, and get or injectMembers pull a value
 * from each one. Because the binding fields are only set in attach, calling get or injectMembers
 * before linking fails on a null binding.
 */
package de.lanmevel.emag.android.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.lanmevel.emag.android.folioview.controller.FolioViewUtils;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.pdf.PdfManager;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;

import java.util.Set;

import javax.inject.Provider;

public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<PdfManager> _pdfManager;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<SignalFactory> _signalFactory;

  public ContentFactory$$InjectAdapter() {
    // The keys are the class name for provision and a members/ prefix for field injection. The
    // true flag marks the binding as singleton, matching the Singleton annotation, and
    // ContentFactory.class is recorded as the requester of the binding.
    super("de.lanmevel.emag.android.content.ContentFactory", "members/de.lanmevel.emag.android.content.ContentFactory", true, ContentFactory.class);
  }

  @Override public void attach(Linker linker) {
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("de.lanmevel.emag.android.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("de.lanmevel.emag.android.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("de.lanmevel.emag.android.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("de.lanmevel.emag.android.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("de.lanmevel.emag.android.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.lanmevel.emag.android.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("de.lanmevel.emag.android.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * All seven bindings go into the members set and none into the get set, because ContentFactory's
   * constructor takes no arguments and its needs are met only through field injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  /**
   * Construction uses the no-argument constructor and then the same field injection that
   * injectMembers performs on instances created elsewhere.
   */
  @Override public ContentFactory get() {
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Each field is assigned from its binding's get, so the scope of each dependency is decided by
   * that binding, not here.
   */
  @Override public void injectMembers(ContentFactory object) {
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
