/*
 * Static helpers that write to Android's log at every level from verbose to error, tagging each
 * line with the category's name; toast also shows the message on screen.
 */
package de.lanmevel.emag.android.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import de.lanmevel.emag.android.MainApplication;

/**
 * Logs through android.util.Log with the category as tag. Messages are formatted with
 * String.format only when arguments are given.
 */
public final class DpsLog {
	private DpsLog() {
	}

	public static void v(DpsLogCategory category, String format, Object... args) {
		Log.v(category.name(), format(format, args));
	}

	public static void d(DpsLogCategory category, String format, Object... args) {
		Log.d(category.name(), format(format, args));
	}

	public static void i(DpsLogCategory category, String format, Object... args) {
		Log.i(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		Log.w(category.name(), format(format, args));
	}

	public static void e(DpsLogCategory category, String format, Object... args) {
		Log.e(category.name(), format(format, args));
	}

	public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.e(category.name(), format(format, args), throwable);
	}

	public static void e(DpsLogCategory category, Throwable throwable) {
		// String.valueOf turns a throwable without a message into the text "null" instead of
		// passing null on as the message.
		Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
	}

	/**
	 * Logs the message and shows it in a Toast on the main thread.
	 */
	public static void toast(DpsLogCategory category, final String message) {
		i(category, "%s", message);
		// The Toast is posted to the main looper, so callers may be on any thread; the log line is
		// written at once, and the toast appears later.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	private static String format(String format, Object... args) {
		// Without arguments the text is logged as it is, so a message that contains % needs no
		// escaping. With arguments, a malformed pattern makes String.format throw.
		return args == null || args.length == 0 ? format : String.format(format, args);
	}
}
