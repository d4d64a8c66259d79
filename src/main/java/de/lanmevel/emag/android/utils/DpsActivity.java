package de.lanmevel.emag.android.utils;

import android.app.Activity;

/**
 * Base class of the app's activities.
 */
public class DpsActivity extends Activity {
}
