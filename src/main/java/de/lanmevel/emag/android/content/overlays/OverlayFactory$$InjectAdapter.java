/*
 * Supplies OverlayFactory instances to the Dagger 1 object graph and fills their injected fields.
 * The linker first calls attach, which looks up one binding per injected field by the fully
 * qualified type name. getDependencies then reports all of them as members-injection dependencies.
 * get builds the object with the no-argument constructor and hands it to injectMembers, which
 * copies each binding's current value into the matching package-visible field. attach must run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package de.lanmevel.emag.android.content.overlays;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.lanmevel.emag.android.content.MediaPlaybackManager;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService;
import de.lanmevel.emag.android.folioview.controller.FolioViewUtils;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.pdf.PdfManager;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.utils.BitmapUtils;
import de.lanmevel.emag.android.utils.MediaUtils;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<OverlayFactory>} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 * <li>Injecting the OverlayFactory constructor {@link de.lanmevel.emag.android.content.overlays.OverlayFactory#OverlayFactory()}</li>
 * <li>Injecting the {@code @Inject} annotated fields of OverlayFactory.</li>
 * </ul>
 */
public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory> implements MembersInjector<OverlayFactory>, Provider<OverlayFactory> {
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<OverlayBindingActionService> _bindingService;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<MediaPlaybackManager> _mediaManager;
  private Binding<MediaUtils> _mediaUtils;
  private Binding<PdfManager> _pdfManager;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ThreadUtils> _threadUtils;

  public OverlayFactory$$InjectAdapter() {
    super("de.lanmevel.emag.android.content.overlays.OverlayFactory", "members/de.lanmevel.emag.android.content.overlays.OverlayFactory", true, OverlayFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified name of the field's declared type, so it resolves against
    // whatever module binds that exact type; OverlayFactory.class is recorded as the requirer of
    // each request.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("de.lanmevel.emag.android.content.RendererFactory", OverlayFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("de.lanmevel.emag.android.folioview.controller.FolioViewUtils", OverlayFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("de.lanmevel.emag.android.image.BitmapFactory", OverlayFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("de.lanmevel.emag.android.pdf.PdfManager", OverlayFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("de.lanmevel.emag.android.folioview.model.FolioViewModel", OverlayFactory.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("de.lanmevel.emag.android.utils.concurrent.ThreadUtils", OverlayFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.lanmevel.emag.android.signal.SignalFactory", OverlayFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("de.lanmevel.emag.android.utils.ActivityLifecycleService", OverlayFactory.class);
    _bindingService = (Binding<OverlayBindingActionService>) linker.requestBinding("de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("de.lanmevel.emag.android.utils.BitmapUtils", OverlayFactory.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor", OverlayFactory.class);
    _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("de.lanmevel.emag.android.content.MediaPlaybackManager", OverlayFactory.class);
    _mediaUtils = (Binding<MediaUtils>) linker.requestBinding("de.lanmevel.emag.android.utils.MediaUtils", OverlayFactory.class);
  }

  /**
   * Adds the bindings needed for member injection to
   * {@code injectMembersBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because the
    // constructor takes no arguments and all thirteen dependencies arrive through fields.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
    injectMembersBindings.add(_bindingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_mediaManager);
    injectMembersBindings.add(_mediaUtils);
  }

  /**
   * Returns an instance of of the bound type. Injectable
   * dependencies will already be injected.
   */
  @Override
  public OverlayFactory get() {
    // The no-argument constructor leaves every injected field null, so the instance is only usable
    // after injectMembers returns.
    OverlayFactory result = new OverlayFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * <i>not</i> including those inherited from superclasses.
   */
  @Override
  public void injectMembers(OverlayFactory object) {
    // Each get() returns an instance according to that binding's own scope, so singletons are
    // shared across factories. The assignments follow the same order as attach; if attach has not
    // run, the first line throws a NullPointerException and no field is set.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
    object._bindingService = _bindingService.get();
    object._bitmapUtils = _bitmapUtils.get();
    object._executor = _executor.get();
    object._mediaManager = _mediaManager.get();
    object._mediaUtils = _mediaUtils.get();
  }

}
