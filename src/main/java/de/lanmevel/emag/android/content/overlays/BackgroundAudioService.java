/*
 * A started service, not bindable, that posts one ongoing notification under a fixed id, built
 * from OverlayFactory's layout and builder with the title from the start intent, and cancels it
 * when destroyed.
 */
package de.lanmevel.emag.android.content.overlays;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import de.lanmevel.emag.android.MainApplication;
import de.lanmevel.emag.android.R;

import javax.inject.Inject;

/**
 * Runs while an audio overlay plays and shows its notification; stopping it removes the
 * notification.
 */
public class BackgroundAudioService extends Service
{
	static final String EXTRA_TITLE = "title";
	static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "audio";

	@Inject
	OverlayFactory _overlayFactory;

	@Override
	public void onCreate ()
	{
		super.onCreate();
		// Injection happens in onCreate, before any onStartCommand uses _overlayFactory.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public int onStartCommand (Intent intent, int flags, int startId)
	{
		RemoteViews view = _overlayFactory.getViewForAudioNotification();
		view.setTextViewText(R.id.audio_notification_title, intent.getStringExtra(EXTRA_TITLE));
		Notification notification = _overlayFactory.getBuilderForAudioNotification(this)
				.setContent(view)
				.setSmallIcon(android.R.drawable.ic_media_play)
				.setOngoing(true)
				.getNotification();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// From Android 8.0 a notification needs a channel, so the channel is created and the
		// notification rebuilt with its id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Creating an existing channel again is allowed, so each start can call this.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
					NotificationManager.IMPORTANCE_LOW));
			notification = Notification.Builder.recoverBuilder(this, notification).setChannelId(CHANNEL_ID).build();
		}
		// The fixed id means each start replaces the same notification instead of adding another.
		notificationManager.notify(NOTIFICATION_ID, notification);
		// If the system kills the service, it is not recreated unless new start intents arrive.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy ()
	{
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	@Override
	public IBinder onBind (Intent intent)
	{
		// No binder: the service can only be started and stopped.
		return null;
	}
}
