/*
 * Exercises the web-content path under Robolectric. WebOverlayView loads pages and injects
 * scripts, DpsWebViewClient routes links by scheme, and the JavaScript bridge opens windows and
 * turns unused swipes into article turns. Anchor links open inside an article built by
 * FolioActivity, DpsWebChromeClient suppresses alerts until they are enabled, and
 * FolioViewGestureListener handles taps and flings. NavigationController comes from the shared
 * graph, so a folio set as current here is the one the client, the bridge and the gestures
 * navigate. Robolectric shadows record loaded URLs, evaluated scripts, started activities and log
 * lines for the assertions to read.
 */
package de.lanmevel.emag.android.webview;

import static de.lanmevel.emag.android.TestSupport.await;
import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static de.lanmevel.emag.android.TestSupport.parsedSampleFolio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.WebViewActivity;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle.ReadyState;
import de.lanmevel.emag.android.content.overlays.web.WebOverlayView;
import de.lanmevel.emag.android.foliomodel.SupportedOrientations;
import de.lanmevel.emag.android.foliomodel.WebviewOverlay;
import de.lanmevel.emag.android.folioview.FolioActivity;
import de.lanmevel.emag.android.folioview.FolioActivityTest;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.folioview.gesture.FolioViewGestureListener;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ModificationKey;
import de.lanmevel.emag.android.web.DpsWebChromeClient;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
    private final Context _context = MainApplication.getAppContext();

    /**
     * Assumes the article's first overlay is a WebviewOverlay and overwrites its uri and autoLoad
     * on the model object itself before the view is built, so the view reads these values.
     */
    private WebOverlayView webOverlay(Article article, String uri, boolean autoLoad) {
        WebviewOverlay overlay = (WebviewOverlay) article.getOverlays().get(0);
        overlay.uri = Uri.parse(uri);
        overlay.autoLoad = autoLoad;
        return new WebOverlayView(_context, article, overlay, null, null, fromGraph(SignalFactory.class));
    }

    /**
     * Reads an asset as UTF-8 text so it can be compared with the script the view last evaluated.
     */
    private String asset(String name) throws Exception {
        try (InputStream stream = _context.getAssets().open(name)) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A bare ACTION_UP at (x, y), stamped now, is enough because the gesture listener is called
     * directly rather than through a detector.
     */
    private static MotionEvent tap(int x, int y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void aWebOverlayLoadsItsPageWithTheScriptsAndTheBridge() throws Exception {
        Folio folio = parsedSampleFolio();
        WebOverlayView view = webOverlay(folio.getArticles().get(2), "file:///sdcard/web.html", true);
        // With autoLoad on, coming into view loads the URI at once and registers the bridge under
        // its fixed name.
        view.getLifecycleDelegate().onInView();
        assertEquals("file:///sdcard/web.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_BRIDGE_NAME) instanceof DpsWebViewJavascriptInterface);

        WebViewClient client = shadowOf(view).getWebViewClient();
        // getLastEvaluatedJavascript keeps only the latest script, so each check must follow its
        // own callback. Page start injects the early event bridge while the view stays NOT_READY;
        // page finish injects the new-window script and makes it READY.
        client.onPageStarted(view, "file:///sdcard/web.html", null);
        assertEquals(asset("webview/adobe_event_bridge_early.js"), shadowOf(view).getLastEvaluatedJavascript());
        assertEquals(ReadyState.NOT_READY, view.getLifecycleDelegate().getReadyState());
        client.onPageFinished(view, "file:///sdcard/web.html");
        assertEquals(asset("webview/adobedps_new_windows.js"), shadowOf(view).getLastEvaluatedJavascript());
        assertEquals(ReadyState.READY, view.getLifecycleDelegate().getReadyState());
    }

    @Test
    public void linksAreRoutedByScheme() throws Exception {
        NavigationController navigation = fromGraph(NavigationController.class);
        navigation.setCurrentFolio(parsedSampleFolio());
        WebView web = new WebView(_context);
        // The client is built without a controller, yet the test expects it to move the graph's
        // controller that holds the current folio.
        DpsWebViewClient client = new DpsWebViewClient();
        // navto names an article (media is index 3), goto moves relative to the current one
        // (previous goes from 3 to 2), and a plain http link returns false so the WebView loads it
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "navto://media"));
        assertEquals(3, navigation.getCurrentArticleIndex());
        assertTrue(client.shouldOverrideUrlLoading(web, "goto://previous"));
        assertEquals(2, navigation.getCurrentArticleIndex());
        assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost/"));

        // The bridge wraps the gesture adapter of a non-loading web overlay in the web article.
        DpsWebViewJavascriptInterface bridge = new DpsWebViewJavascriptInterface(
                new JavascriptEventToViewerGesture(webOverlay(navigation.getCurrentFolio().getArticles().get(2), "http://localhost/", false)), "webOverlay");
        // An http URL opened in a new window starts WebViewActivity with the URL as its data.
        bridge.openInNewWindow("http://localhost/news");
        Intent browser = shadowOf(MainApplication.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost/news", browser.getDataString());
        // A navto URL opened in a new window navigates inside the folio instead, here to the cover
        // at index 0.
        bridge.openInNewWindow("navto://cover");
        assertEquals(0, navigation.getCurrentArticleIndex());
        // a swipe the page did not use turns the article
        bridge.jsEvent("swipe", 10, 10, -200, 5, false);
        assertEquals(1, navigation.getCurrentArticleIndex());
        // The true last argument marks the swipe as used by the page, so the index stays at 1.
        bridge.jsEvent("swipe", 10, 10, -200, 5, true);
        assertEquals(1, navigation.getCurrentArticleIndex());

        // other schemes go to an app that takes them, which is tracked
        shadowOf(MainApplication.getApplication()).checkActivities(true);
        // With activity checking on, only an intent the package manager resolves is started, so
        // this first tel: link starts nothing.
        bridge.openInNewWindow("tel:123");
        assertNull(shadowOf(MainApplication.getApplication()).getNextStartedActivity());
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Once a dialer resolves ACTION_VIEW for tel:123, the same link starts it, and the first
        // ANALYTICS log line records the URL.
        shadowOf(_context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123")), dialer);
        bridge.openInNewWindow("tel:123");
        assertEquals("tel:123", shadowOf(MainApplication.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(ShadowLog.getLogsForTag("ANALYTICS").get(0).msg.contains("tel:123"));

        // With no active network, the same http link that returned false above is now handled by
        // the client.
        shadowOf((ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/"));
    }

    @Test
    public void aLinkToAnAnchorOpensABuiltArticleAtIt() throws Exception {
        // Builds the activity through its lifecycle on the test folio, waits until the web article
        // is parsed, then idles the main looper so posted view work runs before the link is
        // followed.
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, FolioActivityTest.folioDir()).setup().get();
        final NavigationController navigation = fromGraph(NavigationController.class);
        await(() -> navigation.getCurrentFolio().getArticles().get(2).isParsed());
        shadowOf(Looper.getMainLooper()).idle();
        // the web article is built in the reader's window; then a link in it
        navigation.handleUri(Uri.parse("navto://web#end"), false);
        // The article's WebView is the first child of the current page, and the second anchor
        // reloads in that same view.
        WebView page = (WebView) FolioActivityTest.page(activity).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/article.html#end"));
        navigation.handleUri(Uri.parse("navto://web#top"), false);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/article.html#top"));
        // Following the link consumes the named anchor, so none is left on the article.
        assertNull(navigation.getCurrentFolio().getArticles().get(2).getAndResetNamedAnchor());
    }

    @Test
    public void theChromeClientSuppressesAlertsUntilTheyAreEnabled() {
        final List<JsResult> confirmed = new ArrayList<JsResult>();
        // The receiver records each completion of the result, which shows whether the client
        // confirmed the alert itself.
        JsResult result = new JsResult(confirmed::add);
        DpsWebChromeClient chrome = new DpsWebChromeClient();
        // While alerts are disabled, the client reports the alert handled and confirms it once.
        // Once enabled, it returns false, leaving the dialog to the WebView, and the result is not
        // touched again.
        assertTrue(chrome.onJsAlert(null, "file:///a.html", "hello", result));
        assertEquals(1, confirmed.size());
        chrome.setJsAlertsEnabled(true);
        assertFalse(chrome.onJsAlert(null, "file:///a.html", "hello", result));
        assertEquals(1, confirmed.size());
    }

    @Test
    public void aTapLoadsAHiddenWebOverlayAndTracksItsHttpClickThenFallsThroughToTheFolio() throws Exception {
        Folio folio = parsedSampleFolio();
        // autoLoad is off, so the overlay stays unloaded until it is tapped; the overlay is
        // 200×100 inside an activity, and idling lets the layout run.
        WebOverlayView view = webOverlay(folio.getArticles().get(2), "http://localhost/page", false);
        FrameLayout root = new FrameLayout(_context);
        root.addView(view, 200, 100);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // Borrows the listener from an activity that was never created and points it at this root,
        // so its hit tests search the overlay's tree.
        FolioViewGestureListener gestures = ReflectionHelpers.getField(new FolioActivity(), "_gestureListener");
        gestures.setRoot(root);
        final List<MotionEvent> unhandled = new ArrayList<MotionEvent>();
        // Receives the single taps that no view under the root consumed.
        gestures.setUnhandledOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return unhandled.add(event);
            }
        });
        int[] location = new int[2];
        // Tap coordinates are on-screen, so the root's screen offset is added to reach (50, 50)
        // inside the overlay.
        root.getLocationOnScreen(location);
        // the host's web view takes no frame in layout: give it its frame
        ReflectionHelpers.setField(View.class, view, "mRight", 200);
        ReflectionHelpers.setField(View.class, view, "mBottom", 100);
        // The first tap loads the hidden overlay, logs the click and consumes the tap. The second,
        // on the now-loaded overlay, falls through to the unhandled listener.
        assertTrue(gestures.onSingleTapConfirmed(tap(location[0] + 50, location[1] + 50)));
        assertEquals("http://localhost/page", shadowOf(view).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("ANALYTICS").get(0).msg.contains("url click: http://localhost/page"));
        assertTrue(unhandled.isEmpty());
        gestures.onSingleTapConfirmed(tap(location[0] + 50, location[1] + 50));
        assertEquals(1, unhandled.size());

        // a fling to the left turns back in a folio bound on the right
        ModificationKey key = new ModificationKey();
        // A three-article folio, a0 to a2, built with the same key as its articles and set as
        // current before the fling; the negative x velocity is expected to land on index 1.
        Folio rightBound = new Folio(key, "r", null, "R", true, true, SupportedOrientations.BOTH, "file:///r");
        for (int i = 0; i < 3; i++) {
            rightBound.addArticle(new Article(key, "r", i, "a" + i, null, "a" + i + ".xml"));
        }
        fromGraph(NavigationController.class).setCurrentFolio(rightBound);
        assertTrue(gestures.onFling(null, null, -1000, 10));
        assertEquals(1, fromGraph(NavigationController.class).getCurrentArticleIndex());
    }
}
