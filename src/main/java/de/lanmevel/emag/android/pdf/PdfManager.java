package de.lanmevel.emag.android.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders PDF pages with the platform's PdfRenderer, keeping one renderer open per file.
 */
@Singleton
public class PdfManager {
	private final Context _context;
	private final Map<Uri, PdfRenderer> _renderers = new HashMap<Uri, PdfRenderer>();

	@Inject
	public PdfManager(Context context) {
		_context = context;
	}

	/**
	 * Renders the page to a bitmap of the given size, on white unless it is to be transparent.
	 */
	public synchronized Bitmap renderPage(Uri uri, int pageIndex, int width, int height, boolean transparent) throws IOException {
		PdfRenderer renderer = _renderers.get(uri);
		if (renderer == null) {
			renderer = new PdfRenderer(_context.getContentResolver().openFileDescriptor(uri, "r"));
			_renderers.put(uri, renderer);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (!transparent) {
			bitmap.eraseColor(Color.WHITE);
		}
		PdfRenderer.Page page = renderer.openPage(pageIndex);
		try {
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		} finally {
			page.close();
		}
		return bitmap;
	}

	public synchronized void closeAll() {
		for (PdfRenderer renderer : _renderers.values()) {
			renderer.close();
		}
		_renderers.clear();
	}
}
