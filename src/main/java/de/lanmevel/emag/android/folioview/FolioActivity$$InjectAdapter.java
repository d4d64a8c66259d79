/*
 * Supplies FolioActivity with its dependencies through Dagger's runtime binding model. A Linker
 * first calls attach, which looks up one Binding per injected field by the fully qualified name of
 * its type, plus a members binding for the DpsActivity superclass. getDependencies then reports
 * these bindings so the graph can be checked. injectMembers, or get after constructing an
 * activity, pulls a value from each binding and writes it directly into the activity's
 * package-visible fields. attach must run before either of them, because every binding field stays
 * null until then.
 */
package de.lanmevel.emag.android.folioview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.lanmevel.emag.android.content.ContentFactory;
import de.lanmevel.emag.android.content.MediaPlaybackManager;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.foliomodel.parser.FolioXmlReader;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.folioview.controller.ViewControllerFactory;
import de.lanmevel.emag.android.folioview.gesture.FolioViewGestureDetector;
import de.lanmevel.emag.android.folioview.gesture.FolioViewGestureListener;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.image.BitmapPool;
import de.lanmevel.emag.android.library.model.LibraryModel;
import de.lanmevel.emag.android.library.operation.OperationFactory;
import de.lanmevel.emag.android.pdf.PdfManager;
import de.lanmevel.emag.android.persistence.PersistenceManager;
import de.lanmevel.emag.android.utils.DeviceUtils;
import de.lanmevel.emag.android.utils.DpsActivity;
import de.lanmevel.emag.android.utils.StorageUtils;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the generated MembersInjector which can inject dependencies into members of a
 * class and the class's non-abstract superclasses.
 */
public final class FolioActivity$$InjectAdapter
        extends Binding<FolioActivity>
        implements MembersInjector<FolioActivity>, Provider<FolioActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  /**
   * Members binding of the superclass, used to inject DpsActivity's own fields after this class's
   * fields are set.
   */
  private Binding<DpsActivity> supertype;

  public FolioActivity$$InjectAdapter() {
    // Registers the provide key (the plain class name) and the members key (the same name prefixed
    // with members/). The false flag makes the binding non-singleton, so every get call builds a
    // new activity. FolioActivity.class is named as the class requiring the binding.
    super("de.lanmevel.emag.android.folioview.FolioActivity", "members/de.lanmevel.emag.android.folioview.FolioActivity", false, FolioActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified name of the field's declared type, so it must match the key
    // under which that type is bound in the graph. FolioActivity is passed as the requesting
    // class.
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("de.lanmevel.emag.android.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>)linker.requestBinding("de.lanmevel.emag.android.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>)linker.requestBinding("de.lanmevel.emag.android.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("de.lanmevel.emag.android.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>)linker.requestBinding("de.lanmevel.emag.android.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>)linker.requestBinding("de.lanmevel.emag.android.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>)linker.requestBinding("de.lanmevel.emag.android.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>)linker.requestBinding("de.lanmevel.emag.android.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>)linker.requestBinding("de.lanmevel.emag.android.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("de.lanmevel.emag.android.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>)linker.requestBinding("de.lanmevel.emag.android.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>)linker.requestBinding("de.lanmevel.emag.android.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>)linker.requestBinding("de.lanmevel.emag.android.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>)linker.requestBinding("de.lanmevel.emag.android.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("de.lanmevel.emag.android.utils.concurrent.ThreadUtils", FolioActivity.class);
    _storageUtils = (Binding<StorageUtils>)linker.requestBinding("de.lanmevel.emag.android.utils.StorageUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>)linker.requestBinding("de.lanmevel.emag.android.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>)linker.requestBinding("de.lanmevel.emag.android.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // The members/ prefix asks for DpsActivity's members injector rather than a provider, so the
    // superclass fields are covered without ever constructing a DpsActivity.
    supertype = (Binding<DpsActivity>)linker.requestBinding("members/de.lanmevel.emag.android.utils.DpsActivity", FolioActivity.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All twenty bindings go into the members-injection set and none into getBindings. The
    // activity is built with its no-argument constructor and needs nothing from the graph to
    // exist.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_contentFactory);
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_viewModel);
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_mediaPlaybackManager);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_gestureListener);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-constructed instance, with all dependencies injected.
   */
  @Override public FolioActivity get() {
    // FolioActivity's instance initializer already injects from the application graph during this
    // constructor call; injectMembers then assigns every field a second time from these bindings.
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override public void injectMembers(FolioActivity object) {
    // Each get call asks the linked binding for a value at injection time, so whether a field gets
    // a shared or a fresh instance depends on how that type is bound. An exception from a provider
    // stops here and leaves the later fields unassigned.
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._storageUtils = _storageUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    // Superclass members are injected last, after all of FolioActivity's own fields have been
    // assigned.
    supertype.injectMembers(object);
  }

}
