/*
 * Robolectric tests for the overlay views that the app's own overlay factory builds from the
 * parsed sample folio. The tests cover each kind of view and what it shows, taps on hyperlinks
 * with and without confirmation, delayed auto-start under visibility blockers, and audio playback
 * tied to a background service and its notification. Views come from the `view` helper and get
 * their lifecycle calls from the tests in the order `onInView` then `onFocus`. Asynchronous
 * effects are waited for with `await` or settled by idling the main looper.
 */
package de.lanmevel.emag.android.content.overlays;

import static de.lanmevel.emag.android.TestSupport.await;
import static de.lanmevel.emag.android.TestSupport.fromGraph;
import static de.lanmevel.emag.android.TestSupport.parsedSampleFolio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle.ReadyState;
import de.lanmevel.emag.android.content.overlays.web.WebOverlayView;
import de.lanmevel.emag.android.foliomodel.AudioOverlay;
import de.lanmevel.emag.android.foliomodel.HyperlinkOverlay;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.folioview.controller.ViewControllerFactory;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest
{
	/**
	 * Every view is built against the application context rather than an activity's, so a view
	 * only lands in a window when a test adds it to one.
	 */
	private final Context _context = MainApplication.getAppContext();
	/**
	 * An anonymous implementation that adds no members; the same instance is passed to every view
	 * the factory builds.
	 */
	private final IOverlayDataStore _store = new IOverlayDataStore() {};

	/**
	 * Builds views the way the folio view does, always in portrait, so these tests go through the
	 * factory's real choice of class for each overlay model.
	 */
	private IOverlayView view (Article article, Overlay overlay)
	{
		// the factory as the folio view gets it
		OverlayFactory factory = ReflectionHelpers.getField(fromGraph(ViewControllerFactory.class), "_overlayFactory");
		return factory.contentForOverlay(_context, article, overlay, _store, Orientation.PORTRAIT);
	}

	/**
	 * Walks every article's overlays in order and returns the first whose id matches, so later
	 * tests can change that model object and the change is seen by views built from it.
	 */
	private static Overlay overlay (Folio folio, String id)
	{
		for (Article article : folio.getArticles())
		{
			for (Overlay overlay : article.getOverlays())
			{
				if (overlay.id.equals(id))
				{
					return overlay;
				}
			}
		}
		// An id missing from the sample folio fails loudly here, before any view is built.
		throw new IllegalArgumentException(id);
	}

	/**
	 * Each overlay id in the sample must be a key of `kinds`; an unknown id gives null, and
	 * `assertSame` then fails with that id as its message.
	 */
	@Test
	public void theFactoryBuildsEachKindAsItsViewWhichShowsItsContent () throws Exception
	{
		final Folio folio = parsedSampleFolio();
		Map<String, Class<?>> kinds = new HashMap<String, Class<?>>();
		kinds.put("photo", ImageOverlayView.class);
		kinds.put("toMedia", ButtonOverlayView.class);
		kinds.put("toWeb", ButtonOverlayView.class);
		kinds.put("states", MultiStateOverlayView.class);
		kinds.put("frames", ImageSequenceOverlayView.class);
		kinds.put("pan", ImagePanOverlayView.class);
		kinds.put("scroll", ScrollableFrameOverlayView.class);
		kinds.put("webOverlay", WebOverlayView.class);
		kinds.put("video", VideoOverlayView.class);
		kinds.put("audio", AudioOverlayView.class);
		final Map<String, IOverlayView> views = new HashMap<String, IOverlayView>();
		FrameLayout window = new FrameLayout(_context);
		// Adding `window` to a running activity gives each overlay a real parent of 100 by 100
		// pixels, which the pan and scroll checks below depend on.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(window);
		for (Article article : folio.getArticles())
		{
			for (Overlay overlay : article.getOverlays())
			{
				IOverlayView view = view(article, overlay);
				window.addView(view.getView(), 100, 100);
				// The expected class is looked up by the overlay's id, not by its model type,
				// because both button overlays map to the same view class.
				assertSame(overlay.id, kinds.get(overlay.id), view.getClass());
				// `onInView` comes before `onFocus`; the auto-start checks further down rely on
				// that order.
				view.getLifecycleDelegate().onInView();
				view.getLifecycleDelegate().onFocus();
				views.put(overlay.id, view);
			}
		}
		// everything but the web overlay, which waits for a tap, is ready
		await(() -> views.values().stream().allMatch(view -> view instanceof WebOverlayView
				|| view.getLifecycleDelegate().getReadyState() == ReadyState.READY));
		// The photo overlay's view is itself an `ImageView`, so its drawable being set shows that
		// the image loaded.
		assertNotNull(((ImageView) views.get("photo")).getDrawable());
		assertNotNull(views.get("toMedia").getView().getBackground());

		// dragging pans the image, at its declared size (twice its pixels), as far as its edge
		ImageView pan = (ImageView) views.get("pan");
		// A drag from (50, 50) to (-1000, 20) moves 1050 pixels left and 30 up.
		pan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -1000, 20, 0));
		float[] matrix = new float[9];
		pan.getImageMatrix().getValues(matrix);
		assertEquals(2, matrix[Matrix.MSCALE_X], 0);
		// The image is 800 wide at its declared size, so once the 1050-pixel drag is clamped, its
		// right edge meets the right edge of the 100-wide view: 100 - 800 = -700.
		assertEquals(100 - 800, matrix[Matrix.MTRANS_X], 0);
		// The vertical drag of 20 - 50 = -30 stays inside the image, so no clamping applies to it.
		assertEquals(20 - 50, matrix[Matrix.MTRANS_Y], 0);
		// the scrollable frame scrolls its content at its declared height
		views.get("scroll").getView().scrollTo(0, 1000);
		// Asking for 1000 is clamped to the content height of 600 minus the view's 100, giving
		// 500.
		assertEquals(600 - 100, views.get("scroll").getView().getScrollY());

		// the auto-started slideshow and sequence play
		final ImageView sequence = (ImageView) views.get("frames");
		// The first frame is kept as a reference; any other drawable later means the sequence
		// moved on.
		final Object firstFrame = sequence.getDrawable();
		final ViewGroup states = (ViewGroup) views.get("states");
		// Child 1 becoming visible shows that the slideshow has stepped past its first state.
		await(() -> states.getChildAt(1).getVisibility() == View.VISIBLE && sequence.getDrawable() != firstFrame);
		assertEquals(View.INVISIBLE, states.getChildAt(0).getVisibility());
	}

	/**
	 * The link is clicked before and after `onInView` to show it only reacts once in view, then a
	 * copy flagged for confirmation only navigates after the dialog's positive button.
	 */
	@Test
	public void aHyperlinkClickReachesTheNavigationControllerAfterConfirmation () throws Exception
	{
		Folio folio = parsedSampleFolio();
		NavigationController navigation = fromGraph(NavigationController.class);
		// Navigation needs a current folio so that a link target can resolve to an article index.
		navigation.setCurrentFolio(folio);
		Article cover = folio.getArticles().get(0);
		IOverlayView link = view(cover, overlay(folio, "toMedia"));
		// not registered while outside the window
		link.getView().performClick();
		assertEquals(0, navigation.getCurrentArticleIndex());
		link.getLifecycleDelegate().onInView();
		link.getView().performClick();
		// The `toMedia` link's target is article index 3.
		assertEquals(3, navigation.getCurrentArticleIndex());

		// `overlay` returns the same model object the folio holds, so these assignments change
		// that object in place, and the next view is built from the changed model.
		HyperlinkOverlay confirmed = (HyperlinkOverlay) overlay(folio, "toMedia");
		confirmed.requestNavigationConfirmation = true;
		confirmed.uri = android.net.Uri.parse("navto://page");
		IOverlayView asking = view(cover, confirmed);
		asking.getLifecycleDelegate().onInView();
		// A running activity is set up before the click, which opens the confirmation dialog.
		Robolectric.buildActivity(Activity.class).setup();
		asking.getView().performClick();
		// The click only opens the dialog; navigation stays on article 3 until the choice is made.
		assertEquals(3, navigation.getCurrentArticleIndex());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the navigation posted by the positive button run before the
		// index is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, navigation.getCurrentArticleIndex());
	}

	@Test
	public void autoStartFiresAfterInViewAndFocusOnlyWhileNothingBlocksIt () throws Exception
	{
		Folio folio = parsedSampleFolio();
		final AtomicInteger starts = new AtomicInteger();
		IOverlayView photo = view(folio.getArticles().get(0), overlay(folio, "photo"));
		// A custom `onAutoStart` counts calls instead of starting anything, so the test sees only
		// the delegate's timing rules.
		OverlayLifecycleDelegate delegate = new OverlayLifecycleDelegate(photo, true, 100,
				fromGraph(BackgroundExecutor.class), null, fromGraph(SignalFactory.class))
		{
			@Override
			public void onAutoStart ()
			{
				starts.incrementAndGet();
			}
		};
		delegate.onInView();
		// The test object itself is the blocker, and removing that same object is what lifts the
		// block.
		delegate.addVisibilityBlocker(this);
		delegate.onFocus();
		// 300 ms is long enough for a pending start to fire, so a count of 0 here shows the
		// blocker held it back.
		Thread.sleep(300);
		assertEquals(0, starts.get());
		delegate.removeVisibilityBlocker(this);
		// With the last blocker gone, the delegate that is in view and focused starts exactly
		// once.
		await(() -> starts.get() == 1);

		// unfocused before the delay is over: no start
		delegate.onUnfocus();
		// Focus followed at once by unfocus should cancel the pending start, so the count stays at
		// 1 after the wait.
		delegate.onFocus();
		delegate.onUnfocus();
		Thread.sleep(300);
		assertEquals(1, starts.get());
	}

	@Test
	public void audioPlaysOneAtATimeWithItsNotificationWhilePlaying () throws Exception
	{
		Folio folio = parsedSampleFolio();
		Article media = folio.getArticles().get(3);
		AudioOverlay sound = (AudioOverlay) overlay(folio, "audio");
		// Without media info registered for this URI, the shadow media player cannot prepare it;
		// the info gives a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(_context, sound.uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioOverlayView first = (AudioOverlayView) view(media, sound);
		// Two views of the same overlay model share the one-at-a-time playback rule.
		AudioOverlayView second = (AudioOverlayView) view(media, sound);

		first.performClick();
		assertTrue(first.isPlaying());
		// The intent the click started is used to create the service by hand, because Robolectric
		// only records the start request.
		Intent started = shadowOf(MainApplication.getApplication()).getNextStartedService();
		ServiceController<BackgroundAudioService> service = Robolectric.buildService(BackgroundAudioService.class, started)
				.create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());

		second.performClick();
		assertTrue(second.isPlaying());
		// Starting the second view pauses the first.
		assertFalse(first.isPlaying());
		// pausing the first stopped the service before the second started it again
		assertNotNull(shadowOf(MainApplication.getApplication()).getNextStoppedService());

		second.performClick();
		assertFalse(second.isPlaying());
		assertNotNull(shadowOf(MainApplication.getApplication()).getNextStoppedService());
		service.destroy();
		// Destroying the service removes the notification it posted while audio played.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
