/*
 * Decodes images read through the ContentResolver into Bitmaps; the graph keeps one instance.
 */
package de.lanmevel.emag.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapUtils {
	private final Context _context;

	@Inject
	public BitmapUtils(Context context) {
		_context = context;
	}

	/**
	 * Decodes the image at the uri; throws when it cannot be read or decoded.
	 */
	public Bitmap decode(Uri uri) throws IOException {
		InputStream stream = _context.getContentResolver().openInputStream(uri);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			// decodeStream returns null on data it cannot decode; turning that into an IOException
			// means decode never returns null.
			if (bitmap == null) {
				throw new IOException("Cannot decode " + uri);
			}
			return bitmap;
		} finally {
			// Runs on success and on failure, so the stream is closed either way.
			stream.close();
		}
	}
}
