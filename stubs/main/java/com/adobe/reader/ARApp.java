// Stand-in for an outside PDF reader application class that ApplicationModule lists in its
// static injections; the real class is not available to this project.
package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {
    // the static injection ApplicationModule lists needs a static member to fill
    @Inject
    static Context _context;
}
