package de.lanmevel.emag.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import dagger.ObjectGraph;

import de.lanmevel.emag.android.utils.ActivityLifecycleService;

/**
 * The application: it builds the object graph that every part of the app is injected from.
 */
public class MainApplication extends Application {
   private static MainApplication _instance;

   private ObjectGraph _applicationGraph;
   private ActivityLifecycleService _activityLifecycleService;

   @Override
   public void onCreate() {
      super.onCreate();
      _instance = this;
      _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
      _applicationGraph.injectStatics();
      _activityLifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
      registerActivityLifecycleCallbacks(_activityLifecycleService);
   }

   @Override
   public void onTerminate() {
      // gives back the database helper that the graph took
      OpenHelperManager.releaseHelper();
      super.onTerminate();
   }

   public ObjectGraph getApplicationGraph() {
      return _applicationGraph;
   }

   public static MainApplication getApplication() {
      return _instance;
   }

   public static Context getAppContext() {
      return _instance;
   }

   /**
    * The resumed activity, or null when none is.
    */
   public static Activity getCurrentActivity() {
      return _instance._activityLifecycleService.getCurrentActivity();
   }
}
