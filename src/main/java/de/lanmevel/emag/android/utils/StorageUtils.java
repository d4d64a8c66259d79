package de.lanmevel.emag.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage volumes: "internal" is the app's own storage, "external" its folder on the
 * external volume while that is mounted. The storage-changed signal fires when a volume goes or
 * comes.
 */
@Singleton
public class StorageUtils {
	public static final String INTERNAL = "internal";
	public static final String EXTERNAL = "external";

	private final Context _context;
	private final Signal<Void> _storageChangedSignal;

	@Inject
	public StorageUtils(Context context, SignalFactory signalFactory) {
		_context = context;
		_storageChangedSignal = signalFactory.createSignal();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addDataScheme("file");
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				_storageChangedSignal.dispatch(null);
			}
		}, filter);
	}

	public Signal<Void> getStorageChangedSignal() {
		return _storageChangedSignal;
	}

	/**
	 * Returns null for an unknown volume or one that is not mounted.
	 */
	public StorageLocation getLocation(String volumeId) {
		if (INTERNAL.equals(volumeId)) {
			return new StorageLocation(_context.getFilesDir());
		}
		if (EXTERNAL.equals(volumeId)) {
			File root = _context.getExternalFilesDir(null);
			if (root != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(root))) {
				return new StorageLocation(root);
			}
		}
		return null;
	}
}
