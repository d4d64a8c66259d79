package de.lanmevel.emag.android.library.operation;

import android.content.Context;

/**
 * The DownloadManager of the graph.
 */
public class StackDownloadManager implements DownloadManager {
	public StackDownloadManager(Context context) {
	}
}
