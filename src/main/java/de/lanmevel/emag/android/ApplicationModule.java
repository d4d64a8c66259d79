/*
 * Declares the Dagger 1 module behind the application graph. Its annotation lists the classes the
 * graph may members-inject and the classes whose static fields it fills, and it marks the module
 * as a library. Its @Provides methods supply platform objects and app-wide services. The
 * MainApplication passed to the constructor backs the Application, MainApplication and Context
 * keys, and it is also the way back to the graph itself. Several providers use that graph to
 * inject or fetch further objects while they are being served. Methods marked @Singleton run once
 * per graph and their result is shared; the others run on every request.
 */
package de.lanmevel.emag.android;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import de.lanmevel.emag.android.analytics.AnalyticsAppStartCloseMonitor;
import de.lanmevel.emag.android.analytics.AnalyticsFolioController;
import de.lanmevel.emag.android.analytics.AnalyticsOverlayTrackingMonitor;
import de.lanmevel.emag.android.analytics.OmnitureTracker;
import de.lanmevel.emag.android.analytics.TrackerService;
import de.lanmevel.emag.android.analytics.TrackerServiceUtils;
import de.lanmevel.emag.android.analytics.overlays.OverlayStartTracker;
import de.lanmevel.emag.android.analytics.overlays.OverlayTracker;
import de.lanmevel.emag.android.analytics.overlays.VideoOverlayTracker;
import de.lanmevel.emag.android.auth.AuthProgressDialogFactory;
import de.lanmevel.emag.android.auth.AuthenticationFragment;
import de.lanmevel.emag.android.auth.AuthenticationHandler;
import de.lanmevel.emag.android.auth.AuthenticationHandlerFactory;
import de.lanmevel.emag.android.auth.AuthenticationProvider;
import de.lanmevel.emag.android.configuration.SettingsService;
import de.lanmevel.emag.android.content.AssetView;
import de.lanmevel.emag.android.content.ContentFactory;
import de.lanmevel.emag.android.content.CrossfadeView;
import de.lanmevel.emag.android.content.HtmlAssetView;
import de.lanmevel.emag.android.content.MediaPlaybackManager;
import de.lanmevel.emag.android.content.MemoryManager;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegateFactory;
import de.lanmevel.emag.android.content.overlays.AnimatorSetFactory;
import de.lanmevel.emag.android.content.overlays.BackgroundAudioService;
import de.lanmevel.emag.android.content.overlays.ButtonOverlayView;
import de.lanmevel.emag.android.content.overlays.CrossfadeOverlayView;
import de.lanmevel.emag.android.content.overlays.CustomVideoControls;
import de.lanmevel.emag.android.content.overlays.CustomVideoView;
import de.lanmevel.emag.android.content.overlays.FullscreenCustomVideoControls;
import de.lanmevel.emag.android.content.overlays.FullscreenVideoActivity;
import de.lanmevel.emag.android.content.overlays.ImageOverlayView;
import de.lanmevel.emag.android.content.overlays.ImagePanOverlayView;
import de.lanmevel.emag.android.content.overlays.ImageSequenceOverlayView;
import de.lanmevel.emag.android.content.overlays.MultiStateOverlayView;
import de.lanmevel.emag.android.content.overlays.ScrollableFrameOverlayView;
import de.lanmevel.emag.android.content.overlays.SlideshowAnimator;
import de.lanmevel.emag.android.content.overlays.VideoOverlayView;
import de.lanmevel.emag.android.content.overlays.binding.OverlayActionTasks;
import de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService;
import de.lanmevel.emag.android.content.overlays.web.WebOverlayView;
import de.lanmevel.emag.android.distribution.DistributionService;
import de.lanmevel.emag.android.entitlement.DirectEntitlementParser;
import de.lanmevel.emag.android.entitlement.DirectEntitlementService;
import de.lanmevel.emag.android.entitlement.EntitlementService;
import de.lanmevel.emag.android.entitlement.EntitlementXmlParser;
import de.lanmevel.emag.android.foliomodel.parser.FolioXmlReader;
import de.lanmevel.emag.android.folioview.FolioActivity;
import de.lanmevel.emag.android.folioview.controller.ArticleContentViewController;
import de.lanmevel.emag.android.folioview.controller.ArticleViewController;
import de.lanmevel.emag.android.folioview.controller.FolioViewController;
import de.lanmevel.emag.android.folioview.controller.FolioViewUtils;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.folioview.controller.ViewControllerFactory;
import de.lanmevel.emag.android.folioview.model.ContentViewModel;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.folioview.model.VideoOverlayViewModel;
import de.lanmevel.emag.android.folioview.toc.TocListAdapter;
import de.lanmevel.emag.android.folioview.toc.TocListItemView;
import de.lanmevel.emag.android.folioview.toc.TocListView;
import de.lanmevel.emag.android.folioview.view.ArticleInfoView;
import de.lanmevel.emag.android.folioview.view.ScrollView2D;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.image.BitmapPool;
import de.lanmevel.emag.android.jsapi.AnalyticsApi;
import de.lanmevel.emag.android.jsapi.ConfigurationApi;
import de.lanmevel.emag.android.jsapi.DeviceApi;
import de.lanmevel.emag.android.jsapi.DialogApi;
import de.lanmevel.emag.android.jsapi.FolioDataApi;
import de.lanmevel.emag.android.jsapi.JsApiMediator;
import de.lanmevel.emag.android.jsapi.LibraryApi;
import de.lanmevel.emag.android.jsapi.LibraryApiMediator;
import de.lanmevel.emag.android.jsapi.ReadingApi;
import de.lanmevel.emag.android.jsapi.ReadingApiMediator;
import de.lanmevel.emag.android.jsapi.SettingsApi;
import de.lanmevel.emag.android.jsapi.TransactionApi;
import de.lanmevel.emag.android.library.CoverGridView;
import de.lanmevel.emag.android.library.CoverView;
import de.lanmevel.emag.android.library.EntitlementBannerView;
import de.lanmevel.emag.android.library.FolioOpenController;
import de.lanmevel.emag.android.library.HtmlLibraryView;
import de.lanmevel.emag.android.library.PreviewCachingStrategyFactory;
import de.lanmevel.emag.android.library.model.LibraryModel;
import de.lanmevel.emag.android.library.model.LibraryViewModel;
import de.lanmevel.emag.android.library.operation.ArticleParse;
import de.lanmevel.emag.android.library.operation.BaseFolioDownload;
import de.lanmevel.emag.android.library.operation.BaseSectionDownload;
import de.lanmevel.emag.android.library.operation.DownloadManager;
import de.lanmevel.emag.android.library.operation.FolioArchive;
import de.lanmevel.emag.android.library.operation.FolioDownload;
import de.lanmevel.emag.android.library.operation.FolioParse;
import de.lanmevel.emag.android.library.operation.FolioPurchase;
import de.lanmevel.emag.android.library.operation.FolioUpdate;
import de.lanmevel.emag.android.library.operation.GetFolioInfo;
import de.lanmevel.emag.android.library.operation.LibraryUpdate;
import de.lanmevel.emag.android.library.operation.LoadPreview;
import de.lanmevel.emag.android.library.operation.OperationFactory;
import de.lanmevel.emag.android.library.operation.OperationManager;
import de.lanmevel.emag.android.library.operation.PartDownload;
import de.lanmevel.emag.android.library.operation.PersistenceUtils;
import de.lanmevel.emag.android.library.operation.RegisterReceipt;
import de.lanmevel.emag.android.library.operation.SectionDownload;
import de.lanmevel.emag.android.library.operation.SectionUpdate;
import de.lanmevel.emag.android.library.operation.SignIn;
import de.lanmevel.emag.android.library.operation.SignOut;
import de.lanmevel.emag.android.library.operation.StackDownloadManager;
import de.lanmevel.emag.android.library.operation.Subscribe;
import de.lanmevel.emag.android.library.operation.ViewFolio;
import de.lanmevel.emag.android.library.preview.FolioPreviewProvider;
import de.lanmevel.emag.android.library.preview.FolioPreviewProviderDependencyFactory;
import de.lanmevel.emag.android.library.settings.SettingsActivity;
import de.lanmevel.emag.android.library.settings.SettingsFragment;
import de.lanmevel.emag.android.library.settings.StorageSelectorFragment;
import de.lanmevel.emag.android.logging.LoggingService;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.model.FolioFactory;
import de.lanmevel.emag.android.model.OtherFolioPart;
import de.lanmevel.emag.android.model.Section;
import de.lanmevel.emag.android.model.Subscription;
import de.lanmevel.emag.android.net.HttpUrlConnectionFactory;
import de.lanmevel.emag.android.pdf.MuPdfLibrary;
import de.lanmevel.emag.android.pdf.PdfManager;
import de.lanmevel.emag.android.persistence.ApplicationOpenHelper;
import de.lanmevel.emag.android.persistence.ModelObjectCache;
import de.lanmevel.emag.android.persistence.PersistenceManager;
import de.lanmevel.emag.android.persistence.UpgradeHelper;
import de.lanmevel.emag.android.placeholder.SdcardBrowserActivity;
import de.lanmevel.emag.android.purchasing.PurchasingServiceFactory;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.signal.collection.SignalingArrayList;
import de.lanmevel.emag.android.signal.collection.SignalingHashMap;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.utils.AlertUtils;
import de.lanmevel.emag.android.utils.BitmapUtils;
import de.lanmevel.emag.android.utils.DeviceUtils;
import de.lanmevel.emag.android.utils.ExternalIntentHandler;
import de.lanmevel.emag.android.utils.FileUtils;
import de.lanmevel.emag.android.utils.FolioDescriptorUtils;
import de.lanmevel.emag.android.utils.HttpUtils;
import de.lanmevel.emag.android.utils.JsonUtils;
import de.lanmevel.emag.android.utils.MediaUtils;
import de.lanmevel.emag.android.utils.NetworkUtils;
import de.lanmevel.emag.android.utils.NotificationHelper;
import de.lanmevel.emag.android.utils.PreferencesService;
import de.lanmevel.emag.android.utils.RenditionUtils;
import de.lanmevel.emag.android.utils.SharedPreferencesFactory;
import de.lanmevel.emag.android.utils.StorageLocation;
import de.lanmevel.emag.android.utils.StorageLocationFactory;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;
import de.lanmevel.emag.android.utils.factories.ScrollerFactory;
import de.lanmevel.emag.android.utils.factories.StreamFactory;
import de.lanmevel.emag.android.utils.factories.ViewFactory;
import de.lanmevel.emag.android.web.WebViewUtils;
import de.lanmevel.emag.android.webview.DpsAbstractWebView;
import de.lanmevel.emag.android.webview.DpsWebViewClient;
import de.lanmevel.emag.android.webview.DpsWebViewGestureListener;
import de.lanmevel.emag.android.webview.DpsWebViewJavascriptInterface;
import de.lanmevel.emag.android.webview.InAppBrowserFragment;
import de.lanmevel.emag.android.webview.JavascriptEventToViewerGesture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

@dagger.Module(
    injects = {
        ActivityLifecycleService.class,
        AlertUtils.class,
        AnalyticsAppStartCloseMonitor.class,
        AnalyticsApi.class,
        AnalyticsFolioController.class,
        AnalyticsOverlayTrackingMonitor.class,
        ApplicationOpenHelper.class,
        Article.class,
        ArticleContentViewController.class,
        ArticleInfoView.class,
        ArticleParse.class,
        ArticleViewController.class,
        AssetView.class,
        AuthenticationFragment.class,
        AuthenticationHandler.class,
        AuthenticationHandlerFactory.class,
        AuthProgressDialogFactory.class,
        BackgroundAudioService.class,
        BackgroundExecutor.class,
        BitmapFactory.class,
        BitmapPool.class,
        BitmapUtils.class,
        ButtonOverlayView.class,
        SettingsService.class,
        ContentFactory.class,
        ContentLifecycleDelegateFactory.class,
        ContentViewModel.class,
        CoverGridView.class,
        CoverView.class,
        CrossfadeOverlayView.class,
        CrossfadeView.class,
        CustomVideoControls.class,
        CustomVideoView.class,
        DeviceApi.class,
        ConfigurationApi.class,
        DeviceUtils.class,
        DialogApi.class,
        DirectEntitlementParser.class,
        DirectEntitlementService.class,
        DistributionService.class,
        DpsAbstractWebView.class,
        DpsWebViewClient.class,
        DpsWebViewGestureListener.class,
        DpsWebViewJavascriptInterface.class,
        EntitlementBannerView.class,
        EntitlementService.class,
        EntitlementXmlParser.class,
        ExternalIntentHandler.class,
        FileUtils.class,
        Folio.class,
        FolioActivity.class,
        FolioArchive.class,
        FolioDescriptorUtils.class,
        FolioFactory.class,
        FolioDataApi.class,
        FolioDownload.class,
        FolioOpenController.class,
        FolioParse.class,
        FolioPreviewProvider.class,
        FolioPreviewProviderDependencyFactory.class,
        FolioPurchase.class,
        FolioUpdate.class,
        FolioViewController.class,
        FolioViewModel.class,
        FolioViewUtils.class,
        FolioXmlReader.class,
        GetFolioInfo.class,
        FullscreenCustomVideoControls.class,
        FullscreenVideoActivity.class,
        HtmlLibraryFragment.class,
        HtmlLibraryView.class,
        HtmlAssetView.class,
        HttpUrlConnectionFactory.class,
        HttpUtils.class,
        ImageOverlayView.class,
        ImagePanOverlayView.class,
        ImageSequenceOverlayView.class,
        JavascriptEventToViewerGesture.class,
        JsApiMediator.class,
        JsonUtils.class,
        LibraryActivity.class,
        LibraryApi.class,
        LibraryApiMediator.class,
        LibraryModel.class,
        LibraryUpdate.class,
        LibraryViewModel.class,
        LoadPreview.class,
        LoggingService.class,
        MediaPlaybackManager.class,
        MediaUtils.class,
        MemoryManager.class,
        ModelObjectCache.class,
        MultiStateOverlayView.class,
        NativeLibraryFragment.class,
        NavigationController.class,
        NetworkUtils.class,
        NotificationHelper.class,
        OmnitureTracker.class,
        OperationFactory.class,
        OperationManager.class,
        OtherFolioPart.class,
        OverlayActionTasks.OpenLinkActionTask.class,
        OverlayActionTasks.ParallelActionTask.class,
        OverlayBindingActionService.class,
        OverlayStartTracker.class,
        OverlayTracker.class,
        PartDownload.class,
        PdfManager.class,
        PersistenceManager.class,
        PersistenceUtils.class,
        PreviewCachingStrategyFactory.class,
        PreferencesService.class,
        PurchasingServiceFactory.class,
        ReadingApi.class,
        ReadingApiMediator.class,
        RegisterReceipt.class,
        RendererFactory.class,
        RenditionUtils.class,
        ScrollableFrameOverlayView.class,
        ScrollerFactory.class,
        ScrollView2D.class,
        SdcardBrowserActivity.class,
        ViewerSdkService.SdkBinder.class,
        Section.class,
        SectionDownload.class,
        SectionUpdate.class,
        SettingsActivity.class,
        SettingsApi.class,
        SettingsFragment.class,
        SharedPreferencesFactory.class,
        SignalFactory.class,
        SignIn.class,
        SignOut.class,
        StorageLocation.class,
        StorageLocationFactory.class,
        StorageSelectorFragment.class,
        StorageUtils.class,
        InAppBrowserFragment.class,
        SlideshowAnimator.class,
        StackDownloadManager.class,
        StreamFactory.class,
        Subscription.class,
        Subscribe.class,
        TransactionApi.class,
        ThreadUtils.class,
        TocListAdapter.class,
        TocListView.class,
        TocListItemView.class,
        TrackerService.class,
        TrackerServiceUtils.class,
        UpgradeHelper.class,
        VideoOverlayTracker.class,
        VideoOverlayView.class,
        VideoOverlayViewModel.class,
        ViewControllerFactory.class,
        ViewerSdkService.class,
        ViewFactory.class,
        ViewFolio.class,
        WebOverlayView.class,
        WebViewActivity.class,
        WebViewUtils.class
        },

        library = true,

        staticInjections = {
        BitmapFactory.class,
        FolioViewUtils.class,
        BaseFolioDownload.class,
        BaseSectionDownload.class,
        FolioArchive.class,
        Article.class,
        Folio.class,
        MuPdfLibrary.class,
        OtherFolioPart.class,
        Section.class,
        SignalingHashMap.class,
        SignalingArrayList.class,
        Subscription.class,
        ARApp.class
})
public class ApplicationModule {

   // The application behind the Application, MainApplication and Context keys, and the source of
   // the graph and of Resources. It stays null when the no-argument constructor is used.
   private MainApplication _app;


   // The constructor to use when building the application graph, because every provider that
   // touches the application reads this field.
   public ApplicationModule(MainApplication app) {
      _app = app;

   }

   // With this constructor _app stays null. Of the providers, only those that avoid the field can
   // still produce a value: the animator factory, the connectivity manager, the image loader and
   // the executor.
   public ApplicationModule() {
      // empty constructor needed by the generated module adapter
   }

   // Returns the same object as provideMainApplication and provideContext. The method is unscoped,
   // but it always hands back this one field, so every caller still shares the instance.
   @Provides
   Application provideApplication() {
      return _app;
   }

   // Needed by classes that call MainApplication-specific methods, such as getApplicationGraph.
   @Provides
   MainApplication provideMainApplication() {
      return _app;
   }


   // Context consumers, such as providesApplicationOpenHelper, receive the application and never
   // an activity, so the context they hold is not tied to any screen.
   @Provides
   Context provideContext() {
      return _app;
   }

   /**
    * Provides the application-wide object graph.
    */
   @Provides
   ObjectGraph provideGraph() {
      // Unscoped and read on every call, so it returns whatever graph the application holds at the
      // moment of the request.
      return _app.getApplicationGraph();
   }

   @Provides
   Resources provideResources() {
      // Also unscoped; each request asks the application for its Resources again.
      return _app.getResources();
   }

   @Provides
   @Singleton
   ApplicationOpenHelper providesApplicationOpenHelper(final Context app) {
      // The helper class must be registered before getHelper is called, because getHelper creates
      // the helper on first use. OrmLite's manager then keeps that single helper and hands it out
      // again, counting each use.
      OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);

      // The context passed in here is the application from provideContext, so the helper is opened
      // against the application context.
      ApplicationOpenHelper helper = OpenHelperManager.getHelper(app, ApplicationOpenHelper.class);

      // OrmLite constructs the helper, not the graph, so its @Inject members are filled here
      // through the application graph. This relies on ApplicationOpenHelper being in the injects
      // list above. Because the method is a singleton, this injection happens once per graph.
      _app.getApplicationGraph().inject(helper);
      return helper;
   }

   @Provides
   @Singleton
   DownloadManager provideDownloadManager() {
      // Hands the application to StackDownloadManager. The singleton scope means every consumer of
      // DownloadManager shares this one instance.
      return new StackDownloadManager(_app);
   }

   @Provides
   @Singleton
   AnimatorSetFactory provideAnimatorSetFactory() {
      // A plain instance with no dependencies. The singleton scope is what makes it shared.
      return new AnimatorSetFactory();
   }

   @Provides
   @Singleton
   ConnectivityManager provideConnectivityManager() {
      // Uses the static MainApplication.getAppContext rather than _app, so this provider works
      // with either constructor. The cast holds because CONNECTIVITY_SERVICE maps to a
      // ConnectivityManager.
      return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
   }


   @Provides
   @Singleton
   AuthenticationProvider provideAuthenticationProvider(final SettingsService settingsService) {
      // The choice is made only once, because the method is singleton-scoped. Changing the setting
      // later does not switch providers until a new graph is built. Both branches fetch the
      // service from the graph, so DistributionService and EntitlementService must both be
      // obtainable there, and both are assignable to AuthenticationProvider.
      if (settingsService.isAdobeContentViewer()) {
         return _app.getApplicationGraph().get(DistributionService.class);
      } else {
         return _app.getApplicationGraph().get(EntitlementService.class);
      }
   }

   @Provides
   @Singleton
   ImageLoader provideImageLoader() {
      // Uses the static application context, so this provider, like the connectivity one, does not
      // depend on _app.
      Context appContext = MainApplication.getAppContext();

      // Images are cached on disk but not in memory, so repeated displays read from the disk cache
      // instead of keeping decoded bitmaps on the heap.
      DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false)
            .build();

      // Loading threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, below Java's default thread
      // priority. The disk cache has no size limit and lives in the app's individual cache
      // directory. LIFO processing means the most recently queued image request is served first.
      ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
            .threadPriority(Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions(defaultOptions)
            .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(appContext), new Md5FileNameGenerator()
            {
               // cache file names ignore the query string of the image URL
               @Override
               public String generate(String imageUrl) {
                  // For "img/cover.jpg?size=2", indexOf returns 13 and the substring is
                  // "img/cover.jpg", which is then hashed. "img/cover.jpg?size=3" therefore maps
                  // to the same cache file. A URL without '?' gives -1, so the whole URL is hashed
                  // unchanged.
                  int questionMark = imageUrl.indexOf("?");
                  String url = questionMark >= 0 ? imageUrl.substring(0, questionMark) : imageUrl;
                  return super.generate(url);
               }
            })).tasksProcessingOrder(QueueProcessingType.LIFO).build();
      // init configures the library-wide loader instance. The @Singleton scope keeps this provider
      // from running twice in one graph, and the object returned is that same shared instance.
      ImageLoader.getInstance().init(config);
      return ImageLoader.getInstance();
   }

   @Provides
   @Singleton
   ScheduledExecutorService provideScheduledExecutor() {
      // Six core threads, each named through ThreadUtils with the "ScheduledExecutor" prefix.
      // Because the method is a singleton, every consumer schedules work on this one pool.
      return Executors.newScheduledThreadPool(
            6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor")
      );
   }


}
