package de.lanmevel.emag.android.image;

import android.graphics.Bitmap;
import android.net.Uri;

import de.lanmevel.emag.android.utils.BitmapUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes the folio's images, each once while it is kept.
 */
@Singleton
public class BitmapFactory {
	@Inject
	static BitmapUtils _bitmapUtils;

	private final Map<Uri, Bitmap> _bitmaps = new HashMap<Uri, Bitmap>();

	@Inject
	public BitmapFactory() {
	}

	public synchronized Bitmap decode(Uri uri) throws IOException {
		Bitmap bitmap = _bitmaps.get(uri);
		if (bitmap == null) {
			bitmap = _bitmapUtils.decode(uri);
			_bitmaps.put(uri, bitmap);
		}
		return bitmap;
	}

	/**
	 * Forgets the kept bitmaps; with recycle their memory is freed too, so no view may show them.
	 */
	public synchronized void releaseResources(boolean recycle) {
		if (recycle) {
			for (Bitmap bitmap : _bitmaps.values()) {
				bitmap.recycle();
			}
		}
		_bitmaps.clear();
	}
}
