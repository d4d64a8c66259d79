/*
 * Registers ApplicationModule with Dagger 1's object graph. The constructor hands the framework
 * the members-injection keys, the classes that take static injection and the module flags.
 * newModule creates the module instance, and getBindings maps each key string to a binding object.
 * Each nested binding holds that module and, when the graph asks for its key, calls the matching
 * provide method. Bindings whose provide method takes a parameter resolve it through the Linker in
 * attach, report it in getDependencies and read it in get. The singleton flag passed to each
 * Binding constructor is true exactly for the methods marked @Singleton on the module.
 */
package de.lanmevel.emag.android;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import de.lanmevel.emag.android.auth.AuthenticationProvider;
import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.content.overlays.AnimatorSetFactory;
import de.lanmevel.emag.android.folioview.controller.FolioViewUtils;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.library.operation.BaseFolioDownload;
import de.lanmevel.emag.android.library.operation.BaseSectionDownload;
import de.lanmevel.emag.android.library.operation.DownloadManager;
import de.lanmevel.emag.android.library.operation.FolioArchive;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.model.OtherFolioPart;
import de.lanmevel.emag.android.model.Section;
import de.lanmevel.emag.android.model.Subscription;
import de.lanmevel.emag.android.pdf.MuPdfLibrary;
import de.lanmevel.emag.android.persistence.ApplicationOpenHelper;
import de.lanmevel.emag.android.signal.collection.SignalingArrayList;
import de.lanmevel.emag.android.signal.collection.SignalingHashMap;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * Module adapter for {@code ApplicationModule}, registering its injects, static injections and bindings.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = { "members/de.lanmevel.emag.android.utils.ActivityLifecycleService", "members/de.lanmevel.emag.android.utils.AlertUtils", "members/de.lanmevel.emag.android.analytics.AnalyticsAppStartCloseMonitor", "members/de.lanmevel.emag.android.jsapi.AnalyticsApi", "members/de.lanmevel.emag.android.analytics.AnalyticsFolioController", "members/de.lanmevel.emag.android.analytics.AnalyticsOverlayTrackingMonitor", "members/de.lanmevel.emag.android.persistence.ApplicationOpenHelper", "members/de.lanmevel.emag.android.model.Article", "members/de.lanmevel.emag.android.folioview.controller.ArticleContentViewController", "members/de.lanmevel.emag.android.folioview.view.ArticleInfoView", "members/de.lanmevel.emag.android.library.operation.ArticleParse", "members/de.lanmevel.emag.android.folioview.controller.ArticleViewController", "members/de.lanmevel.emag.android.content.AssetView", "members/de.lanmevel.emag.android.auth.AuthenticationFragment", "members/de.lanmevel.emag.android.auth.AuthenticationHandler", "members/de.lanmevel.emag.android.auth.AuthenticationHandlerFactory", "members/de.lanmevel.emag.android.auth.AuthProgressDialogFactory", "members/de.lanmevel.emag.android.content.overlays.BackgroundAudioService", "members/de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor", "members/de.lanmevel.emag.android.image.BitmapFactory", "members/de.lanmevel.emag.android.image.BitmapPool", "members/de.lanmevel.emag.android.utils.BitmapUtils", "members/de.lanmevel.emag.android.content.overlays.ButtonOverlayView", "members/de.lanmevel.emag.android.configuration.SettingsService", "members/de.lanmevel.emag.android.content.ContentFactory", "members/de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegateFactory", "members/de.lanmevel.emag.android.folioview.model.ContentViewModel", "members/de.lanmevel.emag.android.library.CoverGridView", "members/de.lanmevel.emag.android.library.CoverView", "members/de.lanmevel.emag.android.content.overlays.CrossfadeOverlayView", "members/de.lanmevel.emag.android.content.CrossfadeView", "members/de.lanmevel.emag.android.content.overlays.CustomVideoControls", "members/de.lanmevel.emag.android.content.overlays.CustomVideoView", "members/de.lanmevel.emag.android.jsapi.DeviceApi", "members/de.lanmevel.emag.android.jsapi.ConfigurationApi", "members/de.lanmevel.emag.android.utils.DeviceUtils", "members/de.lanmevel.emag.android.jsapi.DialogApi", "members/de.lanmevel.emag.android.entitlement.DirectEntitlementParser", "members/de.lanmevel.emag.android.entitlement.DirectEntitlementService", "members/de.lanmevel.emag.android.distribution.DistributionService", "members/de.lanmevel.emag.android.webview.DpsAbstractWebView", "members/de.lanmevel.emag.android.webview.DpsWebViewClient", "members/de.lanmevel.emag.android.webview.DpsWebViewGestureListener", "members/de.lanmevel.emag.android.webview.DpsWebViewJavascriptInterface", "members/de.lanmevel.emag.android.library.EntitlementBannerView", "members/de.lanmevel.emag.android.entitlement.EntitlementService", "members/de.lanmevel.emag.android.entitlement.EntitlementXmlParser", "members/de.lanmevel.emag.android.utils.ExternalIntentHandler", "members/de.lanmevel.emag.android.utils.FileUtils", "members/de.lanmevel.emag.android.model.Folio", "members/de.lanmevel.emag.android.folioview.FolioActivity", "members/de.lanmevel.emag.android.library.operation.FolioArchive", "members/de.lanmevel.emag.android.utils.FolioDescriptorUtils", "members/de.lanmevel.emag.android.model.FolioFactory", "members/de.lanmevel.emag.android.jsapi.FolioDataApi", "members/de.lanmevel.emag.android.library.operation.FolioDownload", "members/de.lanmevel.emag.android.library.FolioOpenController", "members/de.lanmevel.emag.android.library.operation.FolioParse", "members/de.lanmevel.emag.android.library.preview.FolioPreviewProvider", "members/de.lanmevel.emag.android.library.preview.FolioPreviewProviderDependencyFactory", "members/de.lanmevel.emag.android.library.operation.FolioPurchase", "members/de.lanmevel.emag.android.library.operation.FolioUpdate", "members/de.lanmevel.emag.android.folioview.controller.FolioViewController", "members/de.lanmevel.emag.android.folioview.model.FolioViewModel", "members/de.lanmevel.emag.android.folioview.controller.FolioViewUtils", "members/de.lanmevel.emag.android.foliomodel.parser.FolioXmlReader", "members/de.lanmevel.emag.android.library.operation.GetFolioInfo", "members/de.lanmevel.emag.android.content.overlays.FullscreenCustomVideoControls", "members/de.lanmevel.emag.android.content.overlays.FullscreenVideoActivity", "members/de.lanmevel.emag.android.HtmlLibraryFragment", "members/de.lanmevel.emag.android.library.HtmlLibraryView", "members/de.lanmevel.emag.android.content.HtmlAssetView", "members/de.lanmevel.emag.android.net.HttpUrlConnectionFactory", "members/de.lanmevel.emag.android.utils.HttpUtils", "members/de.lanmevel.emag.android.content.overlays.ImageOverlayView", "members/de.lanmevel.emag.android.content.overlays.ImagePanOverlayView", "members/de.lanmevel.emag.android.content.overlays.ImageSequenceOverlayView", "members/de.lanmevel.emag.android.webview.JavascriptEventToViewerGesture", "members/de.lanmevel.emag.android.jsapi.JsApiMediator", "members/de.lanmevel.emag.android.utils.JsonUtils", "members/de.lanmevel.emag.android.LibraryActivity", "members/de.lanmevel.emag.android.jsapi.LibraryApi", "members/de.lanmevel.emag.android.jsapi.LibraryApiMediator", "members/de.lanmevel.emag.android.library.model.LibraryModel", "members/de.lanmevel.emag.android.library.operation.LibraryUpdate", "members/de.lanmevel.emag.android.library.model.LibraryViewModel", "members/de.lanmevel.emag.android.library.operation.LoadPreview", "members/de.lanmevel.emag.android.logging.LoggingService", "members/de.lanmevel.emag.android.content.MediaPlaybackManager", "members/de.lanmevel.emag.android.utils.MediaUtils", "members/de.lanmevel.emag.android.content.MemoryManager", "members/de.lanmevel.emag.android.persistence.ModelObjectCache", "members/de.lanmevel.emag.android.content.overlays.MultiStateOverlayView", "members/de.lanmevel.emag.android.NativeLibraryFragment", "members/de.lanmevel.emag.android.folioview.controller.NavigationController", "members/de.lanmevel.emag.android.utils.NetworkUtils", "members/de.lanmevel.emag.android.utils.NotificationHelper", "members/de.lanmevel.emag.android.analytics.OmnitureTracker", "members/de.lanmevel.emag.android.library.operation.OperationFactory", "members/de.lanmevel.emag.android.library.operation.OperationManager", "members/de.lanmevel.emag.android.model.OtherFolioPart", "members/de.lanmevel.emag.android.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/de.lanmevel.emag.android.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService", "members/de.lanmevel.emag.android.analytics.overlays.OverlayStartTracker", "members/de.lanmevel.emag.android.analytics.overlays.OverlayTracker", "members/de.lanmevel.emag.android.library.operation.PartDownload", "members/de.lanmevel.emag.android.pdf.PdfManager", "members/de.lanmevel.emag.android.persistence.PersistenceManager", "members/de.lanmevel.emag.android.library.operation.PersistenceUtils", "members/de.lanmevel.emag.android.library.PreviewCachingStrategyFactory", "members/de.lanmevel.emag.android.utils.PreferencesService", "members/de.lanmevel.emag.android.purchasing.PurchasingServiceFactory", "members/de.lanmevel.emag.android.jsapi.ReadingApi", "members/de.lanmevel.emag.android.jsapi.ReadingApiMediator", "members/de.lanmevel.emag.android.library.operation.RegisterReceipt", "members/de.lanmevel.emag.android.content.RendererFactory", "members/de.lanmevel.emag.android.utils.RenditionUtils", "members/de.lanmevel.emag.android.content.overlays.ScrollableFrameOverlayView", "members/de.lanmevel.emag.android.utils.factories.ScrollerFactory", "members/de.lanmevel.emag.android.folioview.view.ScrollView2D", "members/de.lanmevel.emag.android.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder","members/de.lanmevel.emag.android.model.Section", "members/de.lanmevel.emag.android.library.operation.SectionDownload", "members/de.lanmevel.emag.android.library.operation.SectionUpdate", "members/de.lanmevel.emag.android.library.settings.SettingsActivity", "members/de.lanmevel.emag.android.jsapi.SettingsApi", "members/de.lanmevel.emag.android.library.settings.SettingsFragment", "members/de.lanmevel.emag.android.utils.SharedPreferencesFactory", "members/de.lanmevel.emag.android.signal.SignalFactory", "members/de.lanmevel.emag.android.library.operation.SignIn", "members/de.lanmevel.emag.android.library.operation.SignOut", "members/de.lanmevel.emag.android.utils.StorageLocation", "members/de.lanmevel.emag.android.utils.StorageLocationFactory", "members/de.lanmevel.emag.android.library.settings.StorageSelectorFragment", "members/com.nostra13.universalimageloader.utils.StorageUtils", "members/de.lanmevel.emag.android.webview.InAppBrowserFragment", "members/de.lanmevel.emag.android.content.overlays.SlideshowAnimator", "members/de.lanmevel.emag.android.library.operation.StackDownloadManager", "members/de.lanmevel.emag.android.utils.factories.StreamFactory", "members/de.lanmevel.emag.android.model.Subscription", "members/de.lanmevel.emag.android.library.operation.Subscribe", "members/de.lanmevel.emag.android.jsapi.TransactionApi", "members/de.lanmevel.emag.android.utils.concurrent.ThreadUtils", "members/de.lanmevel.emag.android.folioview.toc.TocListAdapter", "members/de.lanmevel.emag.android.folioview.toc.TocListView", "members/de.lanmevel.emag.android.folioview.toc.TocListItemView", "members/de.lanmevel.emag.android.analytics.TrackerService", "members/de.lanmevel.emag.android.analytics.TrackerServiceUtils", "members/android.support.v4.util.TimeUtils", "members/de.lanmevel.emag.android.persistence.UpgradeHelper", "members/de.lanmevel.emag.android.analytics.overlays.VideoOverlayTracker", "members/de.lanmevel.emag.android.content.overlays.VideoOverlayView", "members/de.lanmevel.emag.android.folioview.model.VideoOverlayViewModel", "members/de.lanmevel.emag.android.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/de.lanmevel.emag.android.utils.factories.ViewFactory", "members/de.lanmevel.emag.android.library.operation.ViewFolio", "members/de.lanmevel.emag.android.content.overlays.web.WebOverlayView", "members/de.lanmevel.emag.android.WebViewActivity", "members/de.lanmevel.emag.android.web.WebViewUtils" };
  private static final Class<?>[] STATIC_INJECTIONS = { BitmapFactory.class, FolioViewUtils.class, BaseFolioDownload.class, BaseSectionDownload.class, FolioArchive.class, Article.class, Folio.class, MuPdfLibrary.class, OtherFolioPart.class, Section.class, SignalingHashMap.class, SignalingArrayList.class, Subscription.class, ARApp.class };
  /**
   * Empty because the module pulls in no other modules. The graph therefore gets only the twelve
   * keys from getBindings, plus any bindings it can build on its own, such as the SettingsService
   * key requested below.
   */
  private static final Class<?>[] INCLUDES = {  };

  public ApplicationModule$$ModuleAdapter() {
    // The arguments, in order, are the injectable keys and the static-injection classes, then
    // overrides=false, so these bindings cannot replace bindings from other modules. Next come the
    // includes and complete=true, which makes the graph check that every requested dependency
    // resolves. Last is library=true, which stops bindings that nothing consumes from being
    // reported.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * A module created here uses the no-argument constructor, so it has no MainApplication. The
   * providers that read the application only work when the graph is built from a module
   * constructed with the application instead.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * Each entry maps a fully qualified type name, the key the graph looks up, to a binding for this
   * adapter's module. A key string must equal the provideKey its binding passes to super, and
   * Map.put means a repeated key would silently replace the earlier binding.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("de.lanmevel.emag.android.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Binding the ObjectGraph key lets injected classes ask the graph for further types at run
    // time.
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // The entries from here on are the singleton-scoped bindings; the only exception is
    // ConnectivityManager-free keys above it, so the order of puts carries no meaning.
    map.put("de.lanmevel.emag.android.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("de.lanmevel.emag.android.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("de.lanmevel.emag.android.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.put("de.lanmevel.emag.android.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * Binding for the application-wide object graph.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Passing null as the members key means this binding only provides instances. The false flag
      // makes it unscoped, so every request calls provideGraph again. The last string names the
      // provide method in link error messages.
      super("dagger.ObjectGraph", null, false, "de.lanmevel.emag.android.ApplicationModule.provideGraph()");
      this.module = module;
      // Library bindings are left out of the unused-binding report, which matters because the
      // module is declared complete.
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      // Delegates straight to the module, which reads the graph from the application on each call.
      return module.provideGraph();
    }
  }

  /**
   * Unscoped binding for Resources. Each get calls provideResources, which asks the application
   * for its Resources again, so no instance is cached here.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      super("android.content.res.Resources", null, false, "de.lanmevel.emag.android.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * Singleton binding for the database helper. It is one of two bindings that depend on another
   * key: it resolves the Context binding in attach and reads it in get.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Set only in attach and dereferenced in get, so attach must have run first. The Linker links
     * a binding before the graph serves it.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // The true flag marks this binding singleton. The Linker then wraps it so that
      // providesApplicationOpenHelper runs at most once per graph, and later requests receive the
      // cached helper.
      super("de.lanmevel.emag.android.persistence.ApplicationOpenHelper", null, true, "de.lanmevel.emag.android.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the Context key and names ApplicationModule as the requester in link errors. The
      // cast is unchecked because requestBinding returns Binding<?>.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Context binding lets the graph validate it together with this one. Nothing
      // is members-injected through this binding, so the second set is left untouched.
      getBindings.add(appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // Resolves the context first, which with this module is the application from provideContext,
      // then hands it to the module. Because of the singleton scope this runs once, so the helper
      // is built with that first context.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * Unscoped binding for the Context key. provideContext returns the stored application, so every
   * request yields the same object even without caching.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", null, false, "de.lanmevel.emag.android.ApplicationModule.provideContext()");
      this.module = module;
      // The Context key is consumed inside this module by the helper binding; the library flag
      // still keeps any unused-binding report quiet.
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Lets injected classes request the concrete MainApplication type, which exposes
   * getApplicationGraph. That method is absent from the plain Application type.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      super("de.lanmevel.emag.android.MainApplication", null, false, "de.lanmevel.emag.android.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      // Returns the same object as the Application and Context bindings.
      return module.provideMainApplication();
    }
  }

  /**
   * Unscoped binding for the platform Application key. Its value is the module's MainApplication
   * field, typed as Application.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application> implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      super("android.app.Application", null, false, "de.lanmevel.emag.android.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Application get() {
      // Yields null when the module was built with the no-argument constructor, because the field
      // is never set in that case.
      return module.provideApplication();
    }
  }

  /**
   * Singleton binding, so the whole graph shares one DownloadManager, created as a
   * StackDownloadManager on first request.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager> implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // Unlike the unscoped keys above, the true flag here caches the instance, so
      // provideDownloadManager runs at most once per graph.
      super("de.lanmevel.emag.android.library.operation.DownloadManager", null, true, "de.lanmevel.emag.android.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public DownloadManager get() {
      return module.provideDownloadManager();
    }
  }

  /**
   * Singleton binding for AnimatorSetFactory. One factory instance is created on first request and
   * shared afterwards.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      super("de.lanmevel.emag.android.content.overlays.AnimatorSetFactory", null, true, "de.lanmevel.emag.android.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * Singleton binding. The ConnectivityManager system service is looked up once and cached for the
   * life of the graph.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      super("android.net.ConnectivityManager", null, true, "de.lanmevel.emag.android.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      // The module obtains the service from the static application context, so this binding works
      // even without the module's application field.
      return module.provideConnectivityManager();
    }
  }

  /**
   * Singleton binding whose provider depends on SettingsService. Which authentication service it
   * returns is decided on the first request and then fixed for this graph.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Filled in attach. get reads it, so the SettingsService binding must be linked before this
     * provider is first used.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("de.lanmevel.emag.android.auth.AuthenticationProvider", null, true, "de.lanmevel.emag.android.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // SettingsService is not bound in getBindings. The Linker must therefore find its binding
      // elsewhere, for example through the class's own @Inject constructor.
      settingsService = (Binding<SettingsService>) linker.requestBinding("de.lanmevel.emag.android.configuration.SettingsService", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets the complete-module check report a missing SettingsService
      // binding when the graph is validated, rather than on first use.
      getBindings.add(settingsService);
    }

    @Override public AuthenticationProvider get() {
      // Resolves the settings service and passes it to the module. The module then reads a flag
      // from it to choose between two services fetched from the graph.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * Singleton binding. The first get configures the image loading library and returns its shared
   * loader; later requests reuse that result without configuring it again.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader> implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "de.lanmevel.emag.android.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ImageLoader get() {
      // The module both initialises and returns the library's global instance, so this call has a
      // side effect the first time it runs.
      return module.provideImageLoader();
    }
  }

  /**
   * Singleton binding, so every consumer shares one scheduled pool of six threads instead of each
   * getting its own.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      super("java.util.concurrent.ScheduledExecutorService", null, true, "de.lanmevel.emag.android.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ScheduledExecutorService get() {
      // Creates the pool on first request. It is never replaced for the life of this graph.
      return module.provideScheduledExecutor();
    }
  }
}
