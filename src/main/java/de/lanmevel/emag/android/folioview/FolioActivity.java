/*
 * Shows one folio full screen and keeps it in step with the device orientation, the storage volume
 * and navigation state. onCreate resolves the folio from intent extras and publishes it to the
 * shared view model. It then requests the orientation the folio supports and, unless a rotation is
 * still pending, builds the drawer content view, routes unhandled single taps to the HUD and
 * starts a background lazy parse at the visible article. Signal handlers for navigation, storage
 * and parse completion may fire off the UI thread, so they post their UI work back to it;
 * onDestroy removes the handlers and cancels the parse. onPause persists the folio on the
 * executor, and an orientation mismatch seen in onResume or onConfigurationChanged causes a
 * delayed recreate.
 */
package de.lanmevel.emag.android.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.R;
import de.lanmevel.emag.android.content.ContentFactory;
import de.lanmevel.emag.android.content.MediaPlaybackManager;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.SupportedOrientations;
import de.lanmevel.emag.android.foliomodel.parser.FolioReaderException;
import de.lanmevel.emag.android.foliomodel.parser.FolioXmlReader;
import de.lanmevel.emag.android.folioview.controller.FolioViewController;
import de.lanmevel.emag.android.folioview.controller.HudViewController;
import de.lanmevel.emag.android.folioview.controller.NavigationController;
import de.lanmevel.emag.android.folioview.controller.ViewControllerFactory;
import de.lanmevel.emag.android.folioview.gesture.FolioViewGestureDetector;
import de.lanmevel.emag.android.folioview.gesture.FolioViewGestureListener;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.folioview.view.FolioDrawerLayout;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.image.BitmapPool;
import de.lanmevel.emag.android.library.model.LibraryModel;
import de.lanmevel.emag.android.library.operation.FolioParse;
import de.lanmevel.emag.android.library.operation.Operation;
import de.lanmevel.emag.android.library.operation.OperationFactory;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.ContentImpl;
import de.lanmevel.emag.android.model.Folio;
import de.lanmevel.emag.android.model.FolioPart;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.model.ScrollPosition;
import de.lanmevel.emag.android.pdf.PdfManager;
import de.lanmevel.emag.android.persistence.PersistenceManager;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.utils.DeviceUtils;
import de.lanmevel.emag.android.utils.DpsActivity;
import de.lanmevel.emag.android.utils.ModificationKey;
import de.lanmevel.emag.android.utils.StorageLocation;
import de.lanmevel.emag.android.utils.StorageUtils;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

public class FolioActivity extends DpsActivity {
	/**
	 * Filled by the instance initializer below, so every injected field is set before any
	 * lifecycle callback runs.
	 */
	@Inject BitmapFactory _bitmapFactory;
	@Inject BitmapPool _bitmapPool;
	@Inject BackgroundExecutor _executor;
	@Inject ContentFactory _contentFactory;
	@Inject FolioXmlReader _folioXmlReader;
	@Inject LibraryModel _libraryModel;
	@Inject NavigationController _navigationController;
	@Inject OperationFactory _operationFactory;
	@Inject RendererFactory _rendererFactory;
	@Inject ViewControllerFactory _controllerFactory;
	@Inject FolioViewModel _viewModel;
	@Inject PersistenceManager _persistenceManager;
	@Inject PdfManager _pdfManager;
	@Inject MediaPlaybackManager _mediaPlaybackManager;
	@Inject ThreadUtils _threadUtils;
	@Inject DeviceUtils _deviceUtils;
	@Inject StorageUtils _storageUtils;
	@Inject FolioViewGestureDetector _gestureDetector;
	@Inject FolioViewGestureListener _gestureListener;
	/**
	 * Created only when onCreate gets past the rotation check; otherwise it stays null, which
	 * onCreateOptionsMenu and onDestroy test for.
	 */
	private FolioViewController _folioViewController;
	/**
	 * Created in onCreate before the orientation checks, so later callbacks can use it even when
	 * setup stops early for a rotation.
	 */
	private HudViewController _hudController;
	/**
	 * Guards _folioParseOperation, which the UI thread replaces or cancels while the completion
	 * handler clears it from the thread that dispatches the work-done signal.
	 */
	private final Object _folioParseOperationLock = new Object();
	private FolioParse _folioParseOperation;
	private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler =
			new Signal.Handler<Operation<FolioParse.Progress>>() {
				// Registered with addOnce, so it runs at most once per parse. It drops the tracked
				// operation under the lock and, when the operation reports a throwable, finishes
				// the activity through postParseError.
				@Override
				public void onDispatch(Operation<FolioParse.Progress> operation) {
					Throwable operationThrowable;
					String folioId = null;

					// Reading the id and clearing the field in one locked block keeps this
					// consistent with onCreate and onDestroy, which cancel and null the same field
					// under the same lock.
					synchronized (_folioParseOperationLock) {
						if (_folioParseOperation != null) {
							folioId = _folioParseOperation.getFolioId();
						}
						_folioParseOperation = null;
					}

					DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!",
							folioId != null ? folioId : "<unknown>");

					operationThrowable = operation.getThrowable();
					if (operationThrowable != null) {
						postParseError(operationThrowable);
					}
				}
			};
	/**
	 * Stays null until onCreateOptionsMenu finds the item, and both navigation handlers check for
	 * that.
	 */
	private MenuItem _backButton = null;

	private FolioDrawerLayout _contentView;

	{
		// This initializer runs during construction, before onCreate, so injected collaborators
		// are available as soon as the framework creates the activity.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int startIndex;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		Folio folio = getFolioFromExtras(extras);
		SupportedOrientations orientationToRequest;
		Orientation orientation;

		_contentView = null;

		// A folio that cannot be resolved or is not marked viewable closes the activity before any
		// handler or controller is created.
		if (folio == null || !folio.isViewable()) {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from " +
					"the Activity extras");
			finish();
			return;
		}

		_viewModel.setCurrentFolio(folio);
		// Finishes the activity after any storage change in which the current folio's volume is
		// gone or no longer writable; with no current folio it does nothing.
		_storageChangedHandler = new Signal.Handler<Void>() {
			@Override
			public void onDispatch(Void param) {
				Folio folio = _viewModel.getCurrentFolio();
				StorageLocation location;

				if (folio == null) {
					return;
				}
				location = _storageUtils.getLocation(folio.getVolumeId());
				if (location == null || !location.canWrite()) {
					DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
					finish();
				}
			}
		};

		_storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

		_hudController = _controllerFactory.createHudViewController(this, folio);
		_hudController.hideHud();

		// SupportedOrientations.NONE means the folio can be shown in no orientation, so the
		// activity shows a toast and closes.
		orientationToRequest = _viewModel.getOrientationToRequest();
		if (orientationToRequest == SupportedOrientations.NONE) {
			// TODO: Handle this better!
			DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.error_folio_view_unsupported_orientation));
			finish();
			return;
		}

		orientation = _deviceUtils.getCurrentOrientation();
		// For example, a PORTRAIT_ONLY folio opened while the device is in LANDSCAPE sets
		// _activityNeedsRotation. After portrait is requested, the rest of setup is left to the
		// activity instance that follows the rotation.
		if (orientationToRequest == SupportedOrientations.PORTRAIT_ONLY) {
			if (orientation == Orientation.LANDSCAPE) {
				_activityNeedsRotation = true;
			}
		} else if (orientationToRequest == SupportedOrientations.LANDSCAPE_ONLY) {
			if (orientation == Orientation.PORTRAIT) {
				_activityNeedsRotation = true;
			}
		}

		// Request the correct orientation
		_deviceUtils.setRequestedOrientation(this, orientationToRequest, true);

		// If the system needs to rotate the Activity to handle this orientation,
		// don't set up anything in here.
		if (_activityNeedsRotation) {
			return;
		}

		// Hardware volume keys adjust media playback volume while the folio is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		_navigationController.setCurrentFolio(folio);
		// These registrations happen only past the rotation check, which is why onDestroy removes
		// them only when _activityNeedsRotation is false.
		_navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
		_navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

		_folioViewController = _controllerFactory.createFolioController(folio, this);
		// The controller's view must be a FolioDrawerLayout, because toggleToc opens and closes
		// its left drawer.
		_contentView = (FolioDrawerLayout)_folioViewController.getView();
		setContentView(_contentView);

		// Records the orientation the folio was laid out for, so shouldRecreate can later compare
		// it with the device's orientation.
		_viewModel.setCurrentOrientation(orientation);
		_gestureListener.setRoot(_contentView);
		// Single taps not consumed elsewhere close the soft keyboard and toggle the HUD. Double
		// taps return false so they are reported as unhandled.
		_gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				InputMethodManager inputMethodManager;
				boolean result = false;

				// a single tap on a folio should always close the keyboard
				inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				View focusedView = getCurrentFocus();
				if (focusedView != null) {
					inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),0);
					focusedView.clearFocus();
				}

				if (_hudController != null) {
					if (_hudController.hudIsVisible()) {
						_hudController.hideHud();
					} else {
						_hudController.showHud();
					}
					result = true;
				}
				return result;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}
		});

		// Start parsing at the article that is shown first: the saved focus
		// index, or the first article (the last one for right-bound folios)
		// when the folio is at its beginning.
		String folioId = folio.getId();
		// For example, a right-bound folio with 12 articles at BEGINNING starts parsing at index
		// 11, and a left-bound one starts at 0.
		if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
			startIndex = folio.isRightBinding() ? folio.getArticles().size() - 1 : 0;
		} else {
			startIndex = folio.getScrollPosition().getFocusIndex();
		}

		// Any earlier parse is cancelled first, so at most one operation is tracked. The
		// completion handler is attached before start so that a fast completion is not missed.
		synchronized (_folioParseOperationLock) {
			if (_folioParseOperation != null) {
				_folioParseOperation.cancel();
				_folioParseOperation = null;
			}

			_folioParseOperation = _operationFactory.createFolioParse(folio, startIndex);
			_folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);

			DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);

			try {
				_folioParseOperation.start(_executor);
			} catch (Operation.DoubleStartException e) {
				DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The HUD is hidden on every resume, then a delayed recreate is scheduled if the
		// orientation no longer matches.
		_hudController.hideHud();
		if (shouldRecreate()) {
			recreateActivity();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that reach the activity itself go to the shared gesture detector, whose
		// return value decides whether the event counts as handled.
		return _gestureDetector.onTouchEvent(event);
	}

	/**
	 * Resolves a folio either by id from the library model or, when no id is given, by reading a
	 * manifest from a folio directory. It returns null on any failure, which both callers treat as
	 * nothing to show.
	 */
	private Folio getFolioFromExtras(Bundle bundle) {
		if (bundle == null) {
			DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER,
					"Bundle extras are null. Arguments are required to start the folio activity");
			return null;
		}

		String folioId = bundle.getString("folioId");
		if (folioId != null) {
			// An unknown id yields whatever the map returns for a missing key, and the directory
			// path is not tried in that case.
			return _libraryModel.getFolios().get(folioId);
		}

		Object folioDir = bundle.get("folio_dir");
		if (folioDir == null) {
			DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
			return null;
		}

		Object folioScheme = bundle.get("folio_scheme");
		// A scheme or manifest extra that is not a String falls back to file and Folio.xml.
		String scheme = (folioScheme instanceof String) ? (String)folioScheme : "file";
		String manifest = "Folio.xml";

		Context context = getApplicationContext();
		Object manifestObj = bundle.get("folio_manifest");
		if (manifestObj instanceof String) {
			manifest = (String)manifestObj;
		}

		String potentialUri = scheme + "://" + folioDir.toString();
		Uri rootUri = (folioDir instanceof Uri) ? (Uri)folioDir : Uri.parse(potentialUri);
		Uri manifestUri = Uri.withAppendedPath(rootUri, manifest);
		try (InputStream is =
					context.getContentResolver().openInputStream(manifestUri)) {
			Folio folio = _folioXmlReader.readTopLevelFolioXml(is, rootUri);

			try {
				// The folio's setters require its ModificationKey, so the key is read reflectively
				// from ContentImpl's declared field. The folio and its parts are then marked
				// installed, viewable and on internal storage so the isViewable check in onCreate
				// passes. Any reflection failure is logged and results in null.
				Field modKeyField = ContentImpl.class.getDeclaredField("modificationKey");
				modKeyField.setAccessible(true);
				ModificationKey modificationKey = (ModificationKey) modKeyField.get(folio);
				folio.setInstalled(modificationKey, true);
				folio.setViewable(modificationKey, true);
				folio.setVolumeId(modificationKey, StorageUtils.INTERNAL);
				for (String key : folio.getPartsMap().keySet()) {
					FolioPart part = folio.getPartsMap().get(key);
					part.setInstalled(modificationKey, true);
				}
				return folio;
			}  catch (Exception e) {
				DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
			}

			return null;
		} catch (FolioReaderException e) {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
			return null;
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
			return null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Fullscreen is restored whenever the window regains focus while the HUD is hidden.
		if(hasFocus && !_hudController.hudIsVisible()){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Persisting runs on the background executor to keep database work off the UI thread; a
		// SQLException is only logged.
		final Folio folio = _viewModel.getCurrentFolio();
		if (folio != null) {
			_executor.execute(new Runnable() {
				@Override
				public void run() {
					// Persist the folio model to make sure it is fresh
					DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL,
							"Persisting folio model for folio view: id = %s",
							folio.getId());
					try {
						folio.persist();
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e);
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleanup runs only when the activity is finishing or being recreated for a configuration
		// change; other destroys keep the parse and shared state.
		if (isFinishing() || isChangingConfigurations() ) {
			synchronized (_folioParseOperationLock) {
				if (_folioParseOperation != null) {
					_folioParseOperation.cancel();
					_folioParseOperation = null;
				}
			}

			if (_folioViewController != null) {
				_folioViewController.onDestroy();
				_folioViewController = null;
			}

			// Mark the folio as being not being visible
			_rendererFactory.releaseResources();
			_bitmapFactory.releaseResources(false);
			_viewModel.setCurrentFolio(null);
			_viewModel.setCurrentOrientation(null);

			if (!_activityNeedsRotation) {
				// Only unregister events if we were listening to them. If
				// _activityNeedsRotation, then we never registered anything in the
				// first place.
				_navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
				_navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
			}

			_storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
		}
	}

	/**
	 * Posts to the UI thread because the parse handler may dispatch on a worker thread; it shows a
	 * toast and closes the activity.
	 */
	private void postParseError(Throwable t) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// TODO: Better error here
				DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.error_folio_view_unsupported_orientation));
				finish();
			}
		});
	}

	/**
	 * Fires when a new back position is saved and makes the back menu item visible on the UI
	 * thread.
	 */
	private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
		@Override
		public void onDispatch(Void contents) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (_backButton != null && !_backButton.isVisible()) {
						_backButton.setVisible(true);
					}
				}
			});
		}
	};

	/**
	 * After navigating back, the back item is hidden once no earlier reading position remains, and
	 * the HUD timer is restarted.
	 */
	private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
		@Override
		public void onDispatch(Void param) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (_backButton != null && !_navigationController.canGoToPreviousReadingPosition()) {
						_backButton.setVisible(false);
					}
					_hudController.startHudTimer();
				}
			});
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// It is possible we have nothing to inflate if we are finishing
		// activity before we can onCreate, so let's just make sure we are
		// not screwing ourselves
		if (_folioViewController != null) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_folio_view, menu);

			// Remove the about menu item
			menu.removeItem(R.id.folio_view_menu_item_about);

			_backButton = menu.findItem(R.id.folio_view_menu_item_back);
			// Initial visibility reflects whether a previous reading position exists; the two
			// navigation handlers update it later.
			_backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.folio_view_menu_item_toc:
				toggleToc();
				return true;
			case R.id.folio_view_menu_item_back:
				_navigationController.goToLastSavedPosition();
				return true;
			case R.id.folio_view_menu_item_about:
				showAboutDialog();
				return true;
			// The action bar home button returns to the library through the navigation controller.
			case android.R.id.home:
				_navigationController.gotoLibrary();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		boolean shouldSetIntentAndRecreate;

		DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()",
				getClass().getSimpleName(), Integer.toHexString(hashCode()));

		// The folio activity will be recreated if an intent comes in to view a
		// specific Folio. The folio will be recreated on new intents based on
		// a couple of different conditions. One, if the new intent has data
		// saying that the current Folio should be recreated, and two, if there
		// is a new folio to display.
		Bundle extras = intent.getExtras();
		Folio folio = getFolioFromExtras(extras);
		boolean resetActivity = extras != null && extras.getBoolean("isResetActivity");
		// The folio comparison is by reference, so a different object from the library map
		// triggers a recreate. setIntent runs before recreate so the new onCreate reads the new
		// extras.
		shouldSetIntentAndRecreate = (folio != null && folio != _viewModel.getCurrentFolio());

		if (shouldSetIntentAndRecreate || resetActivity) {
			setIntent(intent);
			recreate();
		}
	}

	/**
	 * Assigned in onCreate only after the folio has resolved, so it is null when onCreate returned
	 * before that point.
	 */
	private Signal.Handler<Void> _storageChangedHandler = null;
	/**
	 * Set in onCreate when the device orientation conflicts with the folio's only supported one;
	 * it tells onDestroy whether the navigation handlers were registered.
	 */
	private boolean _activityNeedsRotation = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()",
				getClass().getSimpleName(), Integer.toHexString(hashCode()));
		super.onConfigurationChanged(newConfig);
		// Uses the same orientation check as onResume, so a rotation handled without a restart
		// still rebuilds the layout.
		if (shouldRecreate()) {
			recreateActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the table of contents instead of opening the options menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleToc();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void toggleToc() {
		// Without a content view only the HUD is hidden.
		if (_contentView != null) {
			if (_contentView.isDrawerOpen(Gravity.LEFT)) {
				_contentView.closeDrawer(Gravity.LEFT);
			} else {
				_contentView.openDrawer(Gravity.LEFT);
			}
		}
		_hudController.hideHud();
	}

	private void showAboutDialog() {
		Folio folio = _viewModel.getCurrentFolio();
		if (folio != null) {
			String aboutText = "Folio ID: " + folio.getLocalStorageId() + "\n";

			// Picks the article at the folio's saved focus index to report its storage id.
			Article currentArticle =
					folio.getArticles().get(folio.getScrollPosition().getFocusIndex());
			aboutText += "Article ID: " + currentArticle.getLocalStorageId();

			// The dialog is attached to whichever activity MainApplication reports as current;
			// without one the dialog is only logged as unavailable.
			Activity currentActivity = MainApplication.getCurrentActivity();
			if (currentActivity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity)
						.setMessage(aboutText)
						.setPositiveButton(R.string.ok, null);
				builder.show();
			} else {
				DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
			}
		}
	}

	private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
		Orientation foliosOrientation = _viewModel.getCurrentOrientation();
		Orientation currentOrientation = _deviceUtils.getCurrentOrientation();

		return currentOrientation == foliosOrientation;
	}

	private boolean shouldRecreate() {
		// A paused activity, meaning a locked keyguard, or an off screen never triggers a
		// recreate, even when the orientations differ.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Recreate only while the keyguard is not locked, the screen is on and the
		// displayed folio orientation differs from the device orientation.
		return !isActivityPaused() && pm.isScreenOn()
				&& !isDisplayedFolioOrientationMatchDeviceOrientation();
	}

	private void recreateActivity() {
		// Make this loosely async so that the Activity has some time to finish
		// what it is doing.
		_threadUtils.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				recreate();
			}
		}, 1, false);
	}

	private boolean isActivityPaused() {
		// A locked keyguard is treated as the Activity being paused.
		KeyguardManager keyguardManager =
				(KeyguardManager)MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
		// Asks the keyguard service whether input is restricted, which counts as paused for
		// shouldRecreate.
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
}
