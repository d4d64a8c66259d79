/*
 * Turns folio overlay models into the view objects that display them. contentForOverlay picks a
 * builder by the overlay's runtime type. Image, hyperlink, multi-state and button overlays go
 * through private helpers, and the other types are constructed directly with the injected services
 * each view needs. Hyperlinks are rewritten as a synthetic ButtonOverlay with a click binding and
 * then take the button path. Multi-state views and state views receive the factory itself, so they
 * can reach it again. Every service field is filled by the generated injection adapter before any
 * builder is called, and a builder may return null when no view can be made.
 */
package de.lanmevel.emag.android.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.analytics.overlays.OverlayTracker;
import de.lanmevel.emag.android.content.LoadPriority;
import de.lanmevel.emag.android.content.MediaPlaybackManager;
import de.lanmevel.emag.android.content.RendererFactory;
import de.lanmevel.emag.android.content.overlays.binding.OverlayBindingActionService;
import de.lanmevel.emag.android.content.overlays.web.WebOverlayView;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.foliomodel.Asset;
import de.lanmevel.emag.android.foliomodel.AudioOverlay;
import de.lanmevel.emag.android.foliomodel.ButtonOverlay;
import de.lanmevel.emag.android.foliomodel.Dimension;
import de.lanmevel.emag.android.foliomodel.HyperlinkOverlay;
import de.lanmevel.emag.android.foliomodel.ImageOverlay;
import de.lanmevel.emag.android.foliomodel.ImagePanOverlay;
import de.lanmevel.emag.android.foliomodel.ImageSequenceOverlay;
import de.lanmevel.emag.android.foliomodel.MultiStateOverlay;
import de.lanmevel.emag.android.foliomodel.OnEventOverlayBinding;
import de.lanmevel.emag.android.foliomodel.OpenLinkAction;
import de.lanmevel.emag.android.foliomodel.Overlay;
import de.lanmevel.emag.android.foliomodel.PdfAsset;
import de.lanmevel.emag.android.foliomodel.RasterAsset;
import de.lanmevel.emag.android.foliomodel.ScrollableFrameOverlay;
import de.lanmevel.emag.android.foliomodel.VideoOverlay;
import de.lanmevel.emag.android.foliomodel.WebviewOverlay;
import de.lanmevel.emag.android.folioview.controller.FolioViewUtils;
import de.lanmevel.emag.android.folioview.model.FolioViewModel;
import de.lanmevel.emag.android.folioview.model.VideoOverlayViewModel;
import de.lanmevel.emag.android.image.BitmapFactory;
import de.lanmevel.emag.android.model.Article;
import de.lanmevel.emag.android.model.Orientation;
import de.lanmevel.emag.android.pdf.PdfManager;
import de.lanmevel.emag.android.signal.SignalFactory;
import de.lanmevel.emag.android.utils.ActivityLifecycleService;
import de.lanmevel.emag.android.utils.BitmapUtils;
import de.lanmevel.emag.android.utils.MediaUtils;
import de.lanmevel.emag.android.utils.concurrent.BackgroundExecutor;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates objects required for Folio views.
 */
@Singleton
public class OverlayFactory
{
	// required for creating renderer for content objects.
	@Inject RendererFactory	_rendererFactory;
	/**
	 * The fields are package-visible so the injection adapter in the same package can assign them;
	 * they are null until it has run.
	 */
	@Inject FolioViewUtils	_folioViewUtils;
	@Inject BitmapFactory	_bitmapFactory;
	@Inject PdfManager	_pdfManager;
	@Inject FolioViewModel _folioViewModel;
	@Inject ThreadUtils _threadUtils;
	@Inject SignalFactory _signalFactory;
	@Inject ActivityLifecycleService _activityLifecycleService;

	
	@Inject OverlayBindingActionService _bindingService;
    @Inject BitmapUtils _bitmapUtils;
    @Inject BackgroundExecutor _executor;
    @Inject MediaPlaybackManager _mediaManager;
    @Inject MediaUtils _mediaUtils;

    /**
	 * Creates an overlay view given an overlay instance as a specification.
	 * @param context The context in which the view will be used.
	 * @param overlay The object descriptions in from the serialized article model.
	 * @param store The store containing all already registered views.
	 */
	public IOverlayView contentForOverlay (Context context, Article article, Overlay overlay,
	                                       IOverlayDataStore store, Orientation orientation
	)
	{
		// contentView stays null if no branch matches, so callers get null for any overlay type
		// not listed below.
		IOverlayView contentView = null;
		
		// The checks run in a fixed order and the first match wins, so if one listed model class
		// extends another, the earlier branch takes it.
		if (overlay instanceof ImageOverlay)
		{
			contentView = contentForImageOverlay(context, article,
					(ImageOverlay) overlay, orientation);
		}
		else if (overlay instanceof HyperlinkOverlay)
		{
			contentView = contentForHyperlinkOverlay(context, article,
					(HyperlinkOverlay) overlay, store, orientation);
		}
		else if (overlay instanceof MultiStateOverlay)
		{
			// MultiStateOverlay is handled by the container builder, which hands this factory to
			// the view.
			contentView = contentForContainerOverlay(context, article,
					(MultiStateOverlay) overlay, store, orientation);
		}
		else if (overlay instanceof ButtonOverlay)
		{
			contentView = contentForButtonOverlay(context, article,
					(ButtonOverlay) overlay, store, orientation);
		}
		else if (overlay instanceof WebviewOverlay)
		{
			// Web overlays are built directly from the model, with the store plus the lifecycle
			// and signal services.
			contentView = new WebOverlayView(context, article,
					(WebviewOverlay) overlay, store, _activityLifecycleService, _signalFactory);
		}
		else if (overlay instanceof VideoOverlay)
		{
			// Unlike the other branches, the video view is built from the view model that
			// _folioViewModel returns for this overlay and article, not from the overlay model
			// itself.
			contentView = new VideoOverlayView(
					context, article,
					(VideoOverlayViewModel) _folioViewModel.getOverlay(overlay, article),
					orientation, _bindingService,
					_activityLifecycleService,
					_signalFactory);
		}
		else if (overlay instanceof ScrollableFrameOverlay)
		{
	        contentView = new ScrollableFrameOverlayView(context, article,
	                (ScrollableFrameOverlay) overlay, orientation, _signalFactory);
		}
        else if (overlay instanceof ImageSequenceOverlay)
        {
            // Image sequences receive bitmap utilities and the lifecycle service but no signal
            // factory.
            contentView = new ImageSequenceOverlayView(article,
                    (ImageSequenceOverlay) overlay,
                    context,
                    orientation,
                    _bitmapUtils,_activityLifecycleService);
        }
		else if (overlay instanceof ImagePanOverlay)
        {
            contentView = new ImagePanOverlayView(context, article,
                    (ImagePanOverlay) overlay, orientation, _signalFactory);
        }
        else if (overlay instanceof AudioOverlay)
        {
		    // Audio overlays need the widest set of services: playback, executor, threading, media
		    // and bitmap helpers.
		    contentView = new AudioOverlayView(context, article,
		            (AudioOverlay)overlay, orientation,
		            _bindingService, _executor, _activityLifecycleService, _threadUtils,
                    _mediaUtils, _mediaManager, 
                    _bitmapFactory,_bitmapUtils,_signalFactory);
        }
		
		return contentView;
	}

	/**
	 * Builds an image overlay as up to three layers (low, mid and full resolution) and wraps them
	 * in a crossfade view whenever more than the full layer exists.
	 */
	private IOverlayView contentForImageOverlay (final Context context,
	                                             final Article article,
	                                             final ImageOverlay overlay,
										         final Orientation orientation)
	{
		IOverlayView resultView = null;

		Asset asset = null;
		Asset pdfThumbnail = null;
		// Any orientation other than PORTRAIT takes the landscape asset and thumbnail.
		if (orientation == Orientation.PORTRAIT)
		{
			asset = overlay.portraitAsset;
			pdfThumbnail = overlay.portraitPdfThumbnail;
		}
		else
		{
			asset = overlay.landscapeAsset;
			pdfThumbnail = overlay.landscapePdfThumbnail;
		}

		// A missing asset for the requested orientation is only logged, and the method returns
		// null.
		if (asset == null)
		{
			DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
		}
		else
		{
			// Every asset that is not a PdfAsset is treated as raster.
			boolean isRasterImage = !(asset instanceof PdfAsset);
			ImageOverlayView lowResImageView = null;
			// The low-res layer exists only when a thumbnail is present. For a raster asset its
			// renderer still draws the main asset, while for a PDF asset it draws the thumbnail;
			// in both cases the view is given the thumbnail asset.
			if (pdfThumbnail != null)
			{
				// OVERLAY_BACKGROUND priority lets the low-res layer load separately from the full
				// layer.
				Renderable lowResRenderer = isRasterImage ?
						_rendererFactory.rendererForAsset(article, asset) :
						_rendererFactory.rendererForAsset(article, pdfThumbnail);

				lowResImageView = new ImageOverlayView(
						context,
						article,
						overlay,
						pdfThumbnail,
						orientation,
						lowResRenderer,
						LoadPriority.ContentType.OVERLAY_BACKGROUND,
						_signalFactory,
						isRasterImage);
			}
			// The full layer uses the PDF renderer with flags (true, false) for PDFs and the
			// generic renderer for rasters.
			Renderable fullImageRenderer;
			if (!isRasterImage)
			{
                // PDF assets are always crossfaded.
                fullImageRenderer = _rendererFactory.rendererForPdfAsset(article, (PdfAsset)asset, true, false);
			}
			else
			{
				fullImageRenderer = _rendererFactory.rendererForAsset(article, asset);
			}
			ImageOverlayView fullImageView = new ImageOverlayView(
					context,
					article,
					overlay,
					asset,
					orientation,
					fullImageRenderer,
					LoadPriority.ContentType.OVERLAY,
					_signalFactory,
					isRasterImage);

			// The mid-res layer is created only for PDF assets, using the same renderer call with
			// the last flag true and loaded at OVERLAY_VIEWPORT priority.
			ImageOverlayView midResImageView = null;
			if (!isRasterImage)
			{
				// Create a renderer for the PDF viewport.
				Renderable midResImageRenderer =
						_rendererFactory.rendererForPdfAsset(article, (PdfAsset)asset, true, true);
				midResImageView = new ImageOverlayView(
						context,
						article,
						overlay,
						asset,
						orientation,
						midResImageRenderer,
						LoadPriority.ContentType.OVERLAY_VIEWPORT,
						_signalFactory,
						isRasterImage);
			}

			// Assign the most detailed representation created
			resultView = fullImageView;
			// If either a medium res and/or low res representation has been created, create a crossfaded view
			if (midResImageView != null || lowResImageView != null)
			{
				// The crossfade is built whenever a mid- or low-res layer exists. A raster without
				// a thumbnail returns the bare full view, a raster with a thumbnail gets low plus
				// full, and a PDF always gets a crossfade because its mid layer always exists.
				resultView = new CrossfadeOverlayView(
						context,
						LoadPriority.ContentType.OVERLAY,
						lowResImageView,
						fullImageView,
						midResImageView,
						_signalFactory,
						article,
						overlay,
						-1);
			}

			// The description goes on the returned view, so when a crossfade was built it labels
			// the wrapper rather than the inner layers.
			if (overlay.contentDescriptionForAutomation != null)
			{
				resultView.getView().setContentDescription(overlay.contentDescriptionForAutomation);
			}
		}
		
		return resultView;
	}

	/**
	 * Creates a view that opens a link. Implemented as a button with a single binding to
	 * an open-link-action.
	 */
	private ButtonOverlayView contentForHyperlinkOverlay (Context context, Article article,
	                                     HyperlinkOverlay overlay, IOverlayDataStore store,
	                                     Orientation orientation)
	{
		ButtonOverlayView contentView = null;

		// Only the current orientation's bounds are checked; if they are null, no button is built
		// and null is returned.
		Rect bounds = orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
		if (bounds == null)
		{
			return null;
		}

		// The synthetic button keeps the hyperlink's id and copies both orientations' bounds, so
		// it takes the hyperlink's place in the store.
		ButtonOverlay buttonOverlay = new ButtonOverlay(overlay.id);
		buttonOverlay.portraitBounds = overlay.portraitBounds;
		buttonOverlay.landscapeBounds = overlay.landscapeBounds;
		buttonOverlay.contentDescriptionForAutomation = overlay.contentDescriptionForAutomation;

		// create binding that opens the link when the button is clicked
		OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
		// The link is opened through a single CLICK binding whose action carries the URI, the
		// confirmation flag and the in-app flag.
		binding.action = new OpenLinkAction(overlay.uri, overlay.requestNavigationConfirmation, overlay.openInApplication);
		buttonOverlay.bindings.add(binding);

		// Reuse the up/down state rasters, if available.
		if (overlay.upStateAssetUri != null)
		{
			// One raster serves both orientations and is sized from the current orientation's
			// bounds; for example, 200x50 portrait bounds give Dimension(200, 50) for the
			// landscape asset too.
			buttonOverlay.portraitNormalAsset = buttonOverlay.landscapeNormalAsset =
					new RasterAsset(overlay.upStateAssetUri, new Dimension(bounds.width(), bounds.height()));
		}
		if (overlay.downStateAssetUri != null)
		{
			buttonOverlay.portraitDownAsset = buttonOverlay.landscapeDownAsset =
					new RasterAsset(overlay.downStateAssetUri, new Dimension(bounds.width(), bounds.height()));
		}

		// The button view's own tracking is turned off right after it is built.
		contentView = contentForButtonOverlay(context, article, buttonOverlay, store, orientation);

		// Disable the button view's own tracking
		contentView.getTracker().setOwnTrackingEnabled(false);
		
		return contentView;
	}

	private ButtonOverlayView contentForButtonOverlay (Context context, Article article, ButtonOverlay overlay,
	                                               IOverlayDataStore store, Orientation orientation)
	{
		// A fresh view is created on every call, with the binding, renderer, signal, thread and
		// bitmap services.
		return new ButtonOverlayView(article, overlay, store, context, orientation,
                _bindingService,
                _rendererFactory,
                _signalFactory,
                _threadUtils, _bitmapUtils);
	}

	private MultiStateOverlayView contentForContainerOverlay (Context context, Article article,
	                                                      MultiStateOverlay overlay, IOverlayDataStore store, Orientation orientation)
	{
		// Each container gets a new PlaySlideshowTaskFactory and a reference to this factory,
		// along with the lifecycle, signal, thread and binding services.
		return new MultiStateOverlayView(article, overlay, store,
				context, orientation, this, _activityLifecycleService,
				new MultiStateOverlayView.PlaySlideshowTaskFactory(),
				_signalFactory, _threadUtils, _bindingService);
	}

	/**
	 * Creates the content for an overlay's OverlayState.
	 * @return The content for the state given.
	 */
	StateView createStateView (
			Context context,
			Article article,
			MultiStateOverlay.State state,
			IOverlayDataStore store,
			Orientation orientation,
			OverlayTracker tracker)
	{
		// The caller's tracker is passed through unchanged, and this factory is handed to the
		// state view with the folio view utilities.
		return new StateView(context, article, state, store, orientation, this,
				_folioViewUtils, _threadUtils, tracker, _signalFactory);
	}

    /**
     * @return an instance of RemoteViews with the audio notification layout
     */
    RemoteViews getViewForAudioNotification() {
        // The package name comes from the application context rather than from a caller's context,
        // so no Activity is needed to build the notification layout.
        return new RemoteViews(MainApplication.getAppContext().getPackageName(),
                de.lanmevel.emag.android.R.layout.audioview_notification);

    }

    /**
     * @return a new NotificationCompat.Builder for the given context
     */
    NotificationCompat.Builder getBuilderForAudioNotification(Context context) {
        // A new builder is returned on each call, tied to the given context.
        return new NotificationCompat.Builder(context);
    }
}
