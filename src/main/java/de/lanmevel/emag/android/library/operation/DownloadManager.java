package de.lanmevel.emag.android.library.operation;

/**
 * Runs the app's downloads.
 */
public interface DownloadManager {
}
