package de.lanmevel.emag.android.utils;

import android.net.Uri;

public final class UriUtils {
	private UriUtils() {
	}

	/**
	 * Joins two parts of a path or URL with exactly one slash between them.
	 */
	public static String combinePathParts(String first, String second) {
		String head = first.endsWith("/") ? first.substring(0, first.length() - 1) : first;
		String tail = second.startsWith("/") ? second.substring(1) : second;
		return head + "/" + tail;
	}

	public static boolean isHttpUri(Uri uri) {
		return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
	}

	public static boolean isFileUri(Uri uri) {
		return "file".equalsIgnoreCase(uri.getScheme());
	}

	/**
	 * navto, goto and file URIs can always be followed, http(s) URIs only while online.
	 */
	public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
		String scheme = uri.getScheme();
		if ("navto".equalsIgnoreCase(scheme) || "goto".equalsIgnoreCase(scheme) || isFileUri(uri)) {
			return true;
		}
		return isHttpUri(uri) && networkUtils.isOnline();
	}
}
